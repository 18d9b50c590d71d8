/*
 * Keeps MapsActivity's map setup but replaces its marker logic. It places one marker for each
 * element of the serialized list, reading coordinates either as a RidePojo's source latitude and
 * longitude or as a RequesRideModel's start point. It then centers the camera on the last marker
 * placed.
 */
package com.jalnovo.sharearide;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.jalnovo.sharearide.Model.RequesRideModel;
import com.jalnovo.sharearide.Model.RidePojo;

import java.util.List;

/**
 * The nearby rides (extra "type" 0, a marker at each ride's source) or requests (type 1, at each
 * request's start point) in the extra "list".
 */
public class MapRidesActivity extends MapsActivity {

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The extra must be set, and its elements must match the type extra, or the casts below
        // fail.
        List<?> list = (List<?>) getIntent().getSerializableExtra("list");
        LatLng point = null;
        for (Object item : list) {
            String title;
            if (getIntent().getIntExtra("type", 0) == 0) {
                RidePojo ride = (RidePojo) item;
                point = new LatLng(Double.parseDouble(ride.getSource_lat()), Double.parseDouble(ride.getSource_long()));
                title = ride.getSource() + " - " + ride.getDestination();
            } else {
                RequesRideModel request = (RequesRideModel) item;
                // start_point is "lat,lng" text, so "12.97,77.59" gives LatLng(12.97, 77.59).
                String[] start = request.getStart_point().split(",");
                point = new LatLng(Double.parseDouble(start[0]), Double.parseDouble(start[1]));
                title = request.getStart_point_text() + " - " + request.getEnd_point_text();
            }
            googleMap.addMarker(new MarkerOptions().position(point).title(title));
        }
        // point is still null only for an empty list; the camera then stays where the map opens.
        if (point != null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(point, 12));
        }
    }
}
