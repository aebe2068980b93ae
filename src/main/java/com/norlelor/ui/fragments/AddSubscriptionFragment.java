/*
 * Subscribes the user to a group by a typed code. The scan button launches an external QR scanner
 * intent, and the add button checks that the code is non-empty and that the network is up. It then
 * shows progress and starts an AddGroupSubscriptionRequest with the user id and code; the reply
 * comes back through mNetworkHandler into onServiceResponse. Success opens
 * ManageSubscriptionFragment. A private group opens a passcode dialog that resends the same code
 * with the passcode; other errors show a toast.
 */
package com.norlelor.ui.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.norlelor.R;
import com.norlelor.dto.GroupoSubscriptionResponse;
import com.norlelor.pref.MySharedPreference;
import com.norlelor.ui.activities.HomeActivity;
import com.norlelor.utils.GlobalUtil;
import com.norlelor.webservices.AddGroupSubscriptionRequest;
import com.norlelor.webservices.EventType;

public class AddSubscriptionFragment extends BaseMainFragment implements
		View.OnClickListener {

	private Button mScanButton, mAddButton;
	private EditText mCodeEditText;
	private HomeActivity mActivity;

	public AddSubscriptionFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_add_subscription,
				container, false);

		mScanButton = (Button) rootView.findViewById(R.id.scanButton);
		mAddButton = (Button) rootView.findViewById(R.id.addButton);
		mCodeEditText = (EditText) rootView.findViewById(R.id.edit_text_code);
		mScanButton.setOnClickListener(this);
		mAddButton.setOnClickListener(this);
		// The host must be a HomeActivity; any other host throws ClassCastException here.
		mActivity = (HomeActivity) getActivity();
		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.scanButton:

			// The scan is started on the Activity with request code 0, so the scanner's result is
			// delivered to the Activity's onActivityResult, not to this fragment. If no installed
			// app handles this action, Android throws ActivityNotFoundException.
			Intent intent = new Intent(
					"com.google.zxing.client.android.SCAN");
			intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
			getActivity().startActivityForResult(intent, 0);

			break;
		case R.id.addButton:
			hideKeyboard();
			// Only an empty field is rejected; a code of spaces is sent as typed.
			if (mCodeEditText.getText().toString().isEmpty()) {
				showToast(getActivity(), getString(R.string.error_add_subscription),
									getString(R.string.error_add_subscription_msg),R.drawable.alert_close_icon,R.drawable.pink_alert);
			} else {
				if (GlobalUtil.isNetworkAvailable(mActivity)) {
					showProgress();
					// The first attempt sends a null passcode; allowPasscode resends with one if
					// the group turns out to be private.
					AddGroupSubscriptionRequest addSubscription = new AddGroupSubscriptionRequest(
							mActivity, mNetworkHandler, AddGroupSubscriptionRequest
									.createRequest(
											MySharedPreference.getUid(getActivity()),
											mCodeEditText.getText().toString(), null),
											getString(R.string.post_method));
					addSubscription.start();
				} else {
					showNetworkToast();
				}

			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onServiceResponse(Message msg) {
		// Progress is hidden for every incoming message, even ones of another event type.
		hideProgress();
		// 21: add subscription response
		if (msg.arg1 == EventType.ADD_SUBSCRIPTION) {
			if (msg.obj instanceof GroupoSubscriptionResponse) {
				GroupoSubscriptionResponse response = (GroupoSubscriptionResponse) msg.obj;
				// With no error field, success is decided by the status "success" compared
				// ignoring case; any other status shows the generic failure toast.
				if (response.getError() == null) {
					if (response.getStatus().equalsIgnoreCase("success")) {
						((HomeActivity) getActivity()).showFragment(getResources()
								.getString(R.string.title_manage_subscription),
								new ManageSubscriptionFragment(), true);
						showToast(getActivity(), getString(R.string.subscription_added),
									getString(R.string.subscription_added_msg),R.drawable.alert_check_icon,R.drawable.green_alert);

					} else {
						showToast(getActivity(), getString(R.string.error_add_subscription),
									getString(R.string.error_add_subscription_msg),R.drawable.alert_close_icon,R.drawable.pink_alert);

					}
				} else {
					// Error codes are matched exactly and by case; unknown codes fall through to
					// the generic message.
					switch (response.getError()) {
					case "GROUP_IS_PRIVATE":
						allowPasscode();
						break;
					case "ALREADY_SUBSCRIBED_TO_GROUP":
						showToast(getActivity(), getString(R.string.error_add_subscription),
								"Already subscribed to this group",R.drawable.alert_close_icon,R.drawable.pink_alert);
						break;
					default:
						showToast(getActivity(), getString(R.string.error_add_subscription),
								getString(R.string.error_add_subscription_msg),R.drawable.alert_close_icon,R.drawable.pink_alert);

						break;
					}

				}
			} else {
				// Reached when the reply object is not a GroupoSubscriptionResponse.
				showToast(getString(R.string.error_adding_subscription));
			}
		}
	}

	/**
	 * Asks for a group passcode in a dialog, then re-sends the request with the code still in
	 * mCodeEditText plus the passcode. The reply goes back through onServiceResponse, so a
	 * repeated GROUP_IS_PRIVATE error reopens this dialog. Cancel only closes it, and no request
	 * is sent.
	 */
	private void allowPasscode() {

		// custom dialog
		final Dialog dialog = new Dialog(getActivity());
		dialog.setContentView(R.layout.group_passcode);
		dialog.setTitle("Group Passcode");

		final EditText text = (EditText) dialog
				.findViewById(R.id.edit_text_passcode);
		dialog.show();
		dialog.findViewById(R.id.submit_button).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The dialog is closed before the request starts, so the progress
						// indicator is the only feedback while it runs.
						dialog.dismiss();
						showProgress();
						AddGroupSubscriptionRequest addSubscription = new AddGroupSubscriptionRequest(
								mActivity, mNetworkHandler, AddGroupSubscriptionRequest
										.createRequest(
												MySharedPreference.getUid(mActivity),
												mCodeEditText.getText().toString(), text
														.getText().toString()),getString(R.string.post_method));
						addSubscription.start();

					}
				});
		dialog.findViewById(R.id.cancel_button).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

	}

}
