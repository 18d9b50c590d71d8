package com.jalnovo.sharearide.countrylookup;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Spinner rows of countries, each showing its name and code.
 */
public class CountryAdapter extends ArrayAdapter<Country> {

    public CountryAdapter(Context context) {
        super(context, android.R.layout.simple_spinner_item);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
