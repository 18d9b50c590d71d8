/*
 * Fills the detail screen from the ride stored in AppConst.selride, which must be set before this
 * activity starts. It shares its field filling with the list rows through showRide. The toolbar's
 * back arrow acts like the system back key.
 */
package com.jalnovo.sharearide;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.jalnovo.sharearide.Model.RidePojo;

/**
 * Shows the ride held in AppConst.selride.
 */
public class RideDetail extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ride_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Ride Detail");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.backicon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The whole content root is searched, so this screen's layout must hold the same route,
        // datetime and txtSeats ids as a list row.
        showRide(findViewById(android.R.id.content), AppConst.selride);
        ((TextView) findViewById(R.id.txtName)).setText("Rider : " + AppConst.selride.getUser_name());
    }

    /**
     * Fills the route, date and time and seats of a ride row or of the detail screen.
     */
    static void showRide(View view, RidePojo ride) {
        ((TextView) view.findViewById(R.id.route)).setText(ride.getSource() + " - " + ride.getDestination());
        ((TextView) view.findViewById(R.id.datetime)).setText(ride.getDate() + " " + ride.getTime());
        ((TextView) view.findViewById(R.id.txtSeats)).setText("Seats : " + ride.getSeats());
    }
}
