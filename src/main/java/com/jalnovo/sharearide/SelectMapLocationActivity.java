/*
 * Turns the inherited map into a location picker. The confirm button is shown and guarded, each
 * map tap records the point and its address, and confirming hands both back to the caller with
 * RESULT_OK and closes the screen. Only the last tap counts, since each tap clears the map and
 * overwrites the fields.
 */
package com.jalnovo.sharearide;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.jalnovo.sharearide.Model.M;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * A tap on the map marks a point and looks up its address; the confirm button returns it as the
 * extras "add", "lat" and "lng".
 */
public class SelectMapLocationActivity extends MapsActivity implements GoogleMap.OnMapClickListener {
    GoogleMap map;
    String address;
    LatLng selected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.btnnext).setVisibility(View.VISIBLE);
        findViewById(R.id.btnnext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before any tap there is no point to return, so the user is told to tap and the
                // screen stays open.
                if (selected == null) {
                    M.T(SelectMapLocationActivity.this, "Tap the map to pick a location");
                    return;
                }
                Intent data = new Intent();
                data.putExtra("add", address);
                // Coordinates are sent as decimal strings, so 12.97 becomes "12.97".
                data.putExtra("lat", selected.latitude + "");
                data.putExtra("lng", selected.longitude + "");
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.setOnMapClickListener(this);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        selected = latLng;
        // The raw "lat,lng" text is the fallback title and result when the geocoder finds nothing
        // or fails.
        address = latLng.latitude + "," + latLng.longitude;
        try {
            List<Address> addresses = new Geocoder(this, Locale.getDefault()).getFromLocation(latLng.latitude, latLng.longitude, 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getAddressLine(0) != null) {
                address = addresses.get(0).getAddressLine(0);
            }
        } catch (IOException e) {
            System.out.println("error" + e.getMessage());
        }
        // Clearing removes the previous marker, so only the current pick is shown.
        map.clear();
        map.addMarker(new MarkerOptions().position(selected).title(address));
    }
}
