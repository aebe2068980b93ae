/*
 * Runs the launch sequence on the first resume: it sends an asynchronous update check, and
 * onServiceResponse either shows an update dialog or moves on to checkNetworkAvailable. When
 * online, checkNetworkAvailable sends a device-registration request whose reply leads to
 * launchNextScreen; when offline, it waits 2.5 seconds and calls launchNextScreen directly.
 * launchNextScreen picks Home or Login from stored registration and skip-login flags, or shows a
 * register prompt after repeated skipped-login launches. Both dialogs share one pair of button
 * callbacks, which use isRegisterAlert to tell the register prompt from the update prompt and
 * upgradeType to choose what an update answer does.
 */
package com.norlelor.ui.activities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.norlelor.R;
import com.norlelor.dto.DeviceLoadingResponse;
import com.norlelor.dto.UpdateCheckResponse;
import com.norlelor.dto.Version;
import com.norlelor.pref.MySharedPreference;
import com.norlelor.utils.DeviceDetailUtil;
import com.norlelor.utils.GlobalUtil;
import com.norlelor.utils.LocationUtil;
import com.norlelor.webservices.DeviceLoadingRequest;
import com.norlelor.webservices.EventType;
import com.norlelor.webservices.UpdateCheckRequest;

public class SplashActivity extends BaseMainActivity {

    private DeviceDetailUtil mDeviceDetailUtil = null;

    /**
     * Set true only when launchNextScreen shows the register prompt; both dialog callbacks check
     * it first and clear it, so any later answer is treated as an update-dialog answer.
     */
    private boolean isRegisterAlert;

    /**
     * Server upgrade type, copied only when the server version differs from the installed one; the
     * dialog callbacks compare it case-insensitively with soft, force, nag and hard.
     */
    private String upgradeType;

    /**
     * Installed versionName, filled by updateCheck before the request is sent and compared with
     * the server version when the reply arrives.
     */
    private String verName;

    private String upgradeVersion;

