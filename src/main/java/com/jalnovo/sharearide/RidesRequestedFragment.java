/*
 * Shows the rides returned for the M.getID value in a RecyclerView and lets each one be mapped or
 * cancelled. onCreateView inflates the layout, binds the views, wires the add button and calls
 * getFeed. getFeed fills the shared field requestedRideModel and installs a new
 * RequestedRideAdapter. That inner adapter reads the outer field directly for its count and rows.
 * Cancelling a row asks for confirmation in a SweetAlertDialog, then calls cancelRequest, which
 * calls getFeed again on success so the list reloads. An empty result or a failed fetch hides the
 * list and shows a message in tvnofeed.
 */
package com.jalnovo.sharearide;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.jalnovo.sharearide.Model.M;
import com.jalnovo.sharearide.Model.RequesRideModel;
import com.jalnovo.sharearide.Model.userRegPojo;
import com.jalnovo.sharearide.WebServices.APIService;
import com.jalnovo.sharearide.WebServices.RideAPI;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The fragment is the click listener for the add button only, and it dispatches on view id.
 */
public class RidesRequestedFragment extends Fragment implements View.OnClickListener{
    RecyclerView requestedRidesList;
    FloatingActionButton fab_addRides;
    /**
     * Replaced by each successful fetch, and read by RequestedRideAdapter for every count and
     * bind, so it must be assigned before an adapter is attached.
     */
    ArrayList<RequesRideModel > requestedRideModel;
    RequestedRideAdapter adapter;
    TextView tvnofeed;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=LayoutInflater.from(getActivity()).inflate(R.layout.ride_requested_fragment,null);
        initializeView(view);
        setListenerToView();
        getFeed();

