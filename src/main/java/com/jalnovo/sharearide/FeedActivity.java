/*
 * Shows two ride feeds in one fragment: rides drivers offer and rides passengers request. Two tab
 * labels switch between them, and each switch fetches its list again from the web service. Each
 * fetched list replaces the field list or listRequested, which the row click handler and the map
 * button read later, so a position in the visible list indexes the same entry in the field. The
 * map button runs FilterMapTask on the current tab's list to keep entries near the device's
 * location, then opens MapRidesActivity with the matches. The current tab is held in isOffered,
 * which offeredRideTab and requestedRideTab set.
 */
package com.jalnovo.sharearide;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovo.sharearide.Model.M;
import com.jalnovo.sharearide.Model.RequesRideModel;
import com.jalnovo.sharearide.Model.RidePojo;
import com.jalnovo.sharearide.WebServices.APIService;
import com.jalnovo.sharearide.WebServices.RideAPI;
import com.jalnovo.sharearide.common.logger.Log;
import com.google.android.gms.maps.model.LatLng;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * A support Fragment, so dialogs, intents and GPSTracker all take their context from the host
 * activity through getActivity().
 */
public class FeedActivity extends Fragment {
    ListView lvOfferedRide, lvREquestedRide;
    TextView tvmsg, offered, requested;
    String TAG = "FeedActiviy";
    /**
     * Offered rides from the last successful getFeed call. Each fetch replaces the list instead of
     * appending to it, so row positions in lvOfferedRide match the indexes here.
     */
    ArrayList<RidePojo> list = new ArrayList<>();
    /**
     * Passenger requests from the last successful getRequestedFeeds call, replaced the same way as
     * list.
     */
    ArrayList<RequesRideModel> listRequested = new ArrayList<>();
    FindRideAdapter adapter;
    RideRequestedAdapter rideRequestedAdapter;
    /**
     * True while the offered tab is shown. The map button uses it to choose FilterMapTask type 0
     * for offered rides or 1 for requests.
     */
    boolean isOffered = true;
    FloatingActionButton fab_map;
    /**
     * FilterMapTask empties this, then appends matching rides here, and the map screen receives
     * this list as the "list" extra.
     */
    ArrayList<RidePojo> maplist = new ArrayList<>();
    /**
     * Request counterpart of maplist, filled only when FilterMapTask runs with type 1.
     */
    ArrayList<RequesRideModel> maplistRequested = new ArrayList<>();
    /**
     * Source of the device position for the map filter. It is created in onCreateView, so it stays
     * null until the view exists.
     */
    GPSTracker gpsTracker;

