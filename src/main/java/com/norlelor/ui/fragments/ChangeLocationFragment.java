/*
 * Lets the user set their location from a GPS fix or by typing a zip code or a city and state,
 * then opens OffersFragment. Manual entry checks the fields and the network, shows the progress
 * dialog and starts a LocationZipUpdateRequest or a LocationCityStateUpdateRequest with the
 * inherited mNetworkHandler. The reply comes back through onServiceResponse, which on success
 * stores the city name and coordinates in MySharedPreference. The GPS path reads a fix through
 * LocationUtil, saves its coordinates and navigates without a web request. Both paths share
 * isServiceRunning, which is set when a path goes ahead and cleared in onServiceResponse.
 */
package com.norlelor.ui.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.norlelor.Constants;
import com.norlelor.R;
import com.norlelor.dto.LocationCityStateUpdateResponse;
import com.norlelor.dto.LocationZipUpdateResponse;
import com.norlelor.pref.MySharedPreference;
import com.norlelor.ui.activities.HomeActivity;
import com.norlelor.utils.GlobalUtil;
import com.norlelor.utils.LocationUtil;
import com.norlelor.webservices.EventType;
import com.norlelor.webservices.LocationCityStateUpdateRequest;
import com.norlelor.webservices.LocationZipUpdateRequest;

public class ChangeLocationFragment extends BaseMainFragment implements View.OnClickListener, LocationListener {
    private Button mGPSButton;
    private Button mZipButton;
    private ToggleButton mLocationToggle;
    private EditText mStateEditText;
    private EditText mCityEditText;
    private LocationUtil mLocationUtil;
    private LocationCityStateUpdateRequest mLocationCityStateUpdateRequest;
    private LocationZipUpdateRequest mLocationZipUpdateRequest;
    private TextView mPreviousLocation;
    /**
     * The last stored location name, read once when the view is created and shown as the previous
     * location.
     */
    private String mPreviLocationName;

    /*  This is to avoid service call multiple times*/
    private boolean isServiceRunning = false;

