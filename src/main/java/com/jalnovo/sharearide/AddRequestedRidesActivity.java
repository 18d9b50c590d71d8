/*
 * Lets a user request a ride. The screen collects a name, a country code and mobile number, a
 * start and end place, and a start date and time, then posts them to the ride service. Places come
 * either from the two autocomplete fragments or from a map picker started for a result, and both
 * paths write the same text and coordinate fields. A background task loads the country list from
 * assets into the spinner, and a spinner selection fills the country-code box. Pressing next
 * checks the fields in a fixed order, compares the user's points with the deduction setting, and
 * calls sendRideRequest only after the user confirms.
 */
package com.jalnovo.sharearide;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.jalnovo.sharearide.Model.LoginModel;
import com.jalnovo.sharearide.Model.M;
import com.jalnovo.sharearide.WebServices.APIService;
import com.jalnovo.sharearide.WebServices.RideAPI;
import com.jalnovo.sharearide.countrylookup.Country;
import com.jalnovo.sharearide.countrylookup.CountryAdapter;
import com.jalnovo.sharearide.countrylookup.PhoneUtils;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocompleteFragment;
import com.google.android.gms.location.places.ui.PlaceSelectionListener;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Choices made in dialogs and callbacks are kept in the String fields below rather than read back
 * from widgets, so validation and the request both depend on the pickers having set those fields.
 */
public class AddRequestedRidesActivity extends AppCompatActivity implements View.OnClickListener {

    PlaceAutocompleteFragment source, destination;
    TextView txtPickStartingLocationMap, txtDestinationLocationMap;
    EditText edtStartDate, edtStartTime, edtNameDialog;
    Button btnnext;
    /**
     * dtfmt gives the date part and timefmt24 the zero-padded 24-hour time part of the start time
     * sent to the server; both are also used to show the picks in their fields.
     */
    SimpleDateFormat dtfmt = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat timefmt24 = new SimpleDateFormat("HH:mm:ss");
    GPSTracker tracker;
    DatePickerDialog.OnDateSetListener startdatePicker;

    /**
     * Place text and coordinates stay null until a place is picked; coordinates are kept as
     * decimal strings and joined as "lat,lng" when sent. messageStr holds the last confirmation
     * text and is sent along with the request.
     */
    String sourceText, sourceLat, sourceLng, destText, destLat, destLng, startDate, startTime, currentlocation, mobilenumber, username, messageStr;

