/*
 * Reads the device position once, when the tracker is constructed. It checks which of the GPS and
 * network providers are on. Only if at least one is on and location permission is granted does it
 * take the last known fix, preferring GPS and falling back to the network. Callers then read the
 * coordinates or check canGetLocation, and can show a dialog that sends the user to the system
 * location settings. Nothing is refreshed after construction.
 */
package com.jalnovo.sharearide;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

/**
 * The device position: the last known location from GPS, else from the network, read when the
 * tracker is made.
 */
public class GPSTracker {
    public boolean isGPSEnabled = false;
    boolean isNetworkEnabled = false;
    boolean canGetLocation = false;
    Location location;

    public GPSTracker(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Without permission, canGetLocation stays false and location stays null even when a
        // provider is on.
        if ((isGPSEnabled || isNetworkEnabled) && PermissionUtils.isLocationPermissionGranted(context)) {
            canGetLocation = true;
            if (isGPSEnabled) {
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            // The network provider is tried when GPS is off or had no cached fix.
            if (location == null && isNetworkEnabled) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        }
    }

    public double getLatitude() {
        // Returns 0.0 when no fix was found. This can happen even when canGetLocation is true,
        // since neither provider may have a cached fix.
        return location != null ? location.getLatitude() : 0.0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0.0;
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    /**
     * Asks the user to turn location on, opening the location settings on Settings.
     */
    public void showSettingsAlert(final Context context) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("GPS settings");
        alertDialog.setMessage("Location is not enabled. Do you want to go to the settings menu?");
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }
}
