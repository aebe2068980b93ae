/*
 * Shows the user's name, email and phone number and two toggles, one for beacon notifications and
 * one for subscription alerts, backed by MySharedPreference and kept in step with a server.
 * onCreateView binds the views, fills them from preferences and then requests the stored settings.
 * Each toggle click builds a DeviceSettings in the shared deviceSetting field, which postSettings
 * sends. onServiceResponse handles messages whose arg1 is GET_SETTINGS or POST_SETTINGS: it writes
 * confirmed values into preferences and redraws, or reverts the toggle that was posted.
 */
package com.norlelor.ui.fragments;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.norlelor.R;
import com.norlelor.app.NorlelorApplication;
import com.norlelor.dto.DeviceSettings;
import com.norlelor.dto.GetSettings;
import com.norlelor.dto.GetSettingsResponse;
import com.norlelor.dto.PostSettings;
import com.norlelor.dto.PostSettingsResponse;
import com.norlelor.listener.SettingsUpdateListener;
import com.norlelor.pref.MySharedPreference;
import com.norlelor.ui.activities.HomeActivity;
import com.norlelor.utils.GlobalUtil;
import com.norlelor.webservices.EventType;
import com.norlelor.webservices.GetSettingsRequest;
import com.norlelor.webservices.PostSettingsRequest;

public class SettingsFragment extends BaseMainFragment implements View.OnClickListener, SettingsUpdateListener {
	/**
	 * SDK level, read in onCreateView. Below 18 the beacon toggle is shown off, and any click on
	 * it is refused.
	 */
	private int currentapiVersion;
	private TextView mUserTextView, mEmailTextView, mPhoneNumberTextView, mHelpTextView;
	private ToggleButton mBeaconToggle, mAlertToggle;
	private TableRow mChangePswdTableRow;
	private String mUserId;
	private HomeActivity mActivity;
	/**
	 * Holds the setting from the latest toggle click. A click replaces it, so a failed post
	 * response reverts whichever toggle was clicked last.
	 */
	DeviceSettings deviceSetting;
	/**
	 * The context is cast to HomeActivity, so any other context type throws ClassCastException.
	 */
	public static SettingsFragment newInstance(Context context) {
		final SettingsFragment fragment = new SettingsFragment();
		fragment.setContex(context);
		return fragment;
	}

	/**
	 * Set Context
	 */

	private void setContex(Context context) {
		mActivity = (HomeActivity) context;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

		currentapiVersion = android.os.Build.VERSION.SDK_INT;
		View view = inflater.inflate(R.layout.fragment_settings, container, false);
		mUserTextView = (TextView) view.findViewById(R.id.textview_user);
		mEmailTextView = (TextView) view.findViewById(R.id.textview_email);
		mPhoneNumberTextView = (TextView) view.findViewById(R.id.textview_phoneNumber);
		mBeaconToggle = (ToggleButton) view.findViewById(R.id.beacon_toggle);
		mAlertToggle = (ToggleButton) view.findViewById(R.id.alert_toggle);
		mChangePswdTableRow = (TableRow) view.findViewById(R.id.change_pwd_row);
		mHelpTextView = (TextView) view.findViewById(R.id.get_help);
		// INVISIBLE hides the password row but keeps its space in the table layout.
		if (!MySharedPreference.getUserRegisterationStatus(getActivity())) {
			mChangePswdTableRow.setVisibility(View.INVISIBLE);
		}
		// From here on, mActivity is the activity the fragment is attached to, as for the check
		// above; a fragment that the system recreates has no activity from newInstance.
		mActivity = (HomeActivity) getActivity();
		mChangePswdTableRow.setOnClickListener(this);
		mHelpTextView.setOnClickListener(this);
		// Runs before the GET request, so cached preference values show until the server replies.
		setSettingsData();
		mBeaconToggle.setOnClickListener(this);
		mAlertToggle.setOnClickListener(this);
		// Must be read before getSettings below, because the request carries this user id.
		mUserId = MySharedPreference.getUid(mActivity);
		// Only the displayed state is cleared here; the stored beacon preference is left
		// unchanged.
		if (currentapiVersion < 18) {
			mBeaconToggle.setChecked(false);
		}
		getSettings();

		return view;
	}

