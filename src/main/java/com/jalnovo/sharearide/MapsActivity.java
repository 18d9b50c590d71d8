/*
 * Hosts a MapView in an activity and forwards the lifecycle calls the MapView needs. It then asks
 * for the map asynchronously, with this activity as the callback. Subclasses override onMapReady
 * to draw their own markers while keeping this setup.
 */
package com.jalnovo.sharearide;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * The route of a request: the extras "place", "lat" and "long" each hold "start > end", and each
 * point gets a marker titled with its place.
 */
public class MapsActivity extends AppCompatActivity implements OnMapReadyCallback {
    MapView mapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        mapView = (MapView) findViewById(R.id.mapView);
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The three extras are split in parallel, so index i of each describes the same point. For
        // example, place "A > B", lat "1 > 2" and long "3 > 4" put A at (1,3) and B at (2,4).
        String[] places = getIntent().getStringExtra("place").split(" > ");
        String[] lats = getIntent().getStringExtra("lat").split(" > ");
        String[] lngs = getIntent().getStringExtra("long").split(" > ");
        // Markers stop at the shorter of the two coordinate lists, and a missing place name
        // becomes an empty title.
        for (int i = 0; i < lats.length && i < lngs.length; i++) {
            LatLng point = new LatLng(Double.parseDouble(lats[i]), Double.parseDouble(lngs[i]));
            googleMap.addMarker(new MarkerOptions().position(point).title(i < places.length ? places[i] : ""));
            // Only the first point, the start, sets the camera, at zoom 10.
            if (i == 0) {
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(point, 10));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }
}
