/*
 * Tests what the main screen sets up on start: the user's points and the offered feed, navigation
 * through the options menu, the lookups that AppConst and M offer once the server's data is
 * loaded, and the location permission request. Most tests go through the inherited start(). The
 * permission test builds the activity directly after denying coarse location.
 */
package com.jalnovo.sharearide;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnovo.sharearide.Model.M;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startShowsPointsAndOfferedFeed() throws Exception {
        MainActivity activity = start();
        // "40" is the seeded user's points as shown on the main screen.
        assertEquals("40", ((TextView) activity.findViewById(R.id.tvPoints)).getText().toString());
        ListView feed = (ListView) activity.findViewById(R.id.lvOfferedRide);
        assertEquals(3, feed.getAdapter().getCount());
        // The adapter count alone creates no child views, so populateItems lays them out before
        // getChildAt is used.
        shadowOf(feed).populateItems();
        assertEquals("Koramangala - Whitefield", ((TextView) feed.getChildAt(0).findViewById(R.id.route)).getText().toString());
    }

    @Test
    public void menuReachesEveryScreen() throws Exception {
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.menu_find_ride);
        assertEquals(FindRide.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.menu_points);
        assertEquals(PointsTableActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.menu_requested_rides);
        // Fragment transactions commit on the main looper, so it is idled before the container is
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof RidesRequestedFragment);
        shadowOf(activity).clickMenuItem(R.id.menu_messages);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof AdminMessageFragment);
    }

    @Test
    public void lookupsAfterStart() throws Exception {
        MainActivity activity = start();
        // The setting name matches despite spaces and case. A missing setting or currency gives
        // null, while a missing CMS page gives an object whose title is null.
        assertEquals("5", AppConst.getSettingMessageByName(" map radious ").getValue());
        assertNull(AppConst.getSettingMessageByName("No such setting"));
        assertEquals("About Us", AppConst.getCMSPageByPageTitle("about us").getPage_title());
        assertNull(AppConst.getCMSPageByPageTitle("Missing").getPage_title());
        assertNotNull(AppConst.getCurrencyModelById(2));
        assertNull(AppConst.getCurrencyModelById(99));
        // no currency was stored, so the first of the server's list becomes the default
        assertEquals(1, M.getCountryCurrency(activity));
    }

    @Test
    public void startAsksForLocationOnlyWhenNotGranted() throws Exception {
        // With coarse location denied, the grant check fails and the start-up request asks for
        // both fine and coarse location.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertFalse(PermissionUtils.isLocationPermissionGranted(activity));
        // checkPermissions returns true here even though a permission is denied.
        assertTrue(PermissionUtils.checkPermissions(activity));
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // A request made through an unattached FeedActivity with code 2 never reaches this
        // activity, so its last request still has code 1.
        PermissionUtils.requestPermissions(new FeedActivity(), 2, Manifest.permission.CAMERA);
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
    }
}
