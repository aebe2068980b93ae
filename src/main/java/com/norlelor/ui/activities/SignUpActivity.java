/*
 * Collects the sign-up form, checks it locally, then runs a chain of network requests: device
 * registration, then account sign-up, then a demographic submission built from the gender and age
 * passed in the launching intent. Each request is started with mNetworkHandler, and its reply
 * comes back through onServiceResponse. That method branches on message.arg1 and starts the next
 * request when a step succeeds. The form values are copied into instance fields at click time so
 * the later callbacks can build the sign-up request from them. Shared preferences hold the uid and
 * profile values, and most failure paths reset them to the not-provided string with the
 * registration flag cleared.
 */
package com.norlelor.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.amazonaws.mobileconnectors.amazonmobileanalytics.AnalyticsEvent;
import com.norlelor.R;
import com.norlelor.dto.CommonResponse;
import com.norlelor.dto.DeviceLoading;
import com.norlelor.dto.DeviceLoadingResponse;
import com.norlelor.dto.SignUpResponse;
import com.norlelor.dto.UserDetail;
import com.norlelor.pref.MySharedPreference;
import com.norlelor.utils.DeviceDetailUtil;
import com.norlelor.utils.GlobalUtil;
import com.norlelor.utils.ShowPasswordUtils;
import com.norlelor.webservices.DemographicRequest;
import com.norlelor.webservices.DeviceLoadingRequest;
import com.norlelor.webservices.EventType;
import com.norlelor.webservices.SignUpRequest;

import java.util.ArrayList;

public class SignUpActivity extends BaseMainActivity {
    private SignUpRequest mSignUpRequest;
    private DemographicRequest mDemographicRequest;
    /**
     * Taken from the "Gender" intent extra and used only when building the demographic request; it
     * is null when the extra is absent.
     */
    private String mGender;
    private EditText mPhoneEditText, mFirstNameEditText, mLastNameEditText, mPasswordEditText, mEmailEditText, mConfirmPasswordEditText;
    /**
     * A snapshot of the form taken by onCreateAccountClick. The DEVICE_LOADING callback reads
     * these later to build the sign-up request, so they must stay unchanged until that response
     * arrives.
     */
    private String email, phone, firstName, lastName, password, confirmPassword;
    /**
     * Set from a USER_DETAIL response; only its id is checked, to decide whether to send the
     * demographic request.
     */
    private UserDetail mUserDetail;
    /**
     * Falls back to 0 when the launching intent has no "Age" extra.
     */
    private int mAge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        mEmailEditText = findViewById(R.id.edit_text_email);
        mPasswordEditText = findViewById(R.id.edit_text_password);
        mPhoneEditText = findViewById(R.id.edit_text_phone);
        mFirstNameEditText = findViewById(R.id.edit_text_first_name);
        mLastNameEditText = findViewById(R.id.edit_text_last_name);
        mConfirmPasswordEditText = findViewById(R.id.edit_text_confirm_password);
        Intent intent = getIntent();
        mGender = intent.getStringExtra("Gender");
        mAge = intent.getIntExtra("Age", 0);