    public ChangeLocationFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_change_location, container, false);
        mStateEditText = (EditText) view.findViewById(R.id.edit_text_state);
        mCityEditText = (EditText) view.findViewById(R.id.edit_text_city);
        mPreviousLocation = (TextView) view.findViewById(R.id.previous_location);
        mGPSButton = (Button) view.findViewById(R.id.button_gps);
        mZipButton = (Button) view.findViewById(R.id.button_zip);
        mLocationToggle = (ToggleButton) view.findViewById(R.id.location_toggle);
        mGPSButton.setOnClickListener(this);
        mZipButton.setOnClickListener(this);
        // The fragment starts in city and state mode, which matches the unchecked toggle with both
        // fields visible.
        mLocationToggle.setChecked(false);
        mCityEditText.setVisibility(View.VISIBLE);
        mStateEditText.setVisibility(View.VISIBLE);
        mLocationToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked means zip mode: the city field is reused for the zip code with numeric
                // input, and the state field is hidden but still takes up its space.
                if (mLocationToggle.isChecked()) {
                    mCityEditText.setVisibility(View.VISIBLE);
                    mCityEditText.setHint("Zip Code");
                    mCityEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                    mStateEditText.setVisibility(View.INVISIBLE);
                } else {
                    mCityEditText.setVisibility(View.VISIBLE);
                    mCityEditText.setHint("City");
                    mCityEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                    mStateEditText.setVisibility(View.VISIBLE);
                }
            }
        });
        // The state is picked from the R.array.states list in a dialog, and the keyboard is hidden
        // first so that it does not cover the list.
        mStateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                final String [] states = getResources().getStringArray(R.array.states);
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setTitle("States");
                builder.setItems(states, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        // The item index from the dialog points into the same array that filled
                        // the list.
                        mStateEditText.setText(states[item]);
                        dialog.cancel();
                    }
                });
                AlertDialog alert = builder.create();

                alert.show();
            }
        });

        mPreviLocationName = MySharedPreference.getUpdatedLocationName(getActivity());
        // An empty name means no location was stored, and the label is then blanked.
        // getUpdatedLocationName must not return null, because equalsIgnoreCase is called on its
        // result.
        if(!mPreviLocationName.equalsIgnoreCase("")){
            // The \r\n puts the name on a second line under the heading.
            mPreviousLocation.setText("Previous location\r\n" + mPreviLocationName);
        }else{
            mPreviousLocation.setText("");
        }

        // Shows the keyboard on entry and resizes the window so the fields stay above it.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE |
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.button_gps:
            hideKeyboard();
        	initializeLocationService();
            break;
        case R.id.button_zip:
            hideKeyboard();
            // Manual entry clears the GPS-selected flag even when the checks below then fail.
            MySharedPreference.setGPSSelected(false, getActivity());
            if(!isServiceRunning) {
                // In zip mode the zip code is read from the city field, because the toggle reuses
                // that field.
                if (mLocationToggle.isChecked()) {
                    if (!GlobalUtil.isNull(mCityEditText.getText().toString())) {
                        if (GlobalUtil.isNetworkAvailable(mActivity)) {
                            // The flag is set before the request starts, so a second tap before
                            // the response arrives is ignored.
                            isServiceRunning = true;
                            showProgress();
                            // The request gets mNetworkHandler, so its status codes reach
                            // BaseMainFragment's handler, which forwards the response to
                            // onServiceResponse.
                            mLocationZipUpdateRequest = new LocationZipUpdateRequest(getActivity(), mNetworkHandler, mCityEditText.getText().toString(), getString(R.string.post_method));
                            mLocationZipUpdateRequest.start();
                        } else {
                            // No request was started, so this only hides a dialog left from an
                            // earlier call.
                            hideProgress();
                            showNetworkToast();
                        }
                    }
                    else {
                        showToast(mActivity, getString(R.string.invalid_entry), getString(R.string.enter_zip), R.drawable.alert_close_icon, R.drawable.pink_alert);
                    }
                }
                else {
                    // The city is checked before the state, so when both are empty the user is
                    // asked for the city first.
                    if(!GlobalUtil.isNull(mCityEditText.getText().toString())) {
                        if (!GlobalUtil.isNull(mStateEditText.getText().toString())) {
                            if (GlobalUtil.isNetworkAvailable(mActivity)) {
                                isServiceRunning = true;
                                showProgress();
                                mLocationCityStateUpdateRequest = new LocationCityStateUpdateRequest(getActivity(), mNetworkHandler, mCityEditText.getText().toString(), mStateEditText.getText().toString(), getString(R.string.post_method));
                                mLocationCityStateUpdateRequest.start();
                            } else {
                                hideProgress();
                                showNetworkToast();
                            }
                        } else {
                            showToast(mActivity, getString(R.string.invalid_entry), getString(R.string.enter_state), R.drawable.alert_close_icon, R.drawable.pink_alert);
                        }
                    }
                    else {
                        showToast(mActivity, getString(R.string.invalid_entry), getString(R.string.enter_city), R.drawable.alert_close_icon, R.drawable.pink_alert);
                    }
                }
            }
            break;
        }
    }

    private void initializeLocationService() {
        mLocationUtil = LocationUtil.getInstance(getActivity());
        // GPS is marked as selected, and a fix is read, only when checkForGPSSettings returns
        // true.
        if (mLocationUtil.checkForGPSSettings(getActivity())) {
        	MySharedPreference.setGPSSelected(true, getActivity());
        	refreshLocation();
        }
    }

    private void refreshLocation() {
        // getCurrentLocation can return null, for example before any fix exists, and that case
        // shows the error toast.
        Location location = mLocationUtil.getCurrentLocation();
        if (location != null) {
            // Clears the location-updated flag that a successful zip or city lookup sets, then
            // handles the fix through the listener callback.
            MySharedPreference.setLocationUpdated(false, getActivity());
            onLocationChanged(location);
        } else {
            showToast(mActivity, getString(R.string.error), getString(R.string.alert_error_get_location), R.drawable.alert_close_icon, R.drawable.pink_alert);
            hideProgress();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Coordinates are kept as floats, about 7 significant digits; near 37 degrees a float
        // steps by about 0.000004, so 37.7749295 is stored only approximately.
        LocationUtil.setLatitude((float) location.getLatitude(), getActivity());
        LocationUtil.setLongitude((float) location.getLongitude(), getActivity());
        // While a request is outstanding the fix is still saved, but no toast or navigation
        // follows.
        if(!isServiceRunning) {
            if (GlobalUtil.isNetworkAvailable(mActivity)) {
                isServiceRunning = true;
                // The GPS path makes no web request: it reports success right away and opens the
                // offers screen.
                showToast(mActivity, getString(R.string.location_updated), getString(R.string.location_update_successfully), R.drawable.alert_info_icon, R.drawable.blue_alert);
                ((HomeActivity) getActivity()).showFragment(getResources().getString(R.string.title_offers), new OffersFragment(), false);
            } else {
                hideProgress();
                showNetworkToast();
            }
        }
    }

    /**
     * The other LocationListener callbacks have empty bodies.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onServiceResponse(Message msg) {
        // Cleared before any branching, so every response, success or error, lets the Zip button
        // start a new request.
        isServiceRunning = false;
        hideProgress();
        // arg1 == 2 marks the response of a POST request
        if (msg.arg1 == EventType.LOCATION_UPDATE) {
            if(msg.obj instanceof LocationZipUpdateResponse) {
                LocationZipUpdateResponse locationZipUpdateResponse = (LocationZipUpdateResponse) msg.obj;
                if (locationZipUpdateResponse != null) {
                    // Success needs both error and host to be null; a host with no error is
                    // handled in the next branch.
                    if (locationZipUpdateResponse.getError() == null && locationZipUpdateResponse.getHost() == null) {
                        // The latitude arrives as a string, and a value that parses to 0, such as
                        // "0" or "0.0", is treated as no match.
                        if(Double.parseDouble(locationZipUpdateResponse.getLatitude()) != 0) {
                            MySharedPreference.setLocationUpdated(true, getActivity());
                            showToast(mActivity, getString(R.string.location_updated), getString(R.string.location_update_successfully), R.drawable.alert_info_icon, R.drawable.blue_alert);
                            // If a parse in this block throws, both stored coordinates are reset
                            // to 0. For example, latitude "40.7" with longitude "abc" first stores
                            // 40.7, then setLONG's parse throws and the catch writes 0 to both,
                            // while the city name stays saved.
                            try {
                                MySharedPreference.setUpdatedLocationName(locationZipUpdateResponse.getCity(), getActivity());
                                MySharedPreference.setLAT(Float.parseFloat(locationZipUpdateResponse.getLatitude()), getActivity());
                                MySharedPreference.setLONG(Float.parseFloat(locationZipUpdateResponse.getLongitude()), getActivity());
                            }catch (Exception e){
                                MySharedPreference.setLAT(0, getActivity());
                                MySharedPreference.setLONG(0, getActivity());
                            }
                            ((HomeActivity) getActivity()).showFragment(getResources().getString(R.string.title_offers), new OffersFragment(), false);
                        }else {
                            showToast(mActivity, getString(R.string.error), getString(R.string.alert_enter_valid_zip_city), R.drawable.alert_close_icon, R.drawable.pink_alert);
                        }
                    }else if(!GlobalUtil.isNull(locationZipUpdateResponse.getHost())){
                        // The response names another server: the base URL becomes host +
                        // "/mobile/", Constants.BASE_URL is reloaded from preferences so later
                        // requests use it, and the zip field is cleared for a new attempt without
                        // navigating away.
                        String tempUrl = locationZipUpdateResponse.getHost();
                        MySharedPreference.setBaseUrl(tempUrl+ "/mobile/",getActivity());
                        Constants.BASE_URL = MySharedPreference.getBaseUrl(getActivity());
                        showToast(mActivity, "Hosting Server", "Now using "+ tempUrl, R.drawable.alert_info_icon, R.drawable.blue_alert);
                        mCityEditText.getText().clear();
                    }else {
                        // ZERO_RESULTS and INVALID_REQUEST both mean a bad postal code; any other
                        // error string gives the generic invalid-location message.
                        switch (locationZipUpdateResponse.getError()) {
                            case "ZERO_RESULTS":
                            case "INVALID_REQUEST":
                                showToast(mActivity, getString(R.string.error), getString(R.string.incorrect_postalcode), R.drawable.alert_close_icon, R.drawable.pink_alert);
                                break;
                            default:
                                showToast(mActivity, getString(R.string.error), getString(R.string.invalid_location), R.drawable.alert_close_icon, R.drawable.pink_alert);
                                break;
                        }
                    }
                }else {
                    showToast(mActivity, getString(R.string.error), getString(R.string.location_update_error), R.drawable.alert_close_icon, R.drawable.pink_alert);
                }
            }else if(msg.obj instanceof LocationCityStateUpdateResponse) {
                LocationCityStateUpdateResponse locationCityStateUpdateResponse = (LocationCityStateUpdateResponse) msg.obj;
                if (locationCityStateUpdateResponse != null) {
                    if (locationCityStateUpdateResponse.getError() == null) {
                        if(Double.parseDouble(locationCityStateUpdateResponse.getLatitude()) != 0) {
                            MySharedPreference.setLocationUpdated(true, getActivity());
                            showToast(mActivity, getString(R.string.location_updated), getString(R.string.location_update_successfully), R.drawable.alert_info_icon, R.drawable.blue_alert);
                            try {
                                MySharedPreference.setUpdatedLocationName(locationCityStateUpdateResponse.getCity(), getActivity());
                                MySharedPreference.setLAT(Float.parseFloat(locationCityStateUpdateResponse.getLatitude()), getActivity());
                                MySharedPreference.setLONG(Float.parseFloat(locationCityStateUpdateResponse.getLongitude()), getActivity());
                            }catch (Exception e){
                                MySharedPreference.setLAT(0, getActivity());
                                MySharedPreference.setLONG(0, getActivity());
                            }
                            ((HomeActivity) getActivity()).showFragment(getResources().getString(R.string.title_offers), new OffersFragment(), false);
                        }else{
                            showToast(mActivity, getString(R.string.error), getString(R.string.invalid_location), R.drawable.alert_close_icon, R.drawable.pink_alert);
                        }
                    } else {
                        // Unlike the zip case, each error code gets its own message here.
                        switch (locationCityStateUpdateResponse.getError()) {
                            case "ZERO_RESULTS":
                                showToast(mActivity, getString(R.string.error), getString(R.string.incorrect_city_state), R.drawable.alert_close_icon, R.drawable.pink_alert);
                                break;
                            case "INVALID_REQUEST":
                                showToast(mActivity, getString(R.string.error), getString(R.string.invalid_city_request), R.drawable.alert_close_icon, R.drawable.pink_alert);
                                break;
                            default:
                                showToast(mActivity, getString(R.string.error), getString(R.string.invalid_location), R.drawable.alert_close_icon, R.drawable.pink_alert);
                                break;
                        }
                    }
                }else{
                    showToast(mActivity, getString(R.string.error), getString(R.string.location_update_error), R.drawable.alert_close_icon, R.drawable.pink_alert);
                }
            }else{
                showToast(mActivity, getString(R.string.error), getString(R.string.location_update_error), R.drawable.alert_close_icon, R.drawable.pink_alert);
            }
        }else{
            // A response whose arg1 is not LOCATION_UPDATE is also reported as a failed update.
            showToast(mActivity, getString(R.string.error), getString(R.string.location_update_error), R.drawable.alert_close_icon, R.drawable.pink_alert);

        }
    }

}