    /**
     * Guards initialSetup; nothing in this class clears it, so setup runs once per activity
     * instance.
     */
    private boolean mSetupStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is set here; the network work waits for onResume.
        setContentView(R.layout.activity_splash);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first resume only, so coming back to this screen does not start a second
        // update check while the first chain is pending or its dialog is open.
        if (!mSetupStarted) {
            mSetupStarted = true;
            initialSetup();
        }
    }

    /**
     * Starts the update check when a network is available, otherwise shows a message dialog.
     * Either way, it then requests a location refresh if GPS is selected in preferences. Any
     * exception is printed and swallowed, so the splash screen stays up instead of crashing.
     */
    private void initialSetup() {
        try {
            mDeviceDetailUtil = new DeviceDetailUtil(this);
            if (GlobalUtil.isNetworkAvailable(this)) {
                isSplashActivity = true;
                updateCheck();
            } else {
                // Offline: only this dialog is shown; neither the update check nor device
                // registration is started from here.
                showDialog(getResources().getString(R.string.app_name),
                        getResources().getString(
                                R.string.alert_network_not_available_desc),
                        "Ok");
            }

            // This runs whatever the network result was, and only when the stored preference
            // selects GPS.
            if (MySharedPreference.isGPSSelected(this)) {
                LocationUtil locUtil = LocationUtil.getInstance(this);
                locUtil.updateCurrentLocation(this);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the installed version and the platform name "android" as a GET request; the reply is
     * handled in onServiceResponse under EventType.UPDATE_CHECK.
     */
    private void updateCheck() {
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
            // verName must be set before the reply arrives, because onServiceResponse calls
            // equalsIgnoreCase on it; if the package lookup fails, no request is sent.
            verName = pInfo.versionName;

            // This call will execute asynchronously
            UpdateCheckRequest updateCheckRequest = new UpdateCheckRequest(this,
                    mNetworkHandler,
                    UpdateCheckRequest.createRequest(verName + "", "android"),
                    getString(R.string.get_method));
            updateCheckRequest.start();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Continues after the update check has passed. When online, it sends device registration,
     * whose reply ends in launchNextScreen; when offline, it skips registration and launches the
     * next screen after a delay.
     */
    private void checkNetworkAvailable() {
        if (GlobalUtil.isNetworkAvailable(this)) {
            isSplashActivity = true;

            // This Service Call will execute asynchronously.
            getDeviceDetails();

        } else {
            // The Handler binds to the calling thread's Looper, so the Runnable runs on that
            // thread after 2500 ms, keeping the splash visible before moving on.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    launchNextScreen();
                }
            }, 2500);
        }

    }

    /**
     * Builds the request body from GlobalUtil.getDeviceDetails and sends it as a POST; the reply
     * returns as EventType.DEVICE_LOADING.
     */
    private void getDeviceDetails() {

        DeviceLoadingRequest deviceLoadingRequest = new DeviceLoadingRequest(
                this, mNetworkHandler, GlobalUtil.getDeviceDetails(this)
                        .createRequest(), getString(R.string.post_method));
        deviceLoadingRequest.start();
    }

    /**
     * Dispatches on msg.arg1. The update branch either continues the launch or stops at an update
     * dialog; the device branch stores the uid and then always launches the next screen.
     */
    @Override
    public void onServiceResponse(Message msg) {
        // 25: update check response
        if (msg.arg1 == EventType.UPDATE_CHECK) {
            // A payload of any other type is ignored, so no further step runs from this reply.
            if (msg.obj instanceof UpdateCheckResponse) {

                try {
                    UpdateCheckResponse response = (UpdateCheckResponse) msg.obj;
                    // A server error or a missing version block both continue the launch as if no
                    // update were needed.
                    if (response.getError() == null) {
                        Version versionInfo = response.getVersion();

                        if (versionInfo != null) {
                            upgradeVersion = versionInfo.getVersionNumber();
                            // Plain case-insensitive text match: "1.2" and "1.2.0" count as
                            // different, so any mismatch, older or newer, takes the update path.
                            if (verName.equalsIgnoreCase(upgradeVersion)) {
                                checkNetworkAvailable();
                            } else {

                                // This is the only place upgradeType is set, so an update dialog's
                                // buttons are handled only after this path has run.
                                upgradeType = versionInfo.getUpgradeType();

                                // Save version number & Update link to
                                // SharedPreferences
                                MySharedPreference.setUpdateLink(
                                        versionInfo.getGplayLink(), this);
                                // The link and version are stored before any dialog: the message
                                // appends the stored version, and the positive button opens the
                                // stored link.
                                MySharedPreference.setVersionNumber(
                                        versionInfo.getVersionNumber(), this);

                                // Soft prompts once: with the soft flag false, the flag is set and
                                // the dialog shown; on a later launch with the flag still true,
                                // the dialog is skipped and the launch continues. The force, nag
                                // and hard branches clear the flag again. A type matching none of
                                // the four branches shows nothing and starts no next step.
                                if (upgradeType.equalsIgnoreCase("soft")) {
                                    // soft upgrade logic
                                    if (!MySharedPreference
                                            .isSoftUpdate(SplashActivity.this)) {
                                        MySharedPreference.setSoftUpdate(true,
                                                SplashActivity.this);
                                        MySharedPreference.setHardUpdate(false,
                                                SplashActivity.this);

                                        showConfirmDialog(getResources()
                                                .getString(R.string.app_update),
                                                getResources()
                                                        .getString(
                                                                R.string.app_update_msg)
                                                        + MySharedPreference
                                                                .getVersionNumber(SplashActivity.this),
                                                getResources()
                                                        .getString(
                                                                R.string.update_positive_button),
                                                getResources()
                                                        .getString(
                                                                R.string.update_negative_button));
                                    } else {
                                        checkNetworkAvailable();
                                    }

                                } else if (upgradeType
                                        .equalsIgnoreCase("force")) {
                                    // mandatory upgrade
                                    MySharedPreference.setSoftUpdate(false,
                                            SplashActivity.this);
                                    MySharedPreference.setHardUpdate(false,
                                            SplashActivity.this);

                                    // Same dialog as the others except the negative label, because
                                    // declining a force update finishes the activity instead of
                                    // continuing.
                                    showConfirmDialog(getResources()
                                            .getString(R.string.app_update),
                                            getResources().getString(
                                                    R.string.app_update_msg)
                                                    + MySharedPreference
                                                            .getVersionNumber(SplashActivity.this),
                                            getResources()
                                                    .getString(
                                                            R.string.update_positive_button),
                                            getResources()
                                                    .getString(
                                                            R.string.update_exit_button));

                                } else if (upgradeType.equalsIgnoreCase("nag")) {
                                    // Clearing both flags means nag shows its dialog on every
                                    // launch, unlike soft.
                                    MySharedPreference.setSoftUpdate(false,
                                            SplashActivity.this);
                                    MySharedPreference.setHardUpdate(false,
                                            SplashActivity.this);

                                    showConfirmDialog(getResources()
                                            .getString(R.string.app_update),
                                            getResources().getString(
                                                    R.string.app_update_msg)
                                                    + MySharedPreference
                                                            .getVersionNumber(SplashActivity.this),
                                            getResources()
                                                    .getString(
                                                            R.string.update_positive_button),
                                            getResources()
                                                    .getString(
                                                            R.string.update_negative_button));

                                } else if (upgradeType.equalsIgnoreCase("hard")) {

                                    // optional upgrade
                                    MySharedPreference.setSoftUpdate(false,
                                            SplashActivity.this);

                                    // Only this branch sets the hard flag true; its dialog matches
                                    // nag's, and declining continues the launch.
                                    MySharedPreference.setHardUpdate(true,
                                            SplashActivity.this);

                                    showConfirmDialog(getResources()
                                            .getString(R.string.app_update),
                                            getResources().getString(
                                                    R.string.app_update_msg)
                                                    + MySharedPreference
                                                            .getVersionNumber(SplashActivity.this),
                                            getResources()
                                                    .getString(
                                                            R.string.update_positive_button),
                                            getResources()
                                                    .getString(
                                                            R.string.update_negative_button));

                                }
                            }
                        } else {
                            checkNetworkAvailable();
                        }
                    } else {
                        checkNetworkAvailable();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        // 16: device loading response
        } else if (msg.arg1 == EventType.DEVICE_LOADING) {
            // Each failure case shows the same error toast, and the uid is stored only on a
            // SUCCESS status with a non-null uid. The next screen is launched afterwards in every
            // case, even after an exception or an unexpected payload, so a failed registration
            // does not hold the user on the splash screen.
            if (msg.obj instanceof DeviceLoadingResponse) {
                try {
                    DeviceLoadingResponse response = (DeviceLoadingResponse) msg.obj;
                    if (response.getERROR() == null) {
                        if (response.getSTATUS().equalsIgnoreCase("SUCCESS")) {
                            if (response.getUid() != null) {
                                MySharedPreference.setUid(response.getUid(),
                                        this);

                            } else {
                                showToast(getString(R.string.error),
                                        getString(R.string.error_device_loading),
                                        R.drawable.alert_close_icon,
                                        R.drawable.pink_alert);
                            }
                        } else {
                            showToast(getString(R.string.error),
                                    getString(R.string.error_device_loading),
                                    R.drawable.alert_close_icon,
                                    R.drawable.pink_alert);
                        }
                    } else {
                        showToast(getString(R.string.error),
                                getString(R.string.error_device_loading),
                                R.drawable.alert_close_icon,
                                R.drawable.pink_alert);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                launchNextScreen();
            } else {
                launchNextScreen();
            }
        }
    }

    /**
     * A registered user goes to Home. A user who skipped login goes to Home while the stored
     * launch count is below 4 and then gets the register prompt. Everyone else goes to Login.
     * Example: starting from a count of 1, launches store 2, 3 and 4 while opening Home, and the
     * next launch reads 4 and shows the prompt.
     */
    protected void launchNextScreen() {

        if (MySharedPreference.getUserRegisterationStatus(this)) {
            // show home screen if user is already registered.
            isSplashActivity = true;
            startActivity(new Intent(SplashActivity.this, HomeActivity.class));
            finish();
        } else {
            // if user ever skipped the login
            if (MySharedPreference.getSkipLoginStatus(this)) {
                isSplashActivity = true;
                int launchCount = MySharedPreference.getAppLaunchCount(this);
                if (launchCount >= 4) {
                    // ask the user to register
                    isRegisterAlert = true;
                    showConfirmDialog(
                            getResources().getString(R.string.app_name),
                            getResources().getString(
                                    R.string.splash_alert_message),
                            getResources().getString(
                                    R.string.splash_alert_positive_button),
                            getResources().getString(
                                    R.string.splash_alert_negative_button));

                } else {
                    startActivity(new Intent(SplashActivity.this,
                            HomeActivity.class));
                    finish();
                    // finish() only schedules the close, so this write still runs; the
                    // pre-increment stores the count plus one, for example 3 becomes 4.
                    MySharedPreference.setAppLaunchCount(++launchCount, this);
                }
            } else {
                startActivity(new Intent(SplashActivity.this,
                        LoginActivity.class));
                finish();
            }
        }
    }

    /**
     * Register prompt: clears skip-login, resets the count to 1 and opens Login. Update dialog:
     * each of the four types opens the stored update link as ACTION_VIEW and finishes; if starting
     * that activity throws, the error is printed and the splash stays open.
     */
    @Override
    public void onDialogPositiveButtonClick() {
        if (isRegisterAlert) {
            isRegisterAlert = false;
            MySharedPreference.setSkipLoginStatus(false, this);
            MySharedPreference.setAppLaunchCount(1, this);
            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
            finish();

        } else {
            if (upgradeType.equalsIgnoreCase("soft")) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse(MySharedPreference.getUpdateLink(this))));
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (upgradeType.equalsIgnoreCase("nag")) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse(MySharedPreference.getUpdateLink(this))));
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (upgradeType.equalsIgnoreCase("force")) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse(MySharedPreference.getUpdateLink(this))));
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (upgradeType.equalsIgnoreCase("hard")) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse(MySharedPreference.getUpdateLink(this))));
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Register prompt: keeps skip-login on, resets the count to 1 and opens Home; calling finish()
     * first still lets startActivity run. Update dialog: soft, nag and hard continue to
     * checkNetworkAvailable, while force only finishes.
     */
    @Override
    public void onDialogNegativeButtonClick() {
        if (isRegisterAlert) {
            isRegisterAlert = false;
            finish();
            MySharedPreference.setSkipLoginStatus(true, this);
            MySharedPreference.setAppLaunchCount(1, this);
            startActivity(new Intent(SplashActivity.this, HomeActivity.class));

        } else {
            if (upgradeType.equalsIgnoreCase("soft")) {
                checkNetworkAvailable();
            } else if (upgradeType.equalsIgnoreCase("nag")) {
                checkNetworkAvailable();
            } else if (upgradeType.equalsIgnoreCase("force")) {
                finish();
            } else if (upgradeType.equalsIgnoreCase("hard")) {
                checkNetworkAvailable();
            }
        }

    }

}
