/*
 * Backs a list view with the given list of RidePojo rows. Count, items and ids come straight from
 * that list. Each row view is inflated once and then filled by RideDetail.showRide, the same
 * method that fills the ride detail screen.
 */
package com.jalnovo.sharearide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnovo.sharearide.Model.RidePojo;

import java.util.ArrayList;

/**
 * Offered ride rows: places, date and time, seats.
 */
public class FindRideAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied, so changes made to the caller's list show up here once the
     * adapter is told the data changed.
     */
    private ArrayList<RidePojo> listData;
    private LayoutInflater layoutInflater;

    public FindRideAdapter(Context aContext, ArrayList<RidePojo> listData) {
        this.listData = listData;
        layoutInflater = LayoutInflater.from(aContext);
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row's position serves as its id, so row 3 has id 3.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; showRide then overwrites all three of its texts.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.ride_list_item, null);
        }
        RideDetail.showRide(convertView, listData.get(position));
        return convertView;
    }
}