        // A separate ShowPasswordUtils instance is applied to each of the two password fields.
        new ShowPasswordUtils().showPassword(mPasswordEditText);
        new ShowPasswordUtils().showPassword(mConfirmPasswordEditText);
    }

    /**
     * The result code 123 is set before finish so the calling activity receives it. Calling finish
     * does not end this method, so the login screen is still started afterwards.
     */
    public void onLoginClick(View view) {
        setResult(123);
        this.finish();
        startActivity(new Intent(SignUpActivity.this, LoginActivity.class));
    }

    /**
     * Leaves for the home screen with the same result code, without sending any request or storing
     * anything.
     */
    public void onSkipLoginClick(View view) {
        setResult(123);
        startActivity(new Intent(this, HomeActivity.class));
        this.finish();
    }

    /**
     * Reads all six fields and collects the label of each empty one, in a fixed order, into one
     * list. The list size picks the toast message. Only when nothing is empty do the format checks
     * run, in order, and only the first failing check is reported. For example, if last name and
     * phone are empty, the toast reads "Please enter last name and phone."
     */
    public void onCreateAccountClick(View view) {
        firstName = mFirstNameEditText.getText().toString();
        lastName = mLastNameEditText.getText().toString();
        password = mPasswordEditText.getText().toString();
        email = mEmailEditText.getText().toString();
        phone = mPhoneEditText.getText().toString();
        confirmPassword = mConfirmPasswordEditText.getText().toString();
        ArrayList<String> emptyMessage = new ArrayList<>();
        if (firstName.length() == 0) {
            emptyMessage.add("first name");
        }
        if (lastName.length() == 0) {
            emptyMessage.add("last name");
        }
        if (password.length() == 0) {
            emptyMessage.add("password");
        }
        if (confirmPassword.length() == 0) {
            emptyMessage.add("confirm password");
        }
        if (email.length() == 0) {
            emptyMessage.add("email");
        }
        if (phone.length() == 0) {
            emptyMessage.add("phone");
        }
        // Six fields are checked, so cases 1 to 6 cover every non-empty list, and default is
        // reached only when all fields are filled.
        switch (emptyMessage.size()) {
            case 1:
                showToast(getString(R.string.invalid_entry), "Please enter " + emptyMessage.get(0) + ".",
                        R.drawable.alert_close_icon, R.drawable.pink_alert);
                break;

            case 2:
                showToast(getString(R.string.invalid_entry), "Please enter " + emptyMessage.get(0) + " and " + emptyMessage.get(1) + ".",
                        R.drawable.alert_close_icon, R.drawable.pink_alert);
                break;

            case 3:
                showToast(getString(R.string.invalid_entry), "Please enter " + emptyMessage.get(0) + ", " + emptyMessage.get(1) + " and "
                        + emptyMessage.get(2) + ".", R.drawable.alert_close_icon, R.drawable.pink_alert);
                break;

            case 4:
                showToast(getString(R.string.invalid_entry), "Please enter " + emptyMessage.get(0) + ", " + emptyMessage.get(1) + ", "
                        + emptyMessage.get(2) + " and " + emptyMessage.get(3) + ".", R.drawable.alert_close_icon, R.drawable.pink_alert);
                break;

            case 5:
                showToast(getString(R.string.invalid_entry), "Please enter " + emptyMessage.get(0) + ", " + emptyMessage.get(1) + ", "
                        + emptyMessage.get(2) + ", " + emptyMessage.get(3) + " and " + emptyMessage.get(4) + ".",
                        R.drawable.alert_close_icon, R.drawable.pink_alert);
                break;


            case 6:
                showToast(getString(R.string.invalid_entry), "Please enter " + emptyMessage.get(0) + ", " + emptyMessage.get(1) + ", "
                        + emptyMessage.get(2) + ", " + emptyMessage.get(3) + ", " + emptyMessage.get(4) + " and " + emptyMessage.get(5) + ".",
                        R.drawable.alert_close_icon, R.drawable.pink_alert);
                break;

            default:
                // The password needs at least 8 characters plus whatever GlobalUtil.isCharPresent
                // and isDigitPresent require. For example, "abc12345" has length 8 and has both
                // letters and digits.
                if (password.length() < 8 || !GlobalUtil.isCharPresent(password) || !GlobalUtil.isDigitPresent(password)) {
                    showToast(getString(R.string.invalid_entry), getString(R.string.alert_password_validation), R.drawable.alert_close_icon,
                            R.drawable.pink_alert);
                } else if (!confirmPassword.equals(password)) {
                    showToast(getString(R.string.invalid_entry), getString(R.string.alert_confirm_password), R.drawable.alert_close_icon,
                            R.drawable.pink_alert);
                } else if (!GlobalUtil.isValidEmail(email)) {
                    showToast(getString(R.string.invalid_entry), getString(R.string.alert_enter_valid_email), R.drawable.alert_close_icon,
                            R.drawable.pink_alert);
                } else if ((phone.length() > 0 && phone.matches("0+")) || phone.length() < 10) {
                    showToast(getString(R.string.invalid_entry), getString(R.string.alert_valid_phone), R.drawable.alert_close_icon,
                            R.drawable.pink_alert);
                } else if (GlobalUtil.isContainsSpace(password) || GlobalUtil.isContainsSpace(firstName) || GlobalUtil.isContainsSpace(lastName)) {
                    showToast(getString(R.string.invalid_entry), getString(R.string.alert_spaces_not_allowed), R.drawable.alert_close_icon,
                            R.drawable.pink_alert);
                } else {
                    // The progress indicator stays visible across the chained requests and is
                    // hidden only in later failure branches or at the demographic step.
                    showProgress();
                    getDeviceDetails();
                }
                break;
        }
    }

    /**
     * Builds the device payload, passing each device value through GlobalUtil.getValidStringValue,
     * and posts it. The reply arrives in onServiceResponse with arg1 equal to
     * EventType.DEVICE_LOADING.
     */
    private void getDeviceDetails() {
        DeviceDetailUtil deviceUtil = new DeviceDetailUtil(this);
        DeviceLoading device = new DeviceLoading();
        device.setUdid(GlobalUtil.getValidStringValue(deviceUtil.getUUId()));
        device.setOs("android");
        device.setNumber(GlobalUtil.getValidStringValue(deviceUtil.getNumber()));
        device.setCarrier(GlobalUtil.getValidStringValue(deviceUtil.getCarrier()));
        DeviceLoadingRequest deviceLoadingRequest = new DeviceLoadingRequest(SignUpActivity.this, mNetworkHandler, device.createRequest(),
                getString(R.string.post_method));
        deviceLoadingRequest.start();
    }

    /**
     * Handles four response kinds. The expected chain is DEVICE_LOADING, then SIGN_UP, then
     * DEMOGRAPHIC, and each success branch starts the next request. If message.obj is not the
     * expected response type, the branch treats it as a failure.
     */
    @Override
    public void onServiceResponse(Message message) {
        // arg1 tells which request the response belongs to
        if (message.arg1 == EventType.DEVICE_LOADING) {
            if (message.obj instanceof DeviceLoadingResponse) {
                try {
                    DeviceLoadingResponse deviceLoadingResponse = (DeviceLoadingResponse) message.obj;
                    if (deviceLoadingResponse.getERROR() == null) {
                        // STATUS is compared without case. A null STATUS takes the error branch.
                        if ("SUCCESS".equalsIgnoreCase(deviceLoadingResponse.getSTATUS()) && deviceLoadingResponse.getUid() != null) {
                            // The uid is stored first because the sign-up request reads it back
                            // from preferences rather than from the response.
                            MySharedPreference.setUid(deviceLoadingResponse.getUid(), this);
                            mSignUpRequest = new SignUpRequest(
                                    SignUpActivity.this,
                                    mNetworkHandler,
                                    SignUpRequest.createRequest(MySharedPreference.getUid(this), email, password, confirmPassword, firstName, lastName,
                                            phone), "post");
                            mSignUpRequest.start();
                        } else {
                            hideProgress();
                            showToast(getString(R.string.error), getString(R.string.error_device_loading), R.drawable.alert_close_icon,
                                    R.drawable.pink_alert);
                        }
                    } else {
                        hideProgress();
                        showToast(getString(R.string.error), getString(R.string.error_device_loading), R.drawable.alert_close_icon,
                                R.drawable.pink_alert);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                hideProgress();
                showToast(getString(R.string.error), getString(R.string.error_device_loading), R.drawable.alert_close_icon,
                        R.drawable.pink_alert);
            }
        } else if (message.arg1 == EventType.SIGN_UP) {
            // Both the success and the error sub-branches below record an analytics event. A
            // message object of the wrong type resets the profile values without recording one.
            if (message.obj instanceof SignUpResponse) {
                SignUpResponse signUp = (SignUpResponse) message.obj;
                // On success, the server's first name, email, phone and uid overwrite the stored
                // values. The demographic request is then sent with that new uid.
                if (signUp.getError() == null) {
                    MySharedPreference.setUserName(signUp.getFirstName(), this);
                    MySharedPreference.setUserRegisterationStatus(true, this);
                    MySharedPreference.setUserEmail(signUp.getEmail(), this);
                    MySharedPreference.setUserPhoneNumber(signUp.getPhoneNumber(), this);
                    MySharedPreference.setUid(signUp.getUid(), this);
                    mDemographicRequest = new DemographicRequest(
                            SignUpActivity.this,
                            mNetworkHandler,
                            DemographicRequest.createRequest(MySharedPreference.getUid(this), mGender, mAge),
                            getString(R.string.post_method));
                    mDemographicRequest.start();
                } else {
                    hideProgress();
                    MySharedPreference.setUserName(getString(R.string.not_provided), this);
                    MySharedPreference.setUserEmail(getString(R.string.not_provided), this);
                    MySharedPreference.setUserRegisterationStatus(false, this);
                    MySharedPreference.setUserPhoneNumber(getString(R.string.not_provided), this);
                    // Switches on the error code string: two known codes get specific messages,
                    // and any other code gets the default error text.
                    switch (signUp.getError()) {
                        case "USER_NOT_FOUND":
                            showToast(getString(R.string.error), getString(R.string.user_not_found), R.drawable.alert_close_icon,
                                    R.drawable.pink_alert);
                            break;
                        case "EMAIL_NOT_VALID":
                            showToast(getString(R.string.error), getString(R.string.invalid_email), R.drawable.alert_close_icon,
                                    R.drawable.pink_alert);
                            break;
                        default:
                            showToast(getString(R.string.error), getString(R.string.default_error), R.drawable.alert_close_icon,
                                    R.drawable.pink_alert);
                            break;
                    }
                }

                // The registration flag was written in both branches just above, so it reflects
                // this response: SUCCESS after the error-free branch, FAILURE otherwise.
                if (MySharedPreference.getUserRegisterationStatus(this)) {
                    fireSignUpEvent("SUCCESS");
                } else {
                    fireSignUpEvent("FAILURE");
                }
            } else {
                hideProgress();
                MySharedPreference.setUserName(getString(R.string.not_provided), this);
                MySharedPreference.setUserEmail(getString(R.string.not_provided), this);
                MySharedPreference.setUserRegisterationStatus(false, this);
                MySharedPreference.setUserPhoneNumber(getString(R.string.not_provided), this);
                showToast(getString(R.string.error), getString(R.string.alert_unable_process_request), R.drawable.alert_close_icon,
                        R.drawable.pink_alert);
            }
        } else if (message.arg1 == EventType.USER_DETAIL) {
            if (message.obj instanceof UserDetail) {
                mUserDetail = (UserDetail) message.obj;
                // Only a positive id counts as a valid user. Zero or a negative id shows an error
                // and sends no demographic request.
                if (mUserDetail.getId() > 0) {
                    // The progress indicator is shown again here because the DEMOGRAPHIC handler
                    // always hides it.
                    showProgress();
                    mDemographicRequest = new DemographicRequest(
                            SignUpActivity.this,
                            mNetworkHandler,
                            DemographicRequest.createRequest(MySharedPreference.getUid(this), mGender, mAge),
                            getString(R.string.post_method));
                    mDemographicRequest.start();
                } else {
                    showToast(getString(R.string.error), getString(R.string.alert_unable_process_request), R.drawable.alert_close_icon,
                            R.drawable.pink_alert);
                }
            } else {
                // Unlike the sign-up failure paths, this one resets only the email and the
                // registration flag.
                MySharedPreference.setUserEmail(getString(R.string.not_provided), this);
                MySharedPreference.setUserRegisterationStatus(false, this);
                showToast(getString(R.string.error), getString(R.string.alert_unable_process_request), R.drawable.alert_close_icon,
                        R.drawable.pink_alert);
            }
        } else if (message.arg1 == EventType.DEMOGRAPHIC) {
            // The demographic response is the last step of the chain, so the progress indicator is
            // hidden before any outcome is checked.
            hideProgress();
            if (message.obj instanceof CommonResponse) {
                CommonResponse res = (CommonResponse) message.obj;
                if (res.getError() == null) {
                    // The status is compared case-insensitively. On success the home screen is
                    // started, result 123 is set, the activity finishes, and then the confirmation
                    // toast is shown.
                    if (res.getStatus().equalsIgnoreCase("success")) {
                        Intent intent = new Intent(this, HomeActivity.class);
                        startActivity(intent);
                        setResult(123);
                        this.finish();
                        showToast(getString(R.string.profile_update), getString(R.string.profile_created), R.drawable.alert_info_icon,
                                R.drawable.blue_alert);
                    } else {
                        MySharedPreference.setUserName(getString(R.string.not_provided), this);
                        MySharedPreference.setUserEmail(getString(R.string.not_provided), this);
                        MySharedPreference.setUserRegisterationStatus(false, this);
                        MySharedPreference.setUserPhoneNumber(getString(R.string.not_provided), this);
                        // The server's own status and message are shown as the toast's title and
                        // body.
                        showToast(res.getStatus(), res.getMessage(), R.drawable.alert_close_icon, R.drawable.pink_alert);
                    }
                } else {
                    MySharedPreference.setUserName(getString(R.string.not_provided), this);
                    MySharedPreference.setUserEmail(getString(R.string.not_provided), this);
                    MySharedPreference.setUserRegisterationStatus(false, this);
                    MySharedPreference.setUserPhoneNumber(getString(R.string.not_provided), this);
                    // Only USER_NOT_FOUND has its own message; any other error code falls to the
                    // default text.
                    switch (res.getError()) {
                        case "USER_NOT_FOUND":
                            showToast(getString(R.string.error), getString(R.string.user_not_found), R.drawable.alert_close_icon,
                                    R.drawable.pink_alert);
                            break;
                        default:
                            showToast(getString(R.string.error), getString(R.string.default_error), R.drawable.alert_close_icon,
                                    R.drawable.pink_alert);
                            break;
                    }
                }
            } else {
                // As in the USER_DETAIL failure path, only the email and the registration flag are
                // reset here.
                MySharedPreference.setUserEmail(getString(R.string.not_provided), this);
                MySharedPreference.setUserRegisterationStatus(false, this);
                showToast(getString(R.string.error), getString(R.string.alert_unable_process_request), R.drawable.alert_close_icon,
                        R.drawable.pink_alert);
            }
        }
    }

    /**
     * Builds a "Registration" event carrying the stored uid, UUID and device id plus the given
     * status. It records the event through the analytics client exposed by the base activity.
     */
    private void fireSignUpEvent(String status) {
        AnalyticsEvent signUpEvent = analytics.getEventClient().createEvent("Registration")
                .withAttribute("User Id", MySharedPreference.getUid(SignUpActivity.this))
                .withAttribute("UUID", MySharedPreference.getUUId(SignUpActivity.this))
                .withAttribute("Device Id", MySharedPreference.getDeviceId(SignUpActivity.this)).withAttribute("Status", status);
        analytics.getEventClient().recordEvent(signUpEvent);
    }
}
