/*
 * Robolectric tests of the main screen's offered and requested ride feeds and its map button, run
 * against the `server` inherited from AppTestBase. Each test taps a row, link or button, then
 * checks the started intent, the latest toast or dialog, or the server's store. The app's replies
 * arrive after the click returns, so the static helpers poll with idleUntil rather than read at
 * once. placeDevice must run before start() so the activity sees the chosen GPS fix.
 */
package com.jalnovo.sharearide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.jalnovo.sharearide.Model.RequesRideModel;
import com.jalnovo.sharearide.Model.RidePojo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class FeedTest extends AppTestBase {

    /**
     * Sets the shadow GPS fix. The provider is enabled only when lat is non-zero, so
     * placeDevice(0, 0) models location switched off, and a real fix on the equator cannot be
     * modelled. The last known location is stored in both cases.
     */
    static void placeDevice(double lat, double lng) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, lat != 0);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /**
     * Clicks the requested tab, then waits because the list gets its adapter only once the
     * requested feed has loaded.
     */
    static ListView requestedFeed(MainActivity activity) throws Exception {
        activity.findViewById(R.id.requested).performClick();
        final ListView list = (ListView) activity.findViewById(R.id.lvREquestedRide);
        idleUntil(() -> list.getAdapter() != null);
        return list;
    }

    /**
     * Peeking leaves the intent queued while waiting. getNextStartedActivity then removes it, so a
     * second call waits for a fresh launch instead of returning the same one.
     */
    static Intent awaitStarted(final MainActivity activity) throws Exception {
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void tapOnOfferedRideOpensItsDetail() throws Exception {
        MainActivity activity = start();
        ListView feed = (ListView) activity.findViewById(R.id.lvOfferedRide);
        // Passes a null view with position 0, the first seeded offered ride, whose route and rider
        // the detail screen must show.
        feed.performItemClick(null, 0, 0);
        // Read without waiting, so the detail launch must happen inside the click itself.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(RideDetail.class.getName(), intent.getComponent().getClassName());
        RideDetail detail = Robolectric.buildActivity(RideDetail.class, intent).setup().get();
        assertEquals("Koramangala - Whitefield", ((TextView) detail.findViewById(R.id.route)).getText().toString());
        assertEquals("Rider : Asha Rao", ((TextView) detail.findViewById(R.id.txtName)).getText().toString());
    }

    @Test
    public void fullRideToasts() throws Exception {
        MainActivity activity = start();
        ((ListView) activity.findViewById(R.id.lvOfferedRide)).performItemClick(null, 1, 1);
        // Position 1 is a full ride. The toast replaces the launch, and the null check below
        // confirms that nothing was started.
        assertEquals("All seats Filled. Pls try another Offered Ride", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void requestedFeedDisclosesOnlyMyNumber() throws Exception {
        ListView list = requestedFeed(start());
        // Rows are built straight from the adapter without layout. Row 0 is the user's own
        // request, which shows the number and no invite; row 1 belongs to someone else, so its
        // number is hidden and an invite link is offered.
        View mine = list.getAdapter().getView(0, null, list);
        View other = list.getAdapter().getView(1, null, list);
        assertEquals("Mobile Number : +919845012345", ((TextView) mine.findViewById(R.id.txtNumber)).getText().toString());
        assertEquals(View.GONE, mine.findViewById(R.id.txtInviteUser).getVisibility());
        assertEquals("Mobile Number : Not Disclosed", ((TextView) other.findViewById(R.id.txtNumber)).getText().toString());
        assertEquals(View.VISIBLE, other.findViewById(R.id.txtInviteUser).getVisibility());
    }

    @Test
    public void inviteSendsMyOfferedRide() throws Exception {
        ListView list = requestedFeed(start());
        list.getAdapter().getView(1, null, list).findViewById(R.id.txtInviteUser).performClick();
        // The invite dialog appears asynchronously, so the test waits for it before pressing its
        // positive button.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> "Invitation sent".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one invitation is stored, carrying the seeded ids of the user's offered ride and
        // of the other requester.
        assertEquals(1, server.store.invitations.size());
        assertEquals("11", server.store.invitations.get(0).get("offer_id").getAsString());
        assertEquals("2", server.store.invitations.get(0).get("user_id").getAsString());
    }

    @Test
    public void nearbyRideOpensTheMapWithJustThatRide() throws Exception {
        // From this position only the Mysuru ride is within the stock radius. Type 0 marks a list
        // of offered rides.
        placeDevice(12.30, 76.64);
        MainActivity activity = start();
        activity.findViewById(R.id.fab_map).performClick();
        Intent intent = awaitStarted(activity);
        assertEquals(MapRidesActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getIntExtra("type", -1));
        List<?> rides = (List<?>) intent.getSerializableExtra("list");
        assertEquals(1, rides.size());
        assertEquals("Mysuru", ((RidePojo) rides.get(0)).getSource());
        // Only checks that the radius was logged under this tag, not its value.
        assertTrue(!ShadowLog.getLogsForTag("Radius Value").isEmpty());
        // Confirms the map screen can start from this intent and its serialized list.
        Robolectric.buildActivity(MapRidesActivity.class, intent).setup();
    }

    @Test
    public void nearbyRequestOpensTheMapAndFarRidesToast() throws Exception {
        // From this position none of the offered rides qualifies, so the first map press toasts
        // instead of launching.
        server.store.rides.get(0).addProperty("routelong", "77.6245 > 77.7500");// one longitude short
        placeDevice(13.03, 77.60);
        MainActivity activity = start();
        activity.findViewById(R.id.fab_map).performClick();
        idleUntil(() -> "There are no available rides at the moment near your current location".equals(ShadowToast.getTextOfLatestToast()));
        // Switching to the requested tab changes what the map button sends: type 1 with a list of
        // request models.
        requestedFeed(activity);
        activity.findViewById(R.id.fab_map).performClick();
        Intent intent = awaitStarted(activity);
        assertEquals(1, intent.getIntExtra("type", -1));
        List<?> requests = (List<?>) intent.getSerializableExtra("list");
        assertEquals(1, requests.size());
        assertEquals("Hebbal", ((RequesRideModel) requests.get(0)).getStart_point_text());
        // A second press again carries one request, so the filtered list is rebuilt for each press
        // rather than added to.
        activity.findViewById(R.id.fab_map).performClick();
        assertEquals(1, ((List<?>) awaitStarted(activity).getSerializableExtra("list")).size());
    }

    @Test
    public void radiusComesFromTheSetting() throws Exception {
        // Setting the second seeded setting to 150 widens the search so that all three offered
        // rides qualify from the Mysuru position.
        server.store.settings.get(1).addProperty("value", "150");
        placeDevice(12.30, 76.64);
        MainActivity activity = start();
        activity.findViewById(R.id.fab_map).performClick();
        assertEquals(3, ((List<?>) awaitStarted(activity).getSerializableExtra("list")).size());
    }

    @Test
    public void locationOffShowsTheSettingsAlert() throws Exception {
        // Latitude 0 disables the GPS provider through placeDevice. The map button then shows the
        // alert, and its positive button opens the system location settings.
        placeDevice(0, 0);
        MainActivity activity = start();
        activity.findViewById(R.id.fab_map).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, awaitStarted(activity).getAction());
    }

    @Test
    public void distanceIsGreatCircleKilometres() {
        // Calls the method on a bare FeedActivity with no lifecycle. One degree of latitude along
        // a meridian is about 6371 km × π / 180 ≈ 111.19 km.
        double km = new FeedActivity().CalculationByDistance(new LatLng(12, 77), new LatLng(13, 77));
        assertEquals(111.19, km, 0.01);
    }

    @Test
    public void mapLinkOpensTheRequestRoute() throws Exception {
        MainActivity activity = start();
        ListView list = requestedFeed(activity);
        // The map link on row 0 passes the request's route through unchanged as " > "-separated
        // places, latitudes and longitudes.
        list.getAdapter().getView(0, null, list).findViewById(R.id.tvmaplink).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Jayanagar > MG Road", intent.getStringExtra("place"));
        assertEquals("12.9250 > 12.9756", intent.getStringExtra("lat"));
        assertEquals("77.5938 > 77.6066", intent.getStringExtra("long"));
        assertNotNull(Robolectric.buildActivity(MapsActivity.class, intent).setup().get());
    }
}