        return view;
    }

    void initializeView(View view){
        requestedRidesList=(RecyclerView)view.findViewById(R.id.requestedRidesList);
        fab_addRides=(FloatingActionButton)view.findViewById(R.id.fab_addRides);
        // Fixed size lets the RecyclerView skip re-measuring itself when items change.
        requestedRidesList.setHasFixedSize(true);
        requestedRidesList.setLayoutManager(new LinearLayoutManager(getActivity()));
        tvnofeed=(TextView)view.findViewById(R.id.tvnofeed);
        // Starts hidden; getFeed decides whether the list or this message is shown.
        tvnofeed.setVisibility(View.GONE);
    }

    private void setListenerToView() {
        fab_addRides.setOnClickListener(this);
    }

    public void getFeed() {
        M.showLoadingDialog(getActivity());
        final RideAPI rideAPI = APIService.createService(RideAPI.class);
        rideAPI.getRequestedFeed(M.getID(getActivity()), new Callback<List<RequesRideModel>>() {
            @Override
            public void success(List<RequesRideModel> pojo, Response response) {
                // Assigned before the size check so the adapter created below binds the new data.
                requestedRideModel = (ArrayList<RequesRideModel>) pojo;
                // Shows the list for a non-empty result and swaps to the text message for an empty
                // one.
                if (pojo.size() != 0) {
                    tvnofeed.setVisibility(View.GONE);
                    requestedRidesList.setVisibility(View.VISIBLE);
                    // A fresh adapter is built on each load rather than notifying the old one;
                    // attaching it makes the RecyclerView rebind every row.
                    adapter = new  RequestedRideAdapter();
                    requestedRidesList.setAdapter(adapter);
                } else {
                    tvnofeed.setVisibility(View.VISIBLE);
                    requestedRidesList.setVisibility(View.GONE);
                    tvnofeed.setText("You have not requested any rides yet.");
                }

                M.hideLoadingDialog();
            }

            @Override
            public void failure(final RetrofitError error) {
                M.hideLoadingDialog();
                System.out.print("error:" + error.getMessage());
                // A failure uses the same message view as an empty result, with different text.
                tvnofeed.setVisibility(View.VISIBLE);
                requestedRidesList.setVisibility(View.GONE);
                tvnofeed.setText("Your requested rides could not be loaded. Pls try again.");
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab_addRides:
                // Opens the screen for adding a new request; this list does not refresh on return,
                // since getFeed is only called from onCreateView and after a cancel.
                Intent intent = new Intent(getActivity(), AddRequestedRidesActivity.class);
                startActivity(intent);
                break;
            // Clicks from any other view id are ignored.
            default:
        }
    }

    /**
     * Caches the row's view lookups once per created view.
     */
    public class RideRequestViewHolder extends RecyclerView.ViewHolder {
        public TextView route;
        public TextView datetime;
        public TextView tvmaplink;
        public TextView txtName;
        public TextView txtNumber;
        public TextView txtCancelRequest;

        public RideRequestViewHolder(View itemView) {
            super(itemView);
            route=(TextView)itemView.findViewById(R.id.route);
            datetime=(TextView)itemView.findViewById(R.id.datetime);
            tvmaplink=(TextView)itemView.findViewById(R.id.tvmaplink);
            txtName=(TextView)itemView.findViewById(R.id.txtName);
            txtNumber=(TextView)itemView.findViewById(R.id.txtNumber);
            // txtCancelRequest is looked up here; RideRequestedAdapter inflates the same layout
            // but never touches this view.
            txtCancelRequest=(TextView)itemView.findViewById(R.id.txtCancelRequest);
        }
    }
    /**
     * Has no data of its own and reads the outer requestedRideModel, so it sees whatever list the
     * latest fetch stored.
     */
    class RequestedRideAdapter extends RecyclerView.Adapter<RideRequestViewHolder> {

        @Override
        public RideRequestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View viewT=LayoutInflater.from(parent.getContext()).inflate(R.layout.requested_list_item,null);
            return new RideRequestViewHolder(viewT);

        }

        @Override
        public void onBindViewHolder(final RideRequestViewHolder holder, final int position) {
            holder.route.setText(requestedRideModel.get(position).getStart_point_text()+" - "+requestedRideModel.get(position).getEnd_point_text());
            holder.datetime.setText(requestedRideModel.get(position).getStart_time());
            holder.txtName.setText("Name : "+requestedRideModel.get(position).getUser_name());
            // Unlike RideRequestedAdapter, this adapter always shows the mobile number, with no
            // owner check or invite option.
            holder.txtNumber.setText("Mobile Number : "+requestedRideModel.get(position).getUser_mobile());


            holder.tvmaplink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String routstr = requestedRideModel.get(position).getStart_point_text() + " > " + requestedRideModel.get(position).getEnd_point_text();
                    String routlat;
                    // Same parsing as in RideRequestedAdapter: both points must split on the comma
                    // into exactly two parts, or latitude and longitude both fall back to "0.0 >
                    // 0.0".
                    if (requestedRideModel.get(position).getStart_point().split(",").length == 2 && requestedRideModel.get(position).getEnd_point().split(",").length == 2)
                        routlat = requestedRideModel.get(position).getStart_point().split(",")[0] + " > " + requestedRideModel.get(position).getEnd_point().split(",")[0];
                    else routlat = "0.0 > 0.0";
                    String routlong;
                    if (requestedRideModel.get(position).getStart_point().split(",").length == 2 && requestedRideModel.get(position).getEnd_point().split(",").length == 2)
                        routlong = requestedRideModel.get(position).getStart_point().split(",")[1] + " > " + requestedRideModel.get(position).getEnd_point().split(",")[1];
                    else routlong = "0.0 > 0.0";
                    Intent it = new Intent(getActivity(), MapsActivity.class);
                    it.putExtra("place", routstr);
                    it.putExtra("lat", routlat);
                    it.putExtra("long", routlong);
                    startActivity(it);
                }
            });
            // Made visible on every bind so each row offers cancelling, whatever the layout's own
            // setting.
            holder.txtCancelRequest.setVisibility(View.VISIBLE);
            holder.txtCancelRequest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // "No" closes the dialog. "Yes" keeps it open and hands it to cancelRequest,
                    // which updates it with the result.
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("")
                            .setContentText("Are you sure you want to Cancel Request")
                            .setCancelText("No")
                            .setConfirmText("Yes,Cancel it!")
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.cancel();
                                }
                            })
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    // The dialog switches to the success state in cancelRequest's
                                    // success callback, which also reloads the list.
                                    cancelRequest(requestedRideModel.get(position).getId(), sDialog);
                                }
                            })
                            .show();
                }
            });

        }
        @Override
        public int getItemCount() {
            // Only called after getFeed has assigned requestedRideModel and attached this adapter.
            return requestedRideModel.size();
        }
    }

   /**
    * On success, unless the screen has been left, marks the dialog cancelled, shows the server
    * message and reloads the feed. On failure, hides the loading dialog, logs the error and asks
    * in the dialog to try again.
    */
   public void cancelRequest(String requestid, final SweetAlertDialog sDialog) {
        // The dialog passed in stays open during the call and is changed in place by the callback.
        final  RideAPI rideAPI = APIService.createService(RideAPI.class);
        rideAPI.cancelRequest(requestid, new Callback<userRegPojo>() {
            @Override
            public void success(userRegPojo user, Response response) {
                // If the fragment has been detached, getActivity returns null; the early return
                // skips the dialog update, the toast and the reload.
                if (getActivity() == null)
                    return;
                // Clearing both listeners and hiding the cancel button turns the dialog into a
                // simple confirmation, so the earlier cancel action can't fire again.
                sDialog.setTitleText("Cancelled!")
                        .setContentText("You have cancelled the request which created by you")
                        .setConfirmText("OK")
                        .showCancelButton(false)
                        .setCancelClickListener(null)
                        .setConfirmClickListener(null)
                        .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                Toast.makeText(getActivity(), user.getMessage(), Toast.LENGTH_SHORT).show();
                // Reloads so the cancelled request leaves the list; this installs a new adapter
                // over the fresh data.
                getFeed();
            }
            @Override
            public void failure(RetrofitError error) {
                M.hideLoadingDialog();
                System.out.println("error" + error.getMessage());
                // The listeners are left in place, so pressing "Yes, Cancel it!" again retries
                // cancelRequest with the same id.
                sDialog.setContentText("The request could not be cancelled. Try again?");

            }
        });

    }
}
