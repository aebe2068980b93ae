/*
 * Drives the login screen: email and password sign-in, Google and Facebook sign-in, routes to
 * sign-up or skip, and device registration for push messages on launch. Password sign-in goes from
 * onSignInClick to a LoginRequest, whose LOGIN reply in onServiceResponse starts a
 * UserDetailRequest; the USER_DETAIL reply stores the profile and opens Home. Social sign-in ends
 * in showUserInfo, which opens Home at once when a server uid is stored, or else starts a
 * DeviceLoadingRequest whose DEVICE_LOADING reply stores one. A uid of "0" in MySharedPreference
 * marks the user as not registered, and every failure branch writes it back. Facebook results
 * reach the SDK only after fbLogin has created mCallbackManager and isFacebookLogin is true.
 */
package com.norlelor.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.norlelor.R;
import com.norlelor.dto.DeviceLoadingResponse;
import com.norlelor.dto.LoginResponse;
import com.norlelor.dto.UserDetailResponse;
import com.norlelor.gcm.CommonUtilities;
import com.norlelor.googleplus.GooglePlusMainActivity2;
import com.norlelor.listener.SocialMediaResultListener;
import com.norlelor.pref.MySharedPreference;
import com.norlelor.twitter.TwitterResultListener;
import com.norlelor.utils.GlobalUtil;
import com.norlelor.utils.ShowPasswordUtils;
import com.norlelor.webservices.DeviceLoadingRequest;
import com.norlelor.webservices.EventType;
import com.norlelor.webservices.LoginRequest;
import com.norlelor.webservices.UserDetailRequest;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/**
 * Network replies for all three request types come back through onServiceResponse with the event
 * type in arg1, so one handler serves password and social sign-in.
 */
public class LoginActivity extends BaseMainActivity implements SocialMediaResultListener, TwitterResultListener {

    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null while no login screen
     * is alive.
     */
    static LoginActivity currentInstance;
    private EditText mEmailEditText;
    private EditText mPasswordEditText;
    private LoginRequest mLoginRequest;
    private UserDetailRequest mUserDetailRequest;
    private GoogleCloudMessaging mGCM;
    /**
     * Loaded from MySharedPreference in onCreate; an empty value there means no ID has yet been
     * accepted by the backend.
     */
    private String mRegId;
    private GooglePlusMainActivity2 googlePlus;
    private CallbackManager mCallbackManager;
    /**
     * Gates forwarding of activity results to mCallbackManager; a Google click sets it false and a
     * Facebook click sets it true, and it keeps that value until the other is clicked.
     */
    private boolean isFacebookLogin = false;
    /**
     * Kept so the welcome toast can still use the social name after the asynchronous
     * device-loading reply arrives.
     */
    private String userName;
    public static LoginActivity getInstance(){
        return currentInstance;
    }
    //register device with google
    // defines the maximum number of registration attempts
    private static final int MAX_ATTEMPTS = 5;

    // defines the backoff time between registration attempts
    private static final int BACKOFF_MILLI_SECONDS = 2000;

    // create random number
    private static final Random random = new Random();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // A registered user, or one who skipped login and has a launch count below 4, goes
        // straight to Home; with a count of 3 the user is redirected, with 4 the login screen
        // stays.
        if(MySharedPreference.getUserRegisterationStatus(this) ||
                (MySharedPreference.getSkipLoginStatus(this) && MySharedPreference.getAppLaunchCount(this)<4)){
            // finish only schedules the close, so the rest of onCreate still runs, including the
            // GCM check below.
            startActivity(new Intent(this,HomeActivity.class));
            finish();
        }
        currentInstance = this;
        mEmailEditText = (EditText) findViewById(R.id.edit_text_first_name);
        mPasswordEditText = (EditText) findViewById(R.id.edit_text_password);
        // Needs both edit texts found first, since it writes to them directly.
        clearCredentials();
        new ShowPasswordUtils().showPassword(mPasswordEditText);

