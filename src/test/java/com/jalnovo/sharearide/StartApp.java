/*
 * Prints the main screen's points and each offered ride after start(), as a readable view of the
 * seeded data. It asserts nothing.
 */
package com.jalnovo.sharearide;

import android.widget.ListView;
import android.widget.TextView;

import com.jalnovo.sharearide.Model.RidePojo;

import org.junit.Test;

/**
 * The start, kept out of the default test run: mvn -B test -Dtest=StartApp
 */
public class StartApp extends AppTestBase {

    @Test
    public void printStartScreen() throws Exception {
        MainActivity activity = start();
        ListView feed = (ListView) activity.findViewById(R.id.lvOfferedRide);
        TextView points = (TextView) activity.findViewById(R.id.tvPoints);
        System.out.println("Available points: " + points.getText());
        System.out.println("Offered rides:");
        for (int i = 0; i < feed.getAdapter().getCount(); i++) {
            // Adapter items are RidePojo objects, the same type the map intent carries.
            RidePojo ride = (RidePojo) feed.getAdapter().getItem(i);
            // One line per ride: route, date and time, seats and rider name.
            System.out.println("  " + ride.getSource() + " - " + ride.getDestination() + ", " + ride.getDate() + " "
                    + ride.getTime() + ", seats " + ride.getSeats() + ", rider " + ride.getUser_name());
        }
    }
}