    public FeedActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_feed, container, false);


        gpsTracker = new GPSTracker(getActivity());
        lvOfferedRide = (ListView) rootView.findViewById(R.id.lvOfferedRide);
        lvREquestedRide = (ListView) rootView.findViewById(R.id.lvREquestedRide);
        tvmsg = (TextView) rootView.findViewById(R.id.tvnofeed);
        offered = (TextView) rootView.findViewById(R.id.offered);
        requested = (TextView) rootView.findViewById(R.id.requested);
        fab_map = (FloatingActionButton) rootView.findViewById(R.id.fab_map);

        // The message view starts hidden. The fetch callbacks show it when a list comes back empty
        // or the call fails.
        tvmsg.setVisibility(View.GONE);
        // Loads the offered tab first, so offered rides are the default view.
        offeredRideTab();
        lvOfferedRide.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A missing or empty seats value counts as zero seats. A value that is not a
                // number makes Integer.valueOf throw NumberFormatException.
                int seatsAva = 0;
                if (list.get(position).getSeats() != null && !list.get(position).getSeats().equals("")) {
                    seatsAva = Integer.valueOf(list.get(position).getSeats());
                }
                // Only rides with at least one free seat open. The chosen ride reaches RideDetail
                // through the static AppConst.selride, not through an intent extra.
                if (seatsAva > 0) {
                    AppConst.selride = list.get(position);
                    Intent intent = new Intent(getActivity(), RideDetail.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "All seats Filled. Pls try another Offered Ride", Toast.LENGTH_SHORT).show();
                }

            }
        });
        offered.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        offeredRideTab();
                    }
                });
            }
        });
        requested.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        requestedRideTab();
                    }
                });
            }
        });

        fab_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Filtering needs a position fix. Without one, the user gets the location settings
                // prompt instead.
                if (gpsTracker.canGetLocation()) {
                    if (isOffered) {

                        // An empty list is reported here, so the task is not started when there is
                        // nothing to filter.
                        if (list != null && list.size() > 0) {

                            new FilterMapTask(0).execute();
                        }else{
                            M.T(getActivity(),"There are no available rides at the moment near your current location");
                        }
                    } else {
                        if (listRequested != null && listRequested.size() > 0) {
                            new FilterMapTask(1).execute();
                        }else{
                            M.T(getActivity(),"There are no available Ride Requests at the moment near your current location");
                        }
                    }
                } else {
                    gpsTracker.showSettingsAlert(getActivity());
                }
            }
        });
        return rootView;
    }

    /**
     * Marks the offered tab as selected by swapping the two label backgrounds, then fetches again.
     * It also clears AppConst.pickupoint and droppoint, which requestedRideTab leaves as they are.
     */
    void offeredRideTab() {
        isOffered = true;
        offered.setBackgroundResource(R.color.dividercolor);
        requested.setBackgroundResource(R.color.colorAccent);
        getFeed();
        AppConst.pickupoint = null;
        AppConst.droppoint = null;
    }

    void requestedRideTab() {
        isOffered = false;
        offered.setBackgroundResource(R.color.colorAccent);
        requested.setBackgroundResource(R.color.dividercolor);
        getRequestedFeeds();
    }


    /**
     * Fetches all offered rides with a service built without a token, and shows a loading dialog
     * during the call. On success it shows either the list or the empty message. The requested
     * list view is hidden in both cases, so only one tab's content is visible.
     */
    public void getFeed() {
        M.showLoadingDialog(getActivity());
        RideAPI rideAPI = APIService.createService(RideAPI.class);
        rideAPI.getFeed(new Callback<List<RidePojo>>() {
            @Override
            public void success(List<RidePojo> pojo, Response response) {
                // The callback can arrive after the fragment is detached. Returning here stops the
                // code from touching views when there is no activity.
                if (getActivity() == null)
                    return;
                // The cast relies on the converter returning an ArrayList, and the adapter
                // receives that same object.
                list = (ArrayList<RidePojo>) pojo;
                if (pojo.size() != 0) {
                    tvmsg.setVisibility(View.GONE);

                    lvOfferedRide.setVisibility(View.VISIBLE);
                    lvREquestedRide.setVisibility(View.GONE);

                    adapter = new FindRideAdapter(getActivity(), list);
                    lvOfferedRide.setAdapter(adapter);
                } else {
                    lvOfferedRide.setVisibility(View.GONE);
                    lvREquestedRide.setVisibility(View.GONE);

                    tvmsg.setVisibility(View.VISIBLE);
                    tvmsg.setText("Sorry. No any \"Offered Rides\" available at this moment. Pls check again in few minutes.\nYou may \"Request Ride\" for your route.\nTks.");
                }
                M.hideLoadingDialog();
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the dialog is closed and the message replaces both lists.
                M.hideLoadingDialog();
                System.out.print("error:" + error.getMessage());
                lvOfferedRide.setVisibility(View.GONE);
                lvREquestedRide.setVisibility(View.GONE);
                tvmsg.setVisibility(View.VISIBLE);
                tvmsg.setText("Sorry. The rides could not be loaded. Pls check your connection and try again.");
            }
        });
    }

    /**
     * Same flow as getFeed, but for passenger requests. The service is built with the stored user
     * token, and the call passes an empty string as its first argument.
     */
    public void getRequestedFeeds() {
        M.showLoadingDialog(getActivity());
        RideAPI rideAPI = APIService.createService(RideAPI.class, M.getToken(getActivity()));
        rideAPI.getRequestedFeed("", new Callback<List<RequesRideModel>>() {
            @Override
            public void success(List<RequesRideModel> pojo, Response response) {
                if (getActivity() == null)
                    return;
                listRequested = (ArrayList<RequesRideModel>) pojo;
                if (listRequested.size() != 0) {
                    tvmsg.setVisibility(View.GONE);
                    lvOfferedRide.setVisibility(View.GONE);
                    lvREquestedRide.setVisibility(View.VISIBLE);
                    rideRequestedAdapter = new RideRequestedAdapter(getActivity(), listRequested);
                    lvREquestedRide.setAdapter(rideRequestedAdapter);
                } else {
                    lvOfferedRide.setVisibility(View.GONE);
                    lvREquestedRide.setVisibility(View.GONE);
                    tvmsg.setVisibility(View.VISIBLE);
                    tvmsg.setText("None of the passengers requested for a ride yet. Pls check back again in few minutes.\n You may \"Offer a Ride\" for your Route.\nTks. ");

                }
                M.hideLoadingDialog();
            }

            @Override
            public void failure(RetrofitError error) {
                M.hideLoadingDialog();
                System.out.print("error:" + error.getMessage());
                lvOfferedRide.setVisibility(View.GONE);
                lvREquestedRide.setVisibility(View.GONE);
                tvmsg.setVisibility(View.VISIBLE);
                tvmsg.setText("Sorry. The rides could not be loaded. Pls check your connection and try again.");
            }
        });
    }

    /**
     * Computes great-circle distance in kilometres with the haversine formula on a sphere of
     * radius 6371 km. Example: two points one degree of latitude apart on the same meridian give
     * dLat ≈ 0.017453 rad, a ≈ 7.615e-5 and c ≈ 0.017453, so the result is about 111.19 km. The
     * rounded km and meter values only feed the log output; the method returns the unrounded
     * distance.
     */
    public double CalculationByDistance(LatLng StartP, LatLng EndP) {
        int Radius = 6371;// radius of earth in Km
        double lat1 = StartP.latitude;
        double lat2 = EndP.latitude;
        double lon1 = StartP.longitude;
        double lon2 = EndP.longitude;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        double c = 2 * Math.asin(Math.sqrt(a));
        double valueResult = Radius * c;
        double km = valueResult / 1;
        // The pattern has no fraction digits, so format rounds to a whole number. For example,
        // 111.19 becomes "111", which Integer.valueOf then parses.
        DecimalFormat newFormat = new DecimalFormat("####");
        int kmInDec = Integer.valueOf(newFormat.format(km));
        double meter = valueResult % 1000;
        int meterInDec = Integer.valueOf(newFormat.format(meter));
        Log.i("Radius Value", "" + valueResult + "   KM  " + kmInDec
                + " Meter   " + meterInDec);

        System.out.println("" + valueResult + "   KM  " + kmInDec
                + " Meter   " + meterInDec + " Radious  "
                + Radius * c);

        return Radius * c;
    }


    /**
     * Builds the map subset off the main thread. onPreExecute empties both map lists and shows the
     * dialog, doInBackground fills the list for the chosen type, and onPostExecute opens the map
     * or shows a toast. Type 0 filters offered rides; any other value filters requests.
     */
    class FilterMapTask extends AsyncTask<String, String, String> {
        int type;

        public FilterMapTask(int type) {
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The same list objects are reused on every run, so clearing them here keeps an
            // earlier run's results out of this one.
            maplist.clear();
            maplistRequested.clear();
            M.showLoadingDialog(getActivity());
        }

        @Override
        protected String doInBackground(String... params) {
            // The radius defaults to 5 km. A non-empty "Map Radious" setting replaces it, and that
            // value must parse as a double.
            Double MaxKm = 5.0;
            if (AppConst.getSettingMessageByName("Map Radious") != null && AppConst.getSettingMessageByName("Map Radious").getValue() != null && !AppConst.getSettingMessageByName("Map Radious").getValue().equals(""))
                MaxKm = Double.parseDouble(AppConst.getSettingMessageByName("Map Radious").getValue());
            // The device position is read once, so every entry is measured against the same point.
            LatLng currentLatLng = new LatLng(gpsTracker.getLatitude(), gpsTracker.getLongitude());
            if (type == 0) {
                for (int i = 0; i < list.size(); i++) {

                    RidePojo ridePojo = list.get(i);
                    LatLng source = new LatLng(Double.parseDouble(ridePojo.getSource_lat()), Double.parseDouble(ridePojo.getSource_long()));
                    LatLng dest = new LatLng(Double.parseDouble(ridePojo.getDest_lat()), Double.parseDouble(ridePojo.getDest_long()));
                    // Route waypoints come as two parallel strings split on " > ". For example,
                    // "12.9 > 13.0" and "77.5 > 77.6" give the points (12.9, 77.5) and (13.0,
                    // 77.6).
                    String[] routesLat = ridePojo.getRoutelat().split(" > ");
                    String[] routeslng = ridePojo.getRoutelong().split(" > ");
                    LatLng[] latLngroute = new LatLng[0];
                    // Waypoints are built only when both strings split into the same number of
                    // parts. Otherwise the route stays empty and only the source and destination
                    // are tested.
                    if (routesLat.length >= 0 && routeslng.length > 0 && routesLat.length == routeslng.length) {
                        latLngroute = new LatLng[routesLat.length];
                        for (int j = 0; j < routesLat.length; j++) {
                            latLngroute[j] = new LatLng(Double.parseDouble(routesLat[j]), Double.parseDouble(routeslng[j]));
                        }
                    }
                    // A ride matches when its source, else its destination, else any waypoint lies
                    // within MaxKm. The break stops at the first near waypoint, so each ride is
                    // added at most once.
                    if (CalculationByDistance(currentLatLng, source) <= MaxKm) {
                        maplist.add(list.get(i));
                    } else if (CalculationByDistance(currentLatLng, dest) <= MaxKm) {
                        maplist.add(list.get(i));
                    } else {
                        for (int j = 0; j < latLngroute.length; j++) {
                            if (CalculationByDistance(currentLatLng, latLngroute[j]) <= MaxKm) {
                                maplist.add(list.get(i));
                                break;
                            }
                        }
                    }
                }
            } else {
                for (int i = 0; i < listRequested.size(); i++) {
                    RequesRideModel requestModel = listRequested.get(i);
                    // Request points are "lat,lng" strings. An entry whose start or end does not
                    // split into exactly two parts is skipped.
                    String[] startPoints = requestModel.getStart_point().split(",");
                    String[] endpoints = requestModel.getEnd_point().split(",");
                    if (startPoints.length == 2 && endpoints.length == 2) {
                        LatLng source = new LatLng(Double.parseDouble(startPoints[0]), Double.parseDouble(startPoints[1]));
                        LatLng dest = new LatLng(Double.parseDouble(endpoints[0]), Double.parseDouble(endpoints[1]));
                        // Distance is symmetric, so the argument order makes no difference. A
                        // request matches on its start or, failing that, on its end.
                        if (CalculationByDistance(source, currentLatLng) <= MaxKm)
                            maplistRequested.add(listRequested.get(i));
                        else if (CalculationByDistance(dest, currentLatLng) <= MaxKm)
                            maplistRequested.add(listRequested.get(i));
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The dialog is hidden before the attachment check, so it closes even when the
            // fragment has gone.
            M.hideLoadingDialog();
            if (getActivity() == null)
                return;
            if (type == 0) {
                if (maplist != null && maplist.size() > 0) {
                    Intent it = new Intent(getActivity(), MapRidesActivity.class);
                    // The type the task ran with goes along with the filtered list as intent
                    // extras for the map screen.
                    it.putExtra("type", type);
                    it.putExtra("list", maplist);
                    getActivity().startActivity(it);
                } else {
                    M.T(getActivity(), "There are no available rides at the moment near your current location");
                }
            } else {
                if (maplistRequested != null && maplistRequested.size() > 0) {
                    Intent it = new Intent(getActivity(), MapRidesActivity.class);
                    it.putExtra("type", type);
                    it.putExtra("list", maplistRequested);
                    getActivity().startActivity(it);
                } else {
                    M.T(getActivity(), "There are no available Ride Requests at the moment near your current location");
                }
            }
        }
    }
}
