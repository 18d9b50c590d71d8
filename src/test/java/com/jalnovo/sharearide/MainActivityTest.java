package com.jalnovo.sharearide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.jalnovo.sharearide.Model.M;

import org.junit.Test;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startShowsPointsAndOfferedFeed() throws Exception {
        MainActivity activity = start();
        assertEquals("40", ((TextView) activity.findViewById(R.id.tvPoints)).getText().toString());
        ListView feed = (ListView) activity.findViewById(R.id.lvOfferedRide);
        assertEquals(3, feed.getAdapter().getCount());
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
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof RidesRequestedFragment);
        shadowOf(activity).clickMenuItem(R.id.menu_messages);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof AdminMessageFragment);
    }

    @Test
    public void lookupsAfterStart() throws Exception {
        MainActivity activity = start();
        assertEquals("5", AppConst.getSettingMessageByName(" map radious ").getValue());
        assertNull(AppConst.getSettingMessageByName("No such setting"));
        assertEquals("About Us", AppConst.getCMSPageByPageTitle("about us").getPage_title());
        assertNull(AppConst.getCMSPageByPageTitle("Missing").getPage_title());
        assertNotNull(AppConst.getCurrencyModelById(2));
        assertNull(AppConst.getCurrencyModelById(99));
        // no currency was stored, so the first of the server's list becomes the default
        assertEquals(1, M.getCountruCurrency(activity));
    }
}
