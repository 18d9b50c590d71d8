/*
 * Shows a list of ride requests. Each row gives the route, the start time and the requester's
 * name, plus either their mobile number or an invite link, chosen by comparing the row's user id
 * with M.getID. The map link opens MapsActivity with the endpoints. The invite link calls
 * showOfferedList, which fetches offer ids and shows them in a spinner dialog; pressing Send
 * stores the choice in offeredId and calls inviteUserToRide. inviteUserToRide sends whatever
 * offeredId holds, so it depends on showOfferedList having set that field first.
 */
package com.jalnovo.sharearide;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovo.sharearide.Model.M;
import com.jalnovo.sharearide.Model.OfferedRideMode;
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
 * Adapter over a caller-owned list; it never copies or changes the list, so the caller's changes
 * show up on the next getView.
 */
public class RideRequestedAdapter extends BaseAdapter {

    /**
     * Read on every bind and inside the click listeners, so the row data comes from this list at
     * click time, not bind time.
     */
    private ArrayList<RequesRideModel> listData;
    /**
     * Used for inflating rows, calling M, starting MapsActivity, building dialogs and showing
     * toasts, so it must be able to do all of these.
     */
    Context context;

    private LayoutInflater layoutInflater;

    public RideRequestedAdapter(Context aContext, ArrayList<RequesRideModel> listData) {
        this.listData = listData;
        layoutInflater = LayoutInflater.from(aContext);
        this.context = aContext;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycling pattern: a fresh row gets a holder stored in its tag, and a reused row reads
        // the holder back, avoiding repeated findViewById.
        ViewHolder holder;

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.requested_list_item, null);
            holder = new ViewHolder();
            holder.route = (TextView) convertView.findViewById(R.id.route);
            holder.datetime = (TextView) convertView.findViewById(R.id.datetime);
            holder.tvmaplink = (TextView) convertView.findViewById(R.id.tvmaplink);
            holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
            holder.txtNumber = (TextView) convertView.findViewById(R.id.txtNumber);
            holder.txtInviteUser = (TextView) convertView.findViewById(R.id.txtInviteUser);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Route reads as "start - end", e.g. "Airport - Station".
        holder.route.setText(listData.get(position).getStart_point_text() + " - " + listData.get(position).getEnd_point_text());
        holder.datetime.setText(listData.get(position).getStart_time());
        holder.txtName.setText("Name : " + listData.get(position).getUser_name() );
        // The owner of the request sees the number; others get the invite option instead
        if (M.getID(context) != null && listData.get(position).getUser_id() != null &&

                listData.get(position).getUser_id().equals(M.getID(context))) {
            holder.txtInviteUser.setVisibility(View.GONE);
            holder.txtNumber.setText("Mobile Number : " + listData.get(position).getUser_mobile());
        } else {
            // Visibility is set in both branches because recycled rows keep whatever state the
            // previous row left.
            holder.txtInviteUser.setVisibility(View.VISIBLE);
            // Html.fromHtml turns the font tag into a colored span, so only "Not Disclosed" shows
            // in the accent color.
            holder.txtNumber.setText(Html.fromHtml("Mobile Number :" +"<font color='#f04e25'>" + " Not Disclosed" + "</font>"));
        }
        // Listeners are reattached on every bind so a recycled row captures the current position,
        // not the one it was first built for.
        holder.tvmaplink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String routstr = listData.get(position).getStart_point_text() + " > " + listData.get(position).getEnd_point_text();
                String routlat;
                // Each point is expected as "lat,long". For start "12.9,77.5" and end "13.0,77.6",
                // lat becomes "12.9 > 13.0" and long "77.5 > 77.6". If either point does not split
                // into exactly two parts, both become "0.0 > 0.0".
                if (listData.get(position).getStart_point().split(",").length == 2 && listData.get(position).getEnd_point().split(",").length == 2)
                    routlat = listData.get(position).getStart_point().split(",")[0] + " > " + listData.get(position).getEnd_point().split(",")[0];
                else routlat = "0.0 > 0.0";
                String routlong;
                if (listData.get(position).getStart_point().split(",").length == 2 && listData.get(position).getEnd_point().split(",").length == 2)
                    routlong = listData.get(position).getStart_point().split(",")[1] + " > " + listData.get(position).getEnd_point().split(",")[1];
                else routlong = "0.0 > 0.0";
                // MapsActivity reads the "place", "lat" and "long" extras, each holding two values
                // joined by " > ".
                Intent it = new Intent(context, MapsActivity.class);
                it.putExtra("place", routstr);
                it.putExtra("lat", routlat);
                it.putExtra("long", routlong);
                context.startActivity(it);
            }
        });
        holder.txtInviteUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands off the row position, so the invite targets this row's user once an offer
                // id is picked.
                showOfferedList(position);

            }
        });

        return convertView;
    }

    public void inviteUserToRide(String userid) {
        M.showLoadingDialog(context);
        final RideAPI rideAPI = APIService.createService(RideAPI.class);
        // Sends the offeredId field, which the Send button in showOfferedList sets just before
        // calling this method.
        rideAPI.inviteUserToOfferedRide(offeredId, userid, M.getUsername(context), new Callback<userRegPojo>() {
            @Override
            public void success(userRegPojo user, Response response) {
                Toast.makeText(context, user.getMessage(), Toast.LENGTH_SHORT).show();
                if (user.getStatus().equalsIgnoreCase("success")) {

                }
                M.hideLoadingDialog();
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the error goes only to standard output; the user sees no message
                // apart from the loading dialog closing.
                M.hideLoadingDialog();
                System.out.println("error" + error.getMessage());

            }
        });

    }

    /**
     * offerIdArray is rebuilt on each successful fetch. offeredId keeps the last selection from the
     * spinner.
     */
    List<String> offerIdArray;
    String offeredId;

    /**
     * Takes no action when fetching with the M.getID value until a callback arrives; the dialog is
     * built inside success.
     */
    public void showOfferedList(final int position) {
        M.showLoadingDialog(context);

        final RideAPI rideAPI = APIService.createService(RideAPI.class);
        rideAPI.getOfferedIdList(M.getID(context), new Callback<List<OfferedRideMode>>() {
            @Override
            public void success(List<OfferedRideMode> list, Response response) {

                ArrayList<OfferedRideMode> offeredRideModeArrayList = (ArrayList<OfferedRideMode>) list;
                // A null or empty result shows a toast instead of the dialog, so the Send path
                // always has at least one offer id.
                if (offeredRideModeArrayList != null && offeredRideModeArrayList.size() > 0) {

                    // Keeps only the offer ids, in server order, as the spinner entries.
                    offerIdArray = new ArrayList<String>();
                    for (int k = 0; k < offeredRideModeArrayList.size(); k++) {
                        offerIdArray.add(offeredRideModeArrayList.get(k).getOffer_id());
                    }
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

                    alertDialog.setTitle("Invite");
                    alertDialog.setMessage("Select Offered ID");

                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                            context, android.R.layout.simple_spinner_item, offerIdArray);

                    final Spinner spinner = new Spinner(context);

                    adapter.setDropDownViewResource(
                            android.R.layout.simple_spinner_dropdown_item);

                    // A bare Spinner is used as the dialog's whole custom view.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    spinner.setLayoutParams(lp);
                    spinner.setAdapter(adapter);
                    alertDialog.setView(spinner);

                    alertDialog.setPositiveButton("Send", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // With a non-empty adapter the spinner starts on the first id, so a
                            // selection exists even if the user never opens it.
                            offeredId = spinner.getSelectedItem().toString();
                            if (offeredId != null && !offeredId.equals("")) {
                                // Passes the row's user id; the chosen offer id reaches the
                                // request through the offeredId field set above.
                                inviteUserToRide(listData.get(position).getUser_id());
                            } else {
                                Toast.makeText(context, "Please enter Offered id", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                    alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });

                    alertDialog.show();
                } else {
                    Toast.makeText(context, "You do not have any offered rides at the moment. Pls create a new ride and try again.", Toast.LENGTH_SHORT).show();
                }

                // Runs on both branches, after the dialog or the toast is shown.
                M.hideLoadingDialog();

            }

            @Override
            public void failure(RetrofitError error) {
                M.hideLoadingDialog();
                System.out.println("error" + error.getMessage());

            }
        });


    }

    /**
     * Holds the row's views; it is stored as the row's tag so a recycled row skips the lookups.
     */
    class ViewHolder {
        public TextView route;
        public TextView datetime;
        public TextView txtName;
        public TextView txtNumber;

        public TextView tvmaplink;
        public TextView txtInviteUser;
    }

}