	/**
	 * Does nothing while mActivity is null. Registered users see their name in bold, others in
	 * normal weight. setChecked does not fire onClick, so refreshing the toggles never posts.
	 */
	public void setSettingsData() {
		if (null != mActivity) {
			if (MySharedPreference.getUserRegisterationStatus(mActivity)) {
				mUserTextView.setText(MySharedPreference.getUserName(mActivity));
				mUserTextView.setTypeface(mUserTextView.getTypeface(), Typeface.BOLD);
			} else {
				mUserTextView.setText(MySharedPreference.getUserName(mActivity));
				mUserTextView.setTypeface(mUserTextView.getTypeface(), Typeface.NORMAL);
			}
			mEmailTextView.setText(MySharedPreference.getUserEmail(mActivity));
			mPhoneNumberTextView.setText(MySharedPreference.getUserPhoneNumber(mActivity));
			mBeaconToggle.setChecked(MySharedPreference.getBeaconNotificationStatus(mActivity));
			mAlertToggle.setChecked(MySharedPreference.getSubscriptionAlertStatus(mActivity));
		}

	}

	@Override
	public void onClick(View v) {
		// A ToggleButton has already flipped when onClick runs, so isChecked is the state the user
		// asked for.
		switch (v.getId()) {
		// The checks run in order. For example, turning the toggle on at API 21 with Bluetooth off
		// passes the first two checks, matches the third, and is unchecked without a post. Turning
		// it off at API 18 or above always reaches one of the posting branches, whether or not an
		// adapter exists.
		case R.id.beacon_toggle:
			BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			deviceSetting = new DeviceSettings();
			// Make sure device support beacons or not.
			if (mBeaconToggle.isChecked() && mBluetoothAdapter == null) {
				GlobalUtil.showToast(getActivity(), getString(R.string.alert), getString(R.string.alert_beacon_support),
						R.drawable.alert_close_icon, R.drawable.pink_alert);
				mBeaconToggle.setChecked(false);
			} else if (currentapiVersion < 18) {
				GlobalUtil.showToast(getActivity(), getString(R.string.alert),
						getString(R.string.alert_android_min_version), R.drawable.alert_close_icon, R.drawable.pink_alert);
				mBeaconToggle.setChecked(false);
			} else if (mBeaconToggle.isChecked() && !mBluetoothAdapter.isEnabled()) {
				GlobalUtil.showToast(getActivity(), getString(R.string.alert), getString(R.string.alert_enable_bluetooth),
						R.drawable.alert_close_icon, R.drawable.pink_alert);
				mBeaconToggle.setChecked(false);
			} else if (mBeaconToggle.isChecked() && mBluetoothAdapter.isEnabled() && currentapiVersion > 17) {
				settingBeaconToggleValue();
				postSettings();
			} else if (!mBeaconToggle.isChecked() && mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()
					&& currentapiVersion > 17) {
				settingBeaconToggleValue();
				postSettings();
			} else if (!mBeaconToggle.isChecked()) {
				settingBeaconToggleValue();
				postSettings();
			}
			break;
		case R.id.alert_toggle:
			// This toggle always posts, sending the string "true" or "false".
			deviceSetting = new DeviceSettings();
			deviceSetting.setSetting_name(getString(R.string.alert_subscription));
			if (mAlertToggle.isChecked()) {
				deviceSetting.setSetting_value("true");
			} else {
				deviceSetting.setSetting_value("false");
			}
			postSettings();
			break;
		case R.id.get_help:
			// Going on help and Feedback fragment.
			mActivity.showFragment(getResources().getString(R.string.title_get_help), new GetHelpFragment(), true);
			break;
		case R.id.change_pwd_row:
			// Password change opens only for registered users who are not flagged as social media
			// accounts; every other case shows an alert instead.
			if (MySharedPreference.getUserRegisterationStatus(getActivity())) {
				if (!MySharedPreference.isSocialMedia(mActivity)) {
					mActivity.showFragment(getResources().getString(R.string.title_change_password),
							new ChangePasswordFragment(), true);
				} else {
					showToast(mActivity, getString(R.string.alert), getString(R.string.alert_can_not_change_password),
							R.drawable.alert_close_icon, R.drawable.pink_alert);
				}
			} else {
				showToast(mActivity, getString(R.string.alert), getString(R.string.alert_login_to_change_password),
						R.drawable.alert_close_icon, R.drawable.pink_alert);
			}
			break;
		}
	}

