/*
 * Builds the start screen in a fixed order. It asks for location permission when it is missing,
 * starts the settings and CMS loads, calls AppConst.getCurrencyCodeList, and shows the feed
 * fragment only on a first creation. Each resume refreshes the points text. The loaded lists land
 * in shared AppConst lists. The menu either swaps the fragment in the container or opens the
 * ride-search and points-table screens.
 */
package com.jalnovo.sharearide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.jalnovo.sharearide.Model.CMSModel;
import com.jalnovo.sharearide.Model.SettingMsgModel;
import com.jalnovo.sharearide.WebServices.APIService;
import com.jalnovo.sharearide.WebServices.CategoryAPI;
import com.jalnovo.sharearide.common.logger.Log;
import com.jalnovo.sharearide.common.logger.LogWrapper;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The start screen: loads the settings, CMS pages, currency codes and available points, and
 * holds the feed, my requested rides and the admin messages; the menu reaches every screen.
 */
public class MainActivity extends AppCompatActivity {
    static final int LOCATION_PERMISSION = 1;
    TextView tvPoints;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Set before anything logs through common.logger.Log, which drops entries while no node is
        // set.
        Log.setLogNode(new LogWrapper());
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        setSupportActionBar(toolbar);
        tvPoints = (TextView) findViewById(R.id.tvPoints);
        // The request is asynchronous, so the loads below start before the user answers.
        if (!PermissionUtils.isLocationPermissionGranted(this)) {
            PermissionUtils.requestPermissions(this, LOCATION_PERMISSION,
                    android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        loadSettings();
        AppConst.getCurrencyCodeList(this);
        // On a recreation, such as a rotation, the fragment manager restores the fragment already
        // shown, so adding the feed again would replace it.
        if (savedInstanceState == null) {
            showFragment(new FeedActivity());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the points text is refreshed each time, not only
        // on first launch.
        AppConst.getAvailablePoints(this, tvPoints);
    }

    void loadSettings() {
        CategoryAPI categoryAPI = APIService.createService(CategoryAPI.class);
        categoryAPI.getSettingMessages(new Callback<List<SettingMsgModel>>() {
            @Override
            public void success(List<SettingMsgModel> settingMsgModels, Response response) {
                // Clearing before adding keeps a single copy of each entry when the load runs
                // again, as after the activity is recreated.
                AppConst.SETTING_MSG.clear();
                AppConst.SETTING_MSG.addAll(settingMsgModels);
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the shared list keeps what it held before, which is empty on a first
                // launch.
                System.out.println("error" + error.getMessage());
            }
        });
        categoryAPI.getCMSPages(new Callback<List<CMSModel>>() {
            @Override
            public void success(List<CMSModel> cmsModels, Response response) {
                AppConst.CMS_PAGES.clear();
                AppConst.CMS_PAGES.addAll(cmsModels);
            }

            @Override
            public void failure(RetrofitError error) {
                System.out.println("error" + error.getMessage());
            }
        });
    }

    void showFragment(Fragment fragment) {
        // replace removes whatever fragment is in the container, so only one of the feed,
        // requested-rides and messages fragments is shown at a time.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Fragment items swap the container in place, while the find-ride and points items start
        // separate activities on top of this one. Unknown ids go to the superclass.
        switch (item.getItemId()) {
            case R.id.menu_feed:
                showFragment(new FeedActivity());
                return true;
            case R.id.menu_requested_rides:
                showFragment(new RidesRequestedFragment());
                return true;
            case R.id.menu_messages:
                showFragment(new AdminMessageFragment());
                return true;
            case R.id.menu_find_ride:
                startActivity(new Intent(this, FindRide.class));
                return true;
            case R.id.menu_points:
                startActivity(new Intent(this, PointsTableActivity.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
