/*
 * Parses one "name,code" line into a country name, an integer dialing code and the line's index,
 * and formats them for display as "name (+code)".
 */
package com.jalnovo.sharearide.countrylookup;

import android.content.Context;

/**
 * One line of countries.dat, "name,code", and its place in the file.
 */
public class Country {
    private String mName;
    private int mCountryCode;
    private int mNum;

    public Country(Context context, String str, int num) {
        String[] data = str.split(",");
        mName = data[0];
        // Only the code is trimmed, so "India, 91" gives the name "India" and the code 91.
        mCountryCode = Integer.parseInt(data[1].trim());
        mNum = num;
    }

    public String getName() {
        return mName;
    }

    public int getCountryCode() {
        return mCountryCode;
    }

    public String getCountryCodeStr() {
        return "+" + mCountryCode;
    }

    public int getNum() {
        return mNum;
    }

    @Override
    public String toString() {
        return mName + " (" + getCountryCodeStr() + ")";
    }
}