        if (CommonUtilities.checkPlayServices(this)) {
            mGCM = GoogleCloudMessaging.getInstance(this);
            mRegId = MySharedPreference.getGCMRegistrationId(this);
            // Registration runs on every launch until sendRegistrationIdToBackend has saved an ID.
            if (mRegId.isEmpty()) {
                registerInBackground();
            }
        } else
            Log.i("GCMNorlelor", "No valid Google Play Services APK found.");
    }

    public void onSignInClick(View view) {
        hideKeyboard();
        // The checks below run in a fixed order and each returns after its toast, so only the
        // first failing rule is reported.
        if (!GlobalUtil.isNetworkAvailable(this)) {
            showNetworkToast();
            return;
        }
        final String email = mEmailEditText.getText().toString();
        final String password = mPasswordEditText.getText().toString();
        if (GlobalUtil.isNull(email) && GlobalUtil.isNull(password)) {
            showToast(getString(R.string.invalid_entry), getString(R.string.alert_enter_email_password), R.drawable.alert_close_icon, R.drawable.pink_alert);
            return;
        }
        if (GlobalUtil.isNull(email)) {
            showToast(getString(R.string.invalid_entry), getString(R.string.alert_enter_email_addr), R.drawable.alert_close_icon, R.drawable.pink_alert);
            return;
        }
        if (GlobalUtil.isNull(password)) {
            showToast(getString(R.string.invalid_entry), getString(R.string.alert_enter_password), R.drawable.alert_close_icon, R.drawable.pink_alert);
            return;
        }
        if (!GlobalUtil.isNull(email) && !GlobalUtil.isNull(password)) {
            if(!GlobalUtil.isValidEmail(email)){
                showToast(getString(R.string.invalid_entry), getString(R.string.alert_enter_valid_email), R.drawable.alert_close_icon, R.drawable.pink_alert);
                return;
            }
            if(GlobalUtil.isContainsSpace(password)){
                showToast(getString(R.string.invalid_entry), getString(R.string.alert_spaces_not_allowed), R.drawable.alert_close_icon, R.drawable.pink_alert);
                return;
            }
            // The spinner shown here is hidden by whichever LOGIN branch of onServiceResponse
            // handles the reply.
            showProgress();
            // The reply is posted to mNetworkHandler and reaches onServiceResponse with arg1 set
            // to EventType.LOGIN.
            mLoginRequest = new LoginRequest(this, mNetworkHandler, LoginRequest.createRequest(email, password), getString(R.string.post_method));
            mLoginRequest.start();
        }
    }

    public void onTwitterClick(View view) {
        showToast("Under Implementation");
    }

    public void onGoogleClick(View view) {
        // Cleared so that later activity results are no longer forwarded to the Facebook callback
        // manager.
        isFacebookLogin = false;
        if (GlobalUtil.isNetworkAvailable(this)) {
            // A new helper is built on each click; onActivityResult uses it for request code 0.
            // Without a network the click does nothing.
            googlePlus = new GooglePlusMainActivity2(this);
            if (googlePlus != null) {
                googlePlus.loginGooglePlus();
            }
        }
    }

    public void onFacebookClick(View view) {
        if (GlobalUtil.isNetworkAvailable(this)) {
            initiateFacebookLogin();

            // The flag must be set before the result returns so onActivityResult forwards it to
            // mCallbackManager, which fbLogin creates.
            isFacebookLogin= true;
            fbLogin();
        }

    }
    public void initiateFacebookLogin() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 123 is the DemographicActivity launch from sign-up or skip: result 123 only
        // closes this screen, while result 124 opens Home first.
        if (requestCode == 123 && resultCode == 123) {
            finish();
        }
        if (requestCode == 123 && resultCode == 124) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        }

        // Request code 0 handles the Google sign-in result using the googlePlus created by the
        // last onGoogleClick; the client reconnects unless it is already connecting.
        if (requestCode == 0) {
            if (resultCode != RESULT_OK) {
                googlePlus.setmSignInClicked(false);
            }
            googlePlus.setmIntentInProgress(false);
            if (!googlePlus.getmGoogleApiClient().isConnecting()) {
                googlePlus.getmGoogleApiClient().connect();
            }
        }
        // These checks are separate ifs, so a Facebook result is forwarded whatever its request
        // code once the flag is set.
        if(isFacebookLogin){

            mCallbackManager.onActivityResult(requestCode, resultCode, data);

        }

    }

    public void onSignUpClick(View view) {
        Intent demographicsIntent = new Intent(this, DemographicActivity.class);
        // fromButton 2 marks the sign-up path and 3 the skip path for DemographicActivity; both
        // come back to onActivityResult with request code 123.
        demographicsIntent.putExtra("fromButton", 2);
        startActivityForResult(demographicsIntent, 123);
        // Fields are cleared after the new screen starts so the typed password does not stay on
        // screen.
        clearCredentials();
    }

    public void onSkipLoginClick(View view) {
        Intent demographicsIntent = new Intent(this, DemographicActivity.class);
        demographicsIntent.putExtra("fromButton", 3);
        startActivityForResult(demographicsIntent, 123);
        clearCredentials();
    }

    public void onForgotPasswordClick(View view) {
        Intent forgotPasswordIntent = new Intent(this, ForgotPasswordActivity.class);
        startActivity(forgotPasswordIntent);
        clearCredentials();
    }

    /**
     * Called with the social profile's name and email. It marks the user as registered through
     * social media once a server uid is known: here if one is stored already, otherwise when the
     * device-loading reply brings one. A missing name or email is stored as the not_provided text.
     */
    @Override
    public void showUserInfo(String name, String email) {

        userName = name;
        // Status becomes true only when a uid other than "0" is stored; otherwise it stays false
        // until the DEVICE_LOADING reply sets it.
        MySharedPreference.setUserRegisterationStatus(!MySharedPreference.getUid(this).equalsIgnoreCase("0"), this);
        MySharedPreference.setSocialMedia(true, this);
        if (!GlobalUtil.isNull(userName)) {
            MySharedPreference.setUserName(userName, this);
        } else {
            MySharedPreference.setUserName(getString(R.string.not_provided), this);
        }
        if (!GlobalUtil.isNull(email)) {
            MySharedPreference.setUserEmail(email, this);
        } else {
            MySharedPreference.setUserEmail(getString(R.string.not_provided), this);
        }
        // "0" is the not-registered marker that every failure branch of onServiceResponse writes.
        if(MySharedPreference.getUid(this).equalsIgnoreCase("0")) {
            showProgress();
            DeviceLoadingRequest deviceLoadingRequest = new DeviceLoadingRequest(this, mNetworkHandler, GlobalUtil.getDeviceDetails(this).createRequest(), getString(R.string.post_method));
            deviceLoadingRequest.start();
        }
        else{
            finish();
            startActivity(new Intent(this, HomeActivity.class));
            Toast.makeText(this, "Welcome:" + userName, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onServiceResponse(Message message) {
        // message.obj holds the parsed response for its type; any other object is treated as a
        // failed call.
        if (message.arg1 == EventType.LOGIN) {
            if (message.obj instanceof LoginResponse) {
                hideProgress();
                LoginResponse response = (LoginResponse) message.obj;
                if (response.getError() == null) {
                    // Success needs both no error and a uid. Clearing the skip flag and launch
                    // count means onCreate later redirects only because the registration status is
                    // true.
                    if (response.getUid() != null) {
                        MySharedPreference.setSkipLoginStatus(false,this);
                        MySharedPreference.setAppLaunchCount(0,this);
                        MySharedPreference.setUserRegisterationStatus(true, this);
                        MySharedPreference.setUid(response.getUid(), this);
                        MySharedPreference.setSocialMedia(false, this);
                        // The progress was hidden at the top of this branch, so no spinner shows
                        // while the user details load.
                        mUserDetailRequest = new UserDetailRequest(this, mNetworkHandler, response.getUid(), "get");
                        mUserDetailRequest.start();
                    } else {
                        // Every failure branch writes back the email placeholder, a false status
                        // and uid "0", so onCreate and showUserInfo treat the user as not
                        // registered.
                        hideProgress();
                        MySharedPreference.setUserEmail(getString(R.string.not_provided), this);
                        MySharedPreference.setUserRegisterationStatus(false, this);
                        MySharedPreference.setUid("0", this);
                        showToast(getString(R.string.error), getString(R.string.alert_check_email_password), R.drawable.alert_close_icon, R.drawable.pink_alert);
                    }
                } else {
                    hideProgress();
                    MySharedPreference.setUserEmail(getString(R.string.not_provided), this);
                    MySharedPreference.setUserRegisterationStatus(false, this);
                    MySharedPreference.setUid("0", this);
                    // Only USER_NOT_FOUND gets the check-your-credentials text; any other error
                    // code gets the generic message.
                    switch (response.getError()) {
                        case "USER_NOT_FOUND":
                            showToast(getString(R.string.error), getString(R.string.alert_check_email_password), R.drawable.alert_close_icon, R.drawable.pink_alert);
                            break;
                        default:
                            showToast(getString(R.string.error), getString(R.string.default_error), R.drawable.alert_close_icon, R.drawable.pink_alert);
                            break;
                    }
                }
            } else {
                hideProgress();
                MySharedPreference.setUserEmail(getString(R.string.not_provided), this);
                MySharedPreference.setUserRegisterationStatus(false, this);
                MySharedPreference.setUid("0", this);
                showToast(getString(R.string.alert_login_unsuccessful), getString(R.string.alert_try_again), R.drawable.alert_close_icon, R.drawable.pink_alert);
            }
        } else if (message.arg1 == EventType.USER_DETAIL) {
            hideProgress();
            if (message.obj instanceof UserDetailResponse) {
                UserDetailResponse detailResponse = (UserDetailResponse) message.obj;
                if (detailResponse.getError() == null) {
                    MySharedPreference.setUserName(detailResponse.getFirstName(), this);
                    MySharedPreference.setUserEmail(detailResponse.getEmail(), this);
                    MySharedPreference.setUserPhoneNumber(detailResponse.getPhoneNumber(), this);
                    // The uid is overwritten with the server's copy from the details reply before
                    // Home opens.
                    MySharedPreference.setUid(detailResponse.getUid(), this);
                    startActivity(new Intent(this, HomeActivity.class));
                    finish();
                } else {
                    // Detail failures also reset the name, because the LOGIN step has already
                    // marked the user as registered.
                    MySharedPreference.setUserName(getString(R.string.not_provided), this);
                    MySharedPreference.setUserEmail(getString(R.string.not_provided), this);
                    MySharedPreference.setUserRegisterationStatus(false, this);
                    MySharedPreference.setUid("0", this);
                    switch (detailResponse.getError()) {
                        case "USER_NOT_FOUND":
                            showToast(getString(R.string.error), getString(R.string.user_not_found), R.drawable.alert_close_icon, R.drawable.pink_alert);
                            break;
                        default:
                            showToast(getString(R.string.error), getString(R.string.default_error), R.drawable.alert_close_icon, R.drawable.pink_alert);
                            break;
                    }
                }
            } else {
                MySharedPreference.setUserName(getString(R.string.not_provided), this);
                MySharedPreference.setUserEmail(getString(R.string.not_provided), this);
                MySharedPreference.setUserRegisterationStatus(false, this);
                MySharedPreference.setUid("0", this);
                showToast(getString(R.string.alert_login_unsuccessful), getString(R.string.alert_try_again), R.drawable.alert_close_icon, R.drawable.pink_alert);
            }
        } else if(message.arg1 == EventType.DEVICE_LOADING){
            hideProgress();
            if(message.obj instanceof DeviceLoadingResponse) {
                DeviceLoadingResponse response;
                try {
                    response = (DeviceLoadingResponse) message.obj;
                    if(response.getERROR()== null){
                        // Only SUCCESS with a uid moves on to Home. A null status shows the error
                        // toast.
                        if("SUCCESS".equalsIgnoreCase(response.getSTATUS()) && response.getUid()!=null){
                            MySharedPreference.setUserRegisterationStatus(true, this);
                            MySharedPreference.setUid(response.getUid(),this);
                            finish();
                            startActivity(new Intent(this, HomeActivity.class));
                            Toast.makeText(this, "Welcome:" + userName, Toast.LENGTH_LONG).show();
                        }else{
                            showToast(getString(R.string.error), getString(R.string.error_device_loading), R.drawable.alert_close_icon, R.drawable.pink_alert);
                        }
                    }else {
                        showToast(getString(R.string.error), getString(R.string.error_device_loading), R.drawable.alert_close_icon, R.drawable.pink_alert);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Prevents getInstance from handing out a destroyed activity.
        currentInstance = null;
    }

    @Override
    public void onBackPressed() {
        // Back sends the whole task to the background rather than closing the login screen.
        moveTaskToBack(true);
    }
        private void registerInBackground() {
        // Runs on a worker thread because register blocks on the network and the backend send can
        // sleep between retries.
        new AsyncTask<Object, Object, String>() {
            @SuppressWarnings("deprecation")
            @Override
            protected String doInBackground(Object... params) {
                String msg = "";
                try {
                    if (mGCM == null) {
                        mGCM = GoogleCloudMessaging.getInstance(LoginActivity.this);
                    }
                    mRegId = mGCM.register("YOUR_GCM_SENDER_ID");
                    // Persist the registration ID
                    storeRegistrationId(LoginActivity.this, mRegId);

                    msg = "Device registered, registration ID=" + mRegId;
                    // The id is saved only once the backend has it, so onCreate tries again
                    // after all attempts failed.
                    sendRegistrationIdToBackend(mRegId);
                } catch (IOException ex) {
                    // An IOException from register skips both the local save and the backend send.
                    msg = "Error :" + ex.getMessage();
                }
                return msg;
            }
        }.execute(null, null, null);
    }

    /**
     * Posts the ID up to MAX_ATTEMPTS times and saves it to MySharedPreference only on the first
     * accepted post. The wait happens only when post throws; a false result moves on to the next
     * attempt at once.
     */
    private void sendRegistrationIdToBackend(String regid) {
        String serverUrl = CommonUtilities.SERVER_URL;
        Map<String, String> params = new HashMap<>();
        params.put("regId", regid);
        // Random jitter of 0 to 999 ms, doubled after each failed attempt: from 2437 the waits are
        // 2437, 4874, 9748 and 19496 ms after attempts one to four, with no wait after the fifth.
        long backoff = BACKOFF_MILLI_SECONDS + random.nextInt(1000);
        for (int i = 1; i <= MAX_ATTEMPTS; i++) {
            Log.d("GCMNorlelor", "Attempt #" + i + " to register");
            try {
                CommonUtilities.displayMessage(this, "Registering " + MAX_ATTEMPTS);
                if (CommonUtilities.post(serverUrl, params)) {
                    MySharedPreference.setGCMRegistrationId(regid, this);
                    String message = "Server Registered";
                    CommonUtilities.displayMessage(this, message);
                    return;
                }
            } catch (Exception e) {
                Log.e("GCMNorlelor", "Failed to register on attempt " + i, e);
                // No sleep after the last attempt, since no retry follows.
                if (i == MAX_ATTEMPTS) {
                    break;
                }
                try {
                    Log.d("GCMNorlelor", "Sleeping for " + backoff + " ms before retry");
                    Thread.sleep(backoff);
                } catch (InterruptedException e1) {
                    Log.d("GCMNorlelor", "Thread interrupted: abort remaining retries!");
                    // Sets the interrupt flag again, because catching InterruptedException clears
                    // it.
                    Thread.currentThread().interrupt();
                }
                backoff *= 2;
            }
        }
        // Reached only when no attempt was accepted.
        String message = "Server Register Error " + MAX_ATTEMPTS;
        CommonUtilities.displayMessage(this, message);
    }


    private void storeRegistrationId(Context context, String regId) {
        // Writes to the GCM preference store together with the current app version; onCreate reads
        // its ID from MySharedPreference instead.
        final SharedPreferences prefs =  CommonUtilities.getGCMPreferences(context);
        int appVersion = CommonUtilities.getAppVersion(context);
        Log.i("GCMNorlelor", "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("registration_id", regId);
        editor.putInt("appVersion", appVersion);
        // commit writes synchronously, which is acceptable here because this runs on the AsyncTask
        // thread.
        editor.commit();
    }


    /**
     * Called at startup and whenever another screen is opened, so credentials are not left in the
     * fields.
     */
    private void clearCredentials(){
        mEmailEditText.setText("");
        mPasswordEditText.setText("");
    }

    private void fbLogin(){
        // The SDK must be initialised before CallbackManager and LoginManager are used below.
        FacebookSdk.sdkInitialize(this);
        List<String> permissionNeeds = Arrays.asList("public_profile", "email", "user_birthday", "user_friends");
        // A fresh manager on each click replaces the previous one, and onActivityResult forwards
        // results to it.
        mCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().logInWithReadPermissions(LoginActivity.this, permissionNeeds);
        // Registering after starting the login still catches the result, because it arrives later
        // through onActivityResult.
        LoginManager.getInstance().registerCallback(mCallbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        System.out.println("inside facebook access token received");

                        // Fetches the profile with the access token; only the requested fields
                        // come back, and the callback hands name and email to showUserInfo.
                        GraphRequest request = GraphRequest.newMeRequest(
                                loginResult.getAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(final JSONObject object, GraphResponse response) {

                                        try {
                                            // optString gives "" when the user withheld email, which
                                            // showUserInfo stores as not_provided.
                                            final String email=object.optString("email");
                                            // getString throws when the name is missing; the catch
                                            // below swallows it, so showUserInfo is never called
                                            // and the login stops without a message.
                                            final String name=object.getString("name");
                                            showUserInfo(name,email);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                });
                        Bundle parameters = new Bundle();
                        parameters.putString("fields", "id, name, email");
                        request.setParameters(parameters);
                        request.executeAsync();

                    }

                    @Override
                    public void onCancel() {
                        // Cancel and error only log; no progress was shown on this path, so there
                        // is nothing to hide.
                        Log.e("dd","facebook login canceled");
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        Log.e("dd","facebook login failed error");
                    }
                });

    }


}
