/*
 * Tests the ride request form. The form checks its fields in a fixed order, then asks for
 * confirmation. Confirming sends the request and deducts points, a too-low balance blocks the
 * request, and the country list preselects the phone's network country. The helpers fake the place
 * picker's result, accept the default date and time, and press Next. open() waits for the country
 * spinner to fill, since the form is only ready once it has items.
 */
package com.jalnovo.sharearide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalnovo.sharearide.countrylookup.Country;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RequestRideTest extends AppTestBase {

    /**
     * start() runs first and its main activity is dropped. The request screen is then built and
     * ready once its country spinner has items.
     */
    static AddRequestedRidesActivity open() throws Exception {
        start();
        final AddRequestedRidesActivity activity = Robolectric.setupActivity(AddRequestedRidesActivity.class);
        idleUntil(() -> ((Spinner) activity.findViewById(R.id.spinner)).getAdapter().getCount() > 0);
        return activity;
    }

    /**
     * Presses a map control, then answers the started-for-result intent with RESULT_OK and string
     * extras "add", "lat" and "lng", the shape the screen reads back.
     */
    static void pick(AddRequestedRidesActivity activity, int control, String place, String lat, String lng) {
        activity.findViewById(control).performClick();
        Intent data = new Intent().putExtra("add", place).putExtra("lat", lat).putExtra("lng", lng);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
    }

    /**
     * Accepts the dialog's preset date or time, then idles so the choice is applied.
     */
    static void pickDateOrTime(AddRequestedRidesActivity activity, int control) {
        activity.findViewById(control).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the latest toast. If Next shows no new toast, this is whatever earlier toast is
     * still latest.
     */
    static String next(AddRequestedRidesActivity activity) {
        activity.findViewById(R.id.btnnext).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Leaves name and mobile as prefilled. After Next, the latest dialog is the confirmation, or
     * the low-points alert.
     */
    static AlertDialog fillAndConfirm(AddRequestedRidesActivity activity) {
        pick(activity, R.id.txtPickStartingLocationMap, "Jayanagar", "12.925", "77.5938");
        pick(activity, R.id.txtDestinationLocationMap, "Airport", "13.1986", "77.7066");
        pickDateOrTime(activity, R.id.edtStartDate);
        pickDateOrTime(activity, R.id.edtStartTime);
        activity.findViewById(R.id.btnnext).performClick();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void requestReachesTheServerAndCostsPoints() throws Exception {
        final AddRequestedRidesActivity activity = open();
        AlertDialog confirm = fillAndConfirm(activity);
        // The chosen places are written into the two autocomplete fragments' text.
        assertEquals("Jayanagar", ((TextView) activity.getFragmentManager().findFragmentById(R.id.sourceautocomplete1).getView()).getText().toString());
        assertEquals("Airport", ((TextView) activity.getFragmentManager().findFragmentById(R.id.destinationautocomplete1).getView()).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The screen finishes once the server has accepted the request.
        idleUntil(activity::isFinishing);
        assertEquals("Your ride request has been sent", ShadowToast.getTextOfLatestToast());
        // The new request is third after the two seeded ones, with its start point stored as
        // "lat,lng".
        assertEquals(3, server.store.requests.size());
        assertEquals("12.925,77.5938", server.store.requests.get(2).get("start_point").getAsString());
        // 40 points shown on start drop to 30, and a "-" entry is added to the points history.
        assertEquals(30, server.store.users.get(0).get("points").getAsInt());
        assertEquals("-", server.store.points.get(2).get("sign").getAsString());
    }

    @Test
    public void checksComeInOrder() throws Exception {
        AddRequestedRidesActivity activity = open();
        ((EditText) activity.findViewById(R.id.edtNameDialog)).setText(" ");
        // A name of only a space is still rejected.
        assertEquals("Enter name", next(activity));
        ((EditText) activity.findViewById(R.id.edtNameDialog)).setText("Asha Rao");
        ((EditText) activity.findViewById(R.id.etmobile)).setText("12345");
        // Five digits fail the mobile check. Each fix below moves to the next message, which pins
        // the order: name, mobile, start, destination, date, time.
        assertEquals("Please enter valid mobile number", next(activity));
        ((EditText) activity.findViewById(R.id.etmobile)).setText("9845012345");
        assertEquals("Please choose starting location", next(activity));
        pick(activity, R.id.txtPickStartingLocationMap, "Jayanagar", "12.925", "77.5938");
        assertEquals("Please choose destination location", next(activity));
        pick(activity, R.id.txtDestinationLocationMap, "Airport", "13.1986", "77.7066");
        assertEquals("Please choose stating date", next(activity));
        pickDateOrTime(activity, R.id.edtStartDate);
        assertEquals("Please choose starting time", next(activity));
    }

    @Test
    public void tooFewPointsSendsNothing() throws Exception {
        // 5 points are fewer than the 10 a request costs in the test above.
        server.store.users.get(0).addProperty("points", 5);
        AddRequestedRidesActivity activity = open();
        AlertDialog dialog = fillAndConfirm(activity);
        assertEquals("You Do not have enough points to create a Ride Request. Pls add Points. Tks.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Accepting this alert sends nothing, so the two seeded requests remain.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, server.store.requests.size());
    }

    @Test
    public void countryListPreselectsThePhonesCountry() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Removing the stored mobile makes the screen pick its country from the network ISO "in".
        app.getSharedPreferences("sharearide_user", Context.MODE_PRIVATE).edit().remove("mobile").commit();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("in");
        final AddRequestedRidesActivity activity = open();
        final Spinner spinner = (Spinner) activity.findViewById(R.id.spinner);
        // The dial code field shows +91 once India is selected.
        idleUntil(() -> ((EditText) activity.findViewById(R.id.etphone)).getText().toString().equals("+91"));
        assertEquals(245, spinner.getAdapter().getCount());
        assertEquals("India", ((Country) spinner.getSelectedItem()).getName());
        // India is not the first entry, so it was actively selected rather than left at the
        // default.
        assertTrue(spinner.getSelectedItemPosition() > 0);
    }
}
