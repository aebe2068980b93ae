/*
 * Collects the user's age and gender, validates them, then continues in one of three ways set by
 * the "fromButton" extra. With 2 it opens SignUpActivity with age and gender, and closes with
 * result 123 when sign-up returns 123. With 1 it returns result 124 at once. With 3 it registers
 * the device through DeviceLoadingRequest and finishes in onServiceResponse once mNetworkHandler
 * delivers the reply. The two checkboxes act as a single choice, kept in step by their listeners
 * and by the clickable labels.
 */
package com.norlelor.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.amazonaws.mobileconnectors.amazonmobileanalytics.AnalyticsEvent;
import com.norlelor.R;
import com.norlelor.dto.DeviceLoading;
import com.norlelor.dto.DeviceLoadingResponse;
import com.norlelor.pref.MySharedPreference;
import com.norlelor.utils.DeviceDetailUtil;
import com.norlelor.utils.GlobalUtil;
import com.norlelor.webservices.DeviceLoadingRequest;
import com.norlelor.webservices.EventType;

public class DemographicActivity extends BaseMainActivity {
    private EditText mAgeText;
    private String mAge;
    private TextView mMaleText,mFemaleText;
    private CheckBox mMaleCheckBox, mFemaleCheckBox;
    /**
     * Set by the checkbox listeners; when neither box is checked it holds the opposite of the last
     * box cleared, but onContinueClick reads it only after a box is checked.
     */
    private String mGender;
    /**
     * Taken from the "fromButton" extra; with 0 or any value other than 1, 2 or 3, a valid
     * Continue does nothing.
     */
    private int mFromButton = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demographic);
        
        mFromButton = getIntent().getIntExtra("fromButton", 0);

        mAgeText = (EditText) findViewById(R.id.edit_text_age);
        mMaleText = (TextView) findViewById(R.id.textmale);
        mFemaleText = (TextView) findViewById(R.id.textfemale);
        mMaleCheckBox = (CheckBox) findViewById(R.id.male);
        mFemaleCheckBox = (CheckBox) findViewById(R.id.female);
        
        
        // Checking one box clears the other, and that setChecked fires the other listener's else
        // branch, so mGender ends on the box just checked: checking male sets "male" twice.
        mMaleCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mFemaleCheckBox.setChecked(false);
                    mFemaleText.setTextColor(getResources().getColor(R.color.text_grey));
                    mMaleText.setTextColor(getResources().getColor(R.color.text_blue));
                    mGender = "male";

                } else {
                    mMaleText.setTextColor(getResources().getColor(R.color.text_grey));
                    mGender = "female";
                }
            }
        });

        mFemaleCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mMaleCheckBox.setChecked(false);
                    mMaleText.setTextColor(getResources().getColor(R.color.text_grey));
                    mFemaleText.setTextColor(getResources().getColor(R.color.text_blue));
                    mGender = "female";
                } else {
                    mFemaleText.setTextColor(getResources().getColor(R.color.text_grey));
                    mGender = "male";
                }
            }
        });
        

    }

    /*
     * On [CONTINUE] button click
     */
    public void onContinueClick(View view) {
        hideKeyboard();
        mAge = mAgeText.getText().toString();

        // Checks run in this order: input present, input passes GlobalUtil.isValidPhone, age
        // within range, then a gender chosen; the first failing check picks the alert.
        if (GlobalUtil.isNull(mAge)) {
            showToast(getString(R.string.invalid_entry), getString(R.string.alert_enter_age),
                    R.drawable.alert_close_icon, R.drawable.pink_alert);
        } else if (mAge.length() == 0 || GlobalUtil.isValidPhone(mAge)) {
            // Bounds are inclusive: "12" and "111" are rejected, while "13" and "110" pass.
            if (Integer.valueOf(mAge) < 13 || Integer.valueOf(mAge) > 110) {
                showToast(getString(R.string.invalid_entry), getString(R.string.alert_age_limit),
                        R.drawable.alert_close_icon, R.drawable.pink_alert);
            } else if (mFemaleCheckBox.isChecked() || mMaleCheckBox.isChecked()) {
                // The request code 123 used here is the one onActivityResult matches.
                if (mFromButton == 2) {
                    Intent intent = new Intent(this, SignUpActivity.class);
                    intent.putExtra("Gender", mGender);
                    intent.putExtra("Age", Integer.valueOf(mAge));
                    intent.putExtra("fromButton", mFromButton);
                    startActivityForResult(intent, 123);
                } else if(mFromButton == 1) {
                    // Returns result 124 with no further steps; a successful device registration
                    // returns the same code.
                    setResult(124);
                    finish();
                }else if(mFromButton == 3){
                    getDeviceDetails();
                }
            } else {
                showToast(getString(R.string.invalid_selection), getString(R.string.alert_select_gender),
                        R.drawable.alert_close_icon, R.drawable.pink_alert);
            }
        } else {
            showToast(getString(R.string.invalid_entry), getString(R.string.alert_valid_age),
                    R.drawable.alert_close_icon, R.drawable.pink_alert);

        }

    }

    /**
     * Service call to get device loading service
     */
    private void getDeviceDetails() {
        // Each device field passes through getValidStringValue before it goes into the request.
        DeviceDetailUtil deviceUtil = new DeviceDetailUtil(this);
        DeviceLoading device = new DeviceLoading();
        device.setUdid(GlobalUtil.getValidStringValue(deviceUtil.getUUId()));
        device.setOs("android");
        device.setNumber(GlobalUtil.getValidStringValue(deviceUtil.getNumber()));
        device.setCarrier(GlobalUtil.getValidStringValue(deviceUtil.getCarrier()));
        
        // Progress is shown before the request starts; it is hidden by mNetworkHandler's failure
        // codes or by onServiceResponse, and otherwise cancelled in onDestroy after finish.
        showProgress();

        // The reply arrives as a message on mNetworkHandler, which sends code 14 on to
        // onServiceResponse.
        DeviceLoadingRequest deviceLoadingRequest = new DeviceLoadingRequest(
                this, mNetworkHandler, device.createRequest(),
                getString(R.string.post_method));
        deviceLoadingRequest.start();
    }

    
    
    /**
     * Handle service call response
     */
    @Override
    public void onServiceResponse(Message message) {
        // 16: response of the device loading service
        if (message.arg1 == EventType.DEVICE_LOADING) {
            // Only a DeviceLoadingResponse payload is read; any other payload counts as failure
            // and closes the screen.
            if (message.obj instanceof DeviceLoadingResponse) {
                hideProgress();
                DeviceLoadingResponse deviceLoadingResponse = (DeviceLoadingResponse) message.obj;
                if(deviceLoadingResponse.getERROR() == null){
                    // Success needs no ERROR, a STATUS equal to "SUCCESS" ignoring case, and a
                    // non-null uid; the uid is saved before the result is set.
                    if(deviceLoadingResponse.getSTATUS().equalsIgnoreCase("SUCCESS") && deviceLoadingResponse.getUid()!=null){
                        MySharedPreference.setUid(deviceLoadingResponse.getUid(), this);
                        setResult(124);
                        finish();
                        // finish only schedules the close, so this preference write and the event
                        // below still run.
                        MySharedPreference.setSkipLoginStatus(true, this);
                    }else{
                        showToast(getString(R.string.error_device_loading_unsuccessful));
                        finish();
                    }
                }else{
                    showToast(getString(R.string.error), getString(R.string.error_device_loading), R.drawable.alert_close_icon, R.drawable.pink_alert);
                    finish();
                }
                
            }else{
                showToast(getString(R.string.error_device_loading_unsuccessful));
                finish();
            }
            // Recorded on every device-loading reply, success or failure, with whatever ids are
            // stored at that point.
            fireDemographicEvent();

        }
    }
    
    
    /**
     * fire Demographic Event
     */
    private void fireDemographicEvent() {
        // analytics is null when setup in onCreate failed, and then no event is recorded.
        if (analytics == null) {
            return;
        }
        // Attribute values come from MySharedPreference, so after a success the uid just saved is
        // included.
        AnalyticsEvent demographicsEvent = analytics.getEventClient()
                .createEvent("Demographic")
                .withAttribute("User Id",
                        MySharedPreference.getUid(this))
                .withAttribute("UUID",
                        MySharedPreference.getUUId(this))
                .withAttribute("Device Id",
                        MySharedPreference.getDeviceId(this));
        analytics.getEventClient().recordEvent(demographicsEvent);

    }


    /**
     * On bottom login button click
     * 
     * @param view
     */
    public void onLoginClick(View view) {

        finish();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a 123 result from the sign-up request closes this screen and passes 123 on; any
        // other result leaves the user here.
        if (requestCode == 123 && resultCode == 123) {
            setResult(123);

            finish();
        }

    }

    /**
     * On click of female text
     * @param view
     */
    public void onFemaleClick(View view) {
        // setChecked fires the checkbox listener, which repeats these color and gender updates, so
        // the box and its label end in the same state either way.
        mFemaleCheckBox.setChecked(!mFemaleCheckBox.isChecked());
        if (mFemaleCheckBox.isChecked()) {
            mMaleCheckBox.setChecked(false);
            mMaleText.setTextColor(getResources().getColor(R.color.text_grey));
            mFemaleText.setTextColor(getResources().getColor(R.color.text_blue));
            mGender = "female";

        } else {
            mFemaleText.setTextColor(getResources().getColor(R.color.text_grey));
            mGender = "male";
        }
    }

    /**
     * On click of male text
     * @param view
     */
    public void onMaleClick(View view) {
        mMaleCheckBox.setChecked(!mMaleCheckBox.isChecked());
        if (mMaleCheckBox.isChecked()) {
            mFemaleCheckBox.setChecked(false);
            mFemaleText.setTextColor(getResources().getColor(R.color.text_grey));
            mMaleText.setTextColor(getResources().getColor(R.color.text_blue));
            mGender = "male";
        } else {
            mMaleText.setTextColor(getResources().getColor(R.color.text_grey));
            mGender = "female";
        }
    }

}
