/*
 * Reads and writes the user's values in one private SharedPreferences file, looked up fresh on
 * each call, so no instance or setup is needed. Missing string values come back as null and a
 * missing currency as 0. A single progress dialog at a time is kept in a static field, and showing
 * a new one first dismisses the old one.
 */
package com.jalnovo.sharearide.Model;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

/**
 * The signed-in user's stored values (written at sign-in by screens outside this code), the
 * shared loading dialog and a short toast.
 */
public class M {
    /**
     * The tests' setup writes the sign-in values into this same file name, so the two must stay
     * equal.
     */
    static final String PREFS = "sharearide_user";
    static ProgressDialog loadingDialog;

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getID(Context context) {
        return prefs(context).getString("id", null);
    }

    public static String getToken(Context context) {
        return prefs(context).getString("token", null);
    }

    public static String getUsername(Context context) {
        return prefs(context).getString("username", null);
    }

    public static String getMobileNumber(Context context) {
        return prefs(context).getString("mobile", null);
    }

    public static String getCountryName(Context context) {
        return prefs(context).getString("country", null);
    }

    public static void setCountryName(String country, Context context) {
        prefs(context).edit().putString("country", country).apply();
    }

    public static int getCountryCurrency(Context context) {
        // A return of 0 means no currency has been stored yet.
        return prefs(context).getInt("currency", 0);
    }

    public static void setCountryCurrency(int currency, Context context) {
        prefs(context).edit().putInt("currency", currency).apply();
    }

    public static void showLoadingDialog(Context context) {
        // Dismissing first keeps a second show from leaving the earlier dialog on screen with no
        // reference left to close it.
        hideLoadingDialog();
        loadingDialog = new ProgressDialog(context);
        loadingDialog.setMessage("Loading...");
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public static void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    public static void T(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
