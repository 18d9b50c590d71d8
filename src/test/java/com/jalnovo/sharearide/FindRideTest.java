/*
 * Tests the keyword search screen. A padded, lower-case keyword finds the single Mysuru ride, and
 * tapping it opens the detail screen. An empty keyword only toasts, and pressing back finishes the
 * screen and reopens the main one.
 */
package com.jalnovo.sharearide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FindRideTest extends AppTestBase {

    @Test
    public void keywordListsTheMatchWhichOpensItsDetail() throws Exception {
        FindRide activity = Robolectric.setupActivity(FindRide.class);
        ((EditText) activity.findViewById(R.id.edtSearchRide)).setText(" mysuru ");
        activity.findViewById(R.id.imgSearchRide).performClick();
        final ListView list = (ListView) activity.findViewById(R.id.lvgetride);
        idleUntil(() -> list.getAdapter() != null);
        // " mysuru " still yields exactly one match despite its spaces and lower case.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        assertEquals(RideDetail.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The chosen ride is read from the static AppConst.selride after the tap.
        assertEquals("Mysuru", AppConst.selride.getSource());
    }

    @Test
    public void blankKeywordToastsAndBackReturnsToStart() throws Exception {
        FindRide activity = Robolectric.setupActivity(FindRide.class);
        activity.findViewById(R.id.imgSearchRide).performClick();
        assertEquals("Enter Search Keywords", ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        // Back both finishes this screen and launches MainActivity, so the two checks go together.
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