    /**
     * One calendar serves the whole screen, so the date dialog reopens on the last chosen date.
     * Hour and minute are read once when the activity is built, so the time dialog always opens at
     * that time, not at the last pick.
     */
    final Calendar dateAndTime = Calendar.getInstance();
    int hour = dateAndTime.get(Calendar.HOUR_OF_DAY);
    int minute = dateAndTime.get(Calendar.MINUTE);
    /**
     * Countries grouped by numeric calling code, filled by AsyncPhoneInitTask; each code maps to a
     * list because several countries can share one code.
     */
    protected SparseArray<ArrayList<Country>> mCountriesMap = new SparseArray<ArrayList<Country>>();
    protected PhoneNumberUtil mPhoneNumberUtil = PhoneNumberUtil.getInstance();
    CountryAdapter mAdapter;
    Spinner spinner;
    EditText etphone, etmobile;
    TimePickerDialog startTimePicker;
     /**
      * Request codes passed to the map picker so onActivityResult can tell which end of the trip a
      * result belongs to.
      */
     static final int SOURCE_LOCATION =24;
    static final int DESTINATION_LOCATION =25;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_requested_ride_activity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Request Ride");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.backicon);
        tracker = new GPSTracker(this);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Views must be looked up before listeners are attached to them, and the spinner adapter
        // must exist before initCodes fills it in the background.
        initializeView();
        setListenerToView();
        initCodes(this);
        // Stored name and mobile number prefill the form when they exist.
        if (M.getUsername(this) != null) {
            edtNameDialog.setText(M.getUsername(this));
        }
        if (M.getMobileNumber(this) != null) {
            etmobile.setText(M.getMobileNumber(this));
        }
    }

    private void setListenerToView() {
        etphone.setOnClickListener(this);
        edtStartTime.setOnClickListener(this);
        edtStartDate.setOnClickListener(this);
        txtDestinationLocationMap.setOnClickListener(this);
        txtPickStartingLocationMap.setOnClickListener(this);
        btnnext.setOnClickListener(this);
    }

    private void initializeView() {
        edtNameDialog = (EditText) findViewById(R.id.edtNameDialog);
        spinner = (Spinner)
                findViewById(R.id.spinner);
        etphone = (EditText) findViewById(R.id.etphone);
        etmobile = (EditText) findViewById(R.id.etmobile);
        source = (PlaceAutocompleteFragment) getFragmentManager().findFragmentById(R.id.sourceautocomplete1);
        destination = (PlaceAutocompleteFragment) getFragmentManager().findFragmentById(R.id.destinationautocomplete1);
        txtPickStartingLocationMap = (TextView) findViewById(R.id.txtPickStartingLocationMap);
        txtDestinationLocationMap = (TextView) findViewById(R.id.txtDestinationLocationMap);
        edtStartDate = (EditText) findViewById(R.id.edtStartDate);
        edtStartTime = (EditText) findViewById(R.id.edtStartTime);
        btnnext = (Button) findViewById(R.id.btnnext);
        mAdapter = new CountryAdapter(this);
        spinner.setOnItemSelectedListener(mOnItemSelectedListener);
        spinner.setAdapter(mAdapter);

        // The current position is taken here only if GPS is on; it is taken again at submit time.
        if (tracker.isGPSEnabled) {
            currentlocation = tracker.getLatitude() + "," + tracker.getLongitude();
        }
        // Autocomplete picks overwrite whatever the map picker set earlier, and onActivityResult
        // overwrites autocomplete picks, so the last choice of either kind wins.
        source.setOnPlaceSelectedListener(new PlaceSelectionListener() {
            @Override
            public void onPlaceSelected(Place place) {
                sourceText = place.getName().toString();
                sourceLat = place.getLatLng().latitude + "";
                sourceLng = place.getLatLng().longitude + "";

            }

            @Override
            public void onError(Status status) {
                Log.e("Ride Request", "source onError: Status = " + status.toString());
                Toast.makeText(AddRequestedRidesActivity.this, "Source Place selection failed: " + status.getStatusMessage(),
                        Toast.LENGTH_SHORT).show();
            }
        });
        destination.setOnPlaceSelectedListener(new PlaceSelectionListener() {
            @Override
            public void onPlaceSelected(Place place) {
                destText = place.getName().toString();
                destLat = place.getLatLng().latitude + "";
                destLng = place.getLatLng().longitude + "";

            }

            @Override
            public void onError(Status status) {
                Log.e("Ride Request", "destination onError: Status = " + status.toString());
                Toast.makeText(AddRequestedRidesActivity.this, "Destination Place selection failed: " + status.getStatusMessage(),
                        Toast.LENGTH_SHORT).show();
            }
        });
        // The chosen date goes into the shared calendar first so the next dialog opens on it, then
        // is formatted once for display and once into startDate, which validation checks.
        startdatePicker = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                dateAndTime.set(Calendar.YEAR, year);
                dateAndTime.set(Calendar.MONTH, month);
                dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                edtStartDate.setText(dtfmt.format(dateAndTime.getTime()));
                startDate = dtfmt.format(dateAndTime.getTime());
            }

        };
    }

    /**
     * Every clickable view on the screen shares this handler and is told apart by its id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.etphone:
                // The code box opens the country spinner instead of taking typed input, so its
                // text comes from onItemSelected.
                spinner.performClick();
                break;
            case R.id.txtPickStartingLocationMap:
                startActivityForResult(new Intent(AddRequestedRidesActivity.this, SelectMapLocationActivity.class), SOURCE_LOCATION);
                break;
            case R.id.txtDestinationLocationMap:
                startActivityForResult(new Intent(AddRequestedRidesActivity.this, SelectMapLocationActivity.class), DESTINATION_LOCATION);
                break;
            case R.id.edtStartDate:
                DatePickerDialog d1 = new DatePickerDialog(AddRequestedRidesActivity.this, startdatePicker,
                        dateAndTime.get(Calendar.YEAR), dateAndTime.get(Calendar.MONTH), dateAndTime.get(Calendar.DAY_OF_MONTH));
                // The minimum is one second before now, so today stays selectable while earlier
                // days are blocked.
                d1.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                d1.show();
                break;
            case R.id.edtStartTime:
                // Opens in 24-hour mode at the hour and minute read when the activity was built.
                startTimePicker = new TimePickerDialog(
                        this,
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                                // Hour and minute are not zero padded here, so 9:05 gives
                                // "9:5:00"; the parse and format below pad it to "09:05:00".
                                startTime = selectedHour + ":" + selectedMinute + ":00";
                                Date rtime = null;
                                try {
                                    // On a parse failure the stack trace is printed, startTime
                                    // keeps the unpadded text and the field is left unchanged.
                                    rtime = timefmt24.parse(startTime);
                                    startTime = timefmt24.format(rtime);
                                    edtStartTime.setText(startTime);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        },
                        hour,
                        minute,
                        true
                );
                startTimePicker.setTitle("Select Start Time");
                startTimePicker.show();
                break;
            case R.id.btnnext:
                // Checks run in this order and only the first failure is shown. The mobile number
                // must be at least six characters after trimming, so "12345" is rejected and
                // "123456" passes.
                if (edtNameDialog.getText().toString().trim().equals("")) {
                    Toast.makeText(AddRequestedRidesActivity.this, "Enter name", Toast.LENGTH_SHORT).show();
                } else if (etmobile.getText().toString().trim().equals("") || etmobile.getText().toString().trim().length()<=5) {
                    Toast.makeText(AddRequestedRidesActivity.this, "Please enter valid mobile number", Toast.LENGTH_SHORT).show();
                } else if (sourceText == null || sourceText.equals("") || sourceLat == null || sourceLat.equals("")
                        || sourceLng == null || sourceLng.equals("")) {
                    Toast.makeText(AddRequestedRidesActivity.this, "Please choose starting location", Toast.LENGTH_SHORT).show();
                } else if (destText == null || destText.equals("") || destLat == null || destLat.equals("")
                        || destLng == null || destLng.equals("")) {
                    Toast.makeText(AddRequestedRidesActivity.this, "Please choose destination location", Toast.LENGTH_SHORT).show();
                } else if (startDate == null || startDate.equals("")) {
                    Toast.makeText(AddRequestedRidesActivity.this, "Please choose stating date", Toast.LENGTH_SHORT).show();
                } else if (startTime == null || startTime.equals("")) {
                    Toast.makeText(AddRequestedRidesActivity.this, "Please choose starting time", Toast.LENGTH_SHORT).show();
                } else {
                    username = edtNameDialog.getText().toString().trim();
                    // The full number is the country-code text followed by the local number, so
                    // "44" and "7700900123" give "447700900123".
                    mobilenumber = etphone.getText().toString().trim() + etmobile.getText().toString().trim();
                    if (tracker.isGPSEnabled) {
                        currentlocation = tracker.getLatitude() + "," + tracker.getLongitude();
                    } else {
                        currentlocation = "";
                    }
                    final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                    alertDialog.setTitle("Confirm Message");
                    // The deduction setting and the available points are both parsed as integers.
                    // With a deduction of 10, available points of 25 show the Yes/No confirmation,
                    // and 5 shows only the not-enough-points notice with nothing sent. Equal
                    // values, 10 and 10, still allow the request.
                    if (Integer.valueOf(AppConst.getSettingMessageByName("Requested Rides Deduct Points").getValue())
                            <= Integer.valueOf(AppConst.AVAIL_POINTS)) {
                        messageStr = "To Request a Ride, " + AppConst.getSettingMessageByName("Requested Rides Deduct Points").getValue()
                                + "  points will be deducted from your available points.";
                        alertDialog.setMessage(messageStr);
                        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                // The request goes out only from this button, after the dialog
                                // closes; messageStr then holds the deduction text, which is sent
                                // with it.
                                sendRideRequest();
                            }
                        });
                        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                    } else {
                        messageStr = "You Do not have enough points to create a Ride Request. Pls add Points. Tks.";
                        alertDialog.setMessage(messageStr);
                        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                    }
                    alertDialog.show();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored, so any earlier place is kept. The map picker returns the
        // address in "add" and the coordinates in "lat" and "lng".
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SOURCE_LOCATION:
                    sourceText = data.getStringExtra("add");
                    sourceLat = data.getStringExtra("lat");
                    sourceLng = data.getStringExtra("lng");
                    // Shows the map choice in the autocomplete box, so a place looks the same
                    // whichever path picked it.
                    source.setText(sourceText);
                    break;
                case DESTINATION_LOCATION:
                    destText = data.getStringExtra("add");
                    destLat = data.getStringExtra("lat");
                    destLng = data.getStringExtra("lng");
                    destination.setText(destText);
                    break;
                default:
                    break;
            }
        }
    }

    protected AdapterView.OnItemSelectedListener mOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                   long id) {
            Country c = (Country) spinner.getItemAtPosition(position);
            String country = c.getName().trim();
            System.out.println("countryname--" + country);
            // The box is cleared first, so the insert offset below always resolves to 0 and the
            // box ends up holding only the chosen country's code, with the cursor moved to its
            // end.
            etphone.getText().clear();
            etphone.getText().insert(etphone.getText().length() > 0 ? 1 : 0,
                    String.valueOf(c.getCountryCodeStr()));
            etphone.setSelection(etphone.length());

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    protected void initCodes(Context context) {
        new AsyncPhoneInitTask(context).execute();
    }

    /**
     * Posts the user id, trimmed name, combined phone number, both place names, both "lat,lng"
     * pairs, the start as date, a space and the time, the current location or an empty string, and
     * the confirmation text.
     */
    public void sendRideRequest() {

        M.showLoadingDialog(this);
        RideAPI rideAPI = APIService.createService(RideAPI.class);
        rideAPI.sendRideRequest(
                M.getID(this),
                edtNameDialog.getText().toString().trim(),
                mobilenumber,
                sourceText,
                destText,
                sourceLat + "," + sourceLng,
                destLat + "," + destLng,
                startDate + " " + startTime,
                currentlocation,
                messageStr,

                new Callback<LoginModel>() {
                    @Override
                    public void success(LoginModel pojo, Response response) {
                        // Only a success value of "1" shows the server message and closes the
                        // screen; any other value just hides the loading dialog and leaves the
                        // form filled for another try.
                        if (pojo.getSuccess().equals("1")) {
                            Toast.makeText(AddRequestedRidesActivity.this, pojo.getMessage(), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                        M.hideLoadingDialog();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A failed call hides the loading dialog and keeps the form filled so the
                        // user can send it again.
                        M.hideLoadingDialog();
                        System.out.print("error:fill vehicle:" + error.getMessage());
                        Toast.makeText(AddRequestedRidesActivity.this, "Ride request not sent. Please try again", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Reads the country list off the main thread, filling mCountriesMap as it goes, then hands the
     * list to the spinner adapter and preselects the stored country on the main thread.
     */
    protected class AsyncPhoneInitTask extends AsyncTask<Void, Void, ArrayList<Country>> {
        private Context mContext;
        /**
         * Index of the stored country in the list; it stays -1 when no name matches.
         */
        private int mSpinnerPosition = -1;

        public AsyncPhoneInitTask(Context context) {
            mContext = context;
        }

        @Override
        protected ArrayList<Country> doInBackground(Void... params) {
            // 233 is only the starting capacity; more lines simply grow the list.
            ArrayList<Country> data = new ArrayList<Country>(233);
            BufferedReader reader = null;
            // A read error ends the loop without notice and the countries read so far are
            // returned, possibly none.
            try {
                reader = new BufferedReader(
                        new InputStreamReader(mContext.getApplicationContext()
                                .getAssets().open("countries.dat"), "UTF-8"));

                // read the country list line by line
                String mLine;
                int i = 0;
                // Each line of countries.dat becomes one Country, and its line index i is kept as
                // its number, which onPostExecute uses as the spinner position.
                while ((mLine = reader.readLine()) != null) {
                    // process line
                    Country c = new Country(mContext, mLine, i);
                    data.add(c);

                    // add to map
                    ArrayList<Country> list = mCountriesMap.get(c.getCountryCode());
                    // The first country seen with a given code creates that code's list; later
                    // ones with the same code are added to it.
                    if (null == list) {
                        list = new ArrayList<Country>();
                        mCountriesMap.put(c.getCountryCode(), list);
                    }
                    list.add(c);
                    i++;
                }
            } catch (IOException e) {
            } finally {
                // The reader is closed whether or not reading succeeded, and a close error is
                // ignored.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                    }
                }
            }

            // The phone-based region lookup runs only when the mobile box is empty.
            if (TextUtils.isEmpty(etmobile.getText())) {
                PhoneUtils.getCountryRegionFromPhone(mContext);
            }
            return data;
        }

        @Override
        protected void onPostExecute(ArrayList<Country> data) {
            System.out.println(M.getCountryName(AddRequestedRidesActivity.this));
            if (data!=null){
                // The name must equal the stored country name exactly, and the first match wins.
                for (Country c : data){
                    if (c.getName().equals(M.getCountryName(AddRequestedRidesActivity.this))){
                        mSpinnerPosition =c.getNum();
                        break;
                    }
                }
            }
            // The adapter is filled before selecting, so the found position exists in the spinner.
            mAdapter.addAll(data);
            // preselect the stored country
            if (mSpinnerPosition > 0) {
                // Index 0 is never preselected because the check is greater than zero. Selecting
                // fires onItemSelected, which writes that country's code into the phone box.
                spinner.setSelection(mSpinnerPosition);
            }
        }
    }
}
