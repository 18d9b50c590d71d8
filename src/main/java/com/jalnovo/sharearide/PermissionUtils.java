/*
 * Static helpers that check runtime permissions through ContextCompat and request them through
 * ActivityCompat. The private constructor keeps the class from being instantiated.
 */
package com.jalnovo.sharearide;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

public class PermissionUtils {

    private PermissionUtils() {

    }

    /**
     * Returns true only if every listed permission is granted, stopping at the first denial. With
     * no permissions passed, it returns true.
     */
    public static boolean checkPermissions(Context context, String... permissions) {
        boolean result = true;

        for (String permission : permissions) {
            result = checkPermission(context, permission);
            if(!result) break;
        }
        return result;
    }

    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isLocationPermissionGranted(Context context) {

        // Needs both fine and coarse location granted; either one alone returns false.
        return checkPermissions(context, android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Sends a request only for an AppCompatActivity, using permissionId as the request code the
     * activity gets back in its result callback. A Fragment or any other object makes this do
     * nothing.
     */
    public static void requestPermissions(Object object, int permissionId, String... permissions) {

        if(object instanceof Fragment)
            return;

        if(object instanceof AppCompatActivity) {
            AppCompatActivity activity = (AppCompatActivity) object;
            ActivityCompat.requestPermissions(activity, permissions, permissionId);
        }
    }
}
