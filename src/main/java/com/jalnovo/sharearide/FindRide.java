/*
 * Searches offered rides by a typed keyword and lists the results. Tapping a result stores it in
 * AppConst.selride and opens RideDetail. The search button calls findRideByKeyword with the
 * trimmed text, and its callback replaces list and builds a new adapter, so row positions index
 * list directly. Going back opens MainActivity.
 */
package com.jalnovo.sharearide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovo.sharearide.Model.M;
import com.jalnovo.sharearide.Model.RidePojo;
import com.jalnovo.sharearide.WebServices.APIService;
import com.jalnovo.sharearide.WebServices.RideAPI;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FindRide extends AppCompatActivity {
    ListView lvgetride;
    TextView tvmsg;
    String TAG = "Findride";
    /**
     * Holds the latest search results. It starts empty, so there is no row to tap until a search
     * succeeds.
     */
    List<RidePojo> list = new ArrayList<>();
    FindRideAdapter adapter;
    EditText edtSearchRide;
    ImageView imgSearchRide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_ride);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.backicon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        edtSearchRide = (EditText) findViewById(R.id.edtSearchRide);
        imgSearchRide = (ImageView) findViewById(R.id.imgSearchRide);
        lvgetride = (ListView) findViewById(R.id.lvgetride);
        tvmsg = (TextView) findViewById(R.id.tvmsg);
        // Both the message and the list start hidden, so the screen shows no results until the
        // first search answers.
        tvmsg.setVisibility(View.GONE);
        lvgetride.setVisibility(View.GONE);

        lvgetride.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppConst.selride = list.get(position);
                Intent intent = new Intent(FindRide.this, RideDetail.class);
                startActivity(intent);
            }
        });
        imgSearchRide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input that is only whitespace counts as empty: it shows a toast and sends no
                // request.
                if (edtSearchRide.getText().toString().trim().equals("")) {
                    Toast.makeText(FindRide.this, "Enter Search Keywords", Toast.LENGTH_SHORT).show();
                } else {
                    findRideByKeyword(edtSearchRide.getText().toString().trim());
                }
            }
        });
    }

    /**
     * Sends the keywords to a service built without a token. On success it shows either the list
     * or a no-results message, and it hides the loading dialog in both branches.
     */
    public void findRideByKeyword(String keywords) {
        M.showLoadingDialog(this);
        RideAPI rideAPI = APIService.createService(RideAPI.class);
        rideAPI.feedRideSearch(keywords, new retrofit.Callback<List<RidePojo>>() {

            @Override
            public void success(List<RidePojo> pojo, Response response) {
                list = pojo;
                if (list.size() != 0) {
                    lvgetride.setVisibility(View.VISIBLE);
                    tvmsg.setVisibility(View.GONE);
                    // The cast relies on the converter returning an ArrayList, because
                    // FindRideAdapter takes that type.
                    adapter = new FindRideAdapter(FindRide.this, (ArrayList<RidePojo>) list);
                    lvgetride.setAdapter(adapter);
                    M.hideLoadingDialog();
                } else {
                    tvmsg.setVisibility(View.VISIBLE);
                    lvgetride.setVisibility(View.GONE);
                    tvmsg.setText("Sorry! Rides not avaliable... Please Try Later... ");
                    M.hideLoadingDialog();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the dialog closes and the message replaces earlier results.
                M.hideLoadingDialog();
                System.out.print("error:" + error.getMessage());
                tvmsg.setVisibility(View.VISIBLE);
                lvgetride.setVisibility(View.GONE);
                tvmsg.setText("Sorry! Search failed... Please Try Later... ");
            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent it = new Intent(FindRide.this, MainActivity.class);
        finish();
        startActivity(it);
    }
}