	/**
	 * Setting value of beacons notification .
	 */
	public void settingBeaconToggleValue() {
		// Relies on onClick having just created deviceSetting.
		deviceSetting.setSetting_name(getString(R.string.alert_beacon));
		if (mBeaconToggle.isChecked()) {
			deviceSetting.setSetting_value("true");
		} else {
			deviceSetting.setSetting_value("false");
		}
	}

	@Override
	public void onServiceResponse(Message msg) {
		// Clears the progress shown by getSettings or postSettings, whatever the message is.
		hideProgress();
		if (msg.arg1 == EventType.GET_SETTINGS) {
			if (msg.obj instanceof GetSettingsResponse) {
				GetSettingsResponse getSettingsResponse = (GetSettingsResponse) msg.obj;
				if (getSettingsResponse.getError() == null) {
					DeviceSettings devSettings;
					if (getSettingsResponse.getDeviceSettings() != null) {
						// Entries are matched by name, ignoring case, against the same string
						// resources used when posting. Null entries and unknown names are skipped.
						// With a null list, the preferences stay as they are but the screen still
						// refreshes.
						for (int i = 0; i < getSettingsResponse.getDeviceSettings().size(); i++) {
							devSettings = getSettingsResponse.getDeviceSettings().get(i);
							if (devSettings != null) {
								if (devSettings.getSetting_name().equalsIgnoreCase(getString(R.string.alert_beacon))) {
									MySharedPreference.setBeaconNotificationStatus(
											GlobalUtil.getBooleanFromString(devSettings.getSetting_value()), mActivity);
								} else if (devSettings.getSetting_name().equalsIgnoreCase(
										getString(R.string.alert_subscription))) {
									MySharedPreference.setSubscriptionAlertStatus(
											GlobalUtil.getBooleanFromString(devSettings.getSetting_value()), mActivity);
								}
							}
						}
					}
					setSettingsData();
				} else {
					// A server error leaves the preferences untouched; only USER_NOT_FOUND gets
					// its own message.
					switch (getSettingsResponse.getError()) {
					case "USER_NOT_FOUND":
						showToast(mActivity, getString(R.string.failure), getString(R.string.user_not_found),
								R.drawable.alert_close_icon, R.drawable.pink_alert);
						break;
					default:
						showToast(mActivity, getString(R.string.failure), getString(R.string.settings_error),
								R.drawable.alert_close_icon, R.drawable.pink_alert);
						break;
					}
				}
			} else {
				// Reached when the message object is not a GetSettingsResponse.
				showToast(mActivity, getString(R.string.failure), getString(R.string.error_get_settings),
						R.drawable.alert_close_icon, R.drawable.pink_alert);
			}
		} else if (msg.arg1 == EventType.POST_SETTINGS) {
			if (msg.obj instanceof PostSettingsResponse) {
				PostSettingsResponse postSettingResponse = (PostSettingsResponse) msg.obj;
				if (postSettingResponse.getError() == null) {
					// On success both toggles are saved, not only the posted one, because each
					// toggle shows its own current state.
					if (postSettingResponse.getStatus().equalsIgnoreCase("success")) {
						MySharedPreference.setBeaconNotificationStatus(mBeaconToggle.isChecked(), mActivity);
						MySharedPreference.setSubscriptionAlertStatus(mAlertToggle.isChecked(), mActivity);
						if (mActivity != null) {
							mActivity.updateSettings();
						}
						if (mActivity != null) {
							// The beacon service follows the preference just saved: it stops when
							// the preference is off and starts when it is on.
							if (!MySharedPreference
									.getBeaconNotificationStatus(mActivity.getApplicationContext())) {
								((NorlelorApplication) mActivity.getApplication()).terminateBeaconService();
							} else {
								
							 ((NorlelorApplication) mActivity.getApplication()).startBeaconService();
							}
						}
						showToast(mActivity, getString(R.string.success), getString(R.string.settings_save_status),
								R.drawable.alert_info_icon, R.drawable.blue_alert);
					}
					else{
						 // A status other than "success" flips back the toggle whose setting was
						 // sent, so it matches the last saved value again. For example, switching
						 // beacon on and getting a non-success status unchecks it. Preferences are
						 // not written.
						 if (deviceSetting.getSetting_name()
								.equalsIgnoreCase(getString(R.string.alert_beacon))) {
							 if(mBeaconToggle.isChecked()){
								 mBeaconToggle.setChecked(false);} else{
										mBeaconToggle
										.setChecked(true); 
						                }
						}
						 else if (deviceSetting.getSetting_name().equalsIgnoreCase(
									getString(R.string.alert_subscription))) {
								 if(mAlertToggle.isChecked()){ 
								     mAlertToggle.setChecked(false);
								 }
								 else {
										mAlertToggle.setChecked(true);
								 }
								}
						showToast(mActivity, getString(R.string.failure), getString(R.string.network_error),
								R.drawable.alert_close_icon, R.drawable.pink_alert);
					}
				} else {
					// When the error field is set, neither toggle is reverted, so it keeps the
					// clicked state while the preference keeps the old value.
					switch (postSettingResponse.getError()) {
					case "USER_NOT_FOUND":
						showToast(mActivity, getString(R.string.failure), getString(R.string.user_not_found),
								R.drawable.alert_close_icon, R.drawable.pink_alert);
						break;
					default:
						showToast(mActivity, getString(R.string.failure), getString(R.string.settings_error),
								R.drawable.alert_close_icon, R.drawable.pink_alert);
						break;
					}
				}
			} else {
				// Reached when the message object is not a PostSettingsResponse.
				showToast(mActivity, getString(R.string.failure), getString(R.string.settings_error),
						R.drawable.alert_close_icon, R.drawable.pink_alert);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Post Settings Request to server.
	 */
	private void postSettings() {
		// Sends mUserId and the current deviceSetting. The result is handled by onServiceResponse
		// under POST_SETTINGS.
		showProgress();
		PostSettings postSettings = new PostSettings();
		postSettings.setUserid(mUserId);
		postSettings.setDeviceSetting(deviceSetting);
		PostSettingsRequest postSettingsRequest = new PostSettingsRequest(mActivity, mNetworkHandler, postSettings.createRequest(),
				getString(R.string.post_method));
		postSettingsRequest.start();
	}

	@Override
	public void updateSettings() {
		// Listener callback that redraws the screen from preferences without contacting the
		// server.
		setSettingsData();

	}

	@Override
	public void postNorlelorSettings() {}

	/**
	 * Called once from onCreateView after mUserId is set. The reply is handled by
	 * onServiceResponse under GET_SETTINGS.
	 */
	private void getSettings() {
		showProgress();
		GetSettings getSettings = new GetSettings();
		getSettings.setUserid(mUserId);
		GetSettingsRequest getSettingsRequest = new GetSettingsRequest(mActivity, mNetworkHandler, getSettings.createRequest(),
				getString(R.string.get_method));
		getSettingsRequest.start();
	}
}
