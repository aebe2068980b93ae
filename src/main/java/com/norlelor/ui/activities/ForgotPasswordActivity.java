/*
 * Runs a two-step password reset screen. The first submit sends the entered email as a
 * forgot-password request. A successful reply hides the email field, shows the old and new
 * password fields, stores the returned uid and sets isRegisterEmail. After that, each submit sends
 * a password reset built from that stored uid and the two password fields. Both requests are
 * started with showProgress and start(), and their Message results are handled by
 * onServiceResponse, which branches on msg.arg1.
 */
package com.norlelor.ui.activities;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norlelor.R;
import com.norlelor.dto.CommonResponse;
import com.norlelor.dto.ForgotPasswordResponse;
import com.norlelor.pref.MySharedPreference;
import com.norlelor.utils.GlobalUtil;
import com.norlelor.utils.ShowPasswordUtils;
import com.norlelor.webservices.EventType;
import com.norlelor.webservices.ForgotPasswordRequest;
import com.norlelor.webservices.PasswordReset;

public class ForgotPasswordActivity extends BaseMainActivity {

	private ForgotPasswordRequest mForgotPasswordRequest;

	private EditText mEmailEditText;
	private EditText mOldPasswordEditText;
	private EditText mNewPasswordEditText;

	private TextView mResetCodeTextView;

	/**
	 * Stays false until a forgot-password reply reports success; it decides which request
	 * onSubmitClick sends.
	 */
	private boolean isRegisterEmail = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgot_password);
		
		mEmailEditText = (EditText) findViewById(R.id.edit_text_email);

		mOldPasswordEditText = (EditText) findViewById(R.id.edit_text_old_pswd);
		mNewPasswordEditText = (EditText) findViewById(R.id.edit_text_new_pswd);

		mResetCodeTextView=(TextView)findViewById(R.id.reset_code_text);
		
		ShowPasswordUtils showPasswordUtils=new ShowPasswordUtils();
		// Only the new-password field gets the show-password behaviour; the old-password field is
		// left as laid out.
		showPasswordUtils.showPassword(mNewPasswordEditText);

	}


	public void onLoginClick(View v) {
		finish();
	}

	public void onSubmitClick(View v) {
		String email;
		if(isRegisterEmail){
			String data=prepareData();
			// Validation failed; prepareData already showed the reason
			if(data==null){
				return;
			}
			showProgress();
			// data is the body returned by PasswordReset.createrequest in prepareData.
			PasswordReset passwordReset=new PasswordReset(this,mNetworkHandler,data,getString(R.string.post_method));
			passwordReset.start();
		}else{

			email = mEmailEditText.getText().toString();

			// An empty or malformed email never starts a request; the else branch picks its toast
			// by which check failed.
			if (!GlobalUtil.isNull(email)&&GlobalUtil.isValidEmail(email)) {
				showProgress();
				mForgotPasswordRequest = new ForgotPasswordRequest(this, mNetworkHandler,
						email,getString(R.string.post_method));
				mForgotPasswordRequest.start();
			} else {
				if(GlobalUtil.isNull(email)){
					showToast(getString(R.string.invalid_entry),getString(R.string.alert_enter_email_addr), R.drawable.alert_close_icon,
							R.drawable.pink_alert);
				}else{
					showToast(getString(R.string.invalid_entry),getString(R.string.alert_enter_valid_email), R.drawable.alert_close_icon,
							R.drawable.pink_alert);
				}

			}
		}

	}

	/**
	 * Returns null after showing a toast if either field is empty or the new password fails the
	 * checks. For example, "abc1234" has 7 characters and fails the length check whatever the
	 * other two checks return.
	 */
	private String prepareData() {
		String data=null;
		if(!mOldPasswordEditText.getText().toString().isEmpty()&&!mNewPasswordEditText.getText().toString().isEmpty()){
			if(mNewPasswordEditText.getText().toString().length()>=8&&GlobalUtil.isCharPresent(mNewPasswordEditText.getText().toString())&&GlobalUtil.isDigitPresent(mNewPasswordEditText.getText().toString())){
				// The uid read here is the one stored by onServiceResponse from the
				// forgot-password reply.
				data=PasswordReset.createrequest(MySharedPreference.getUid(this),
						mOldPasswordEditText.getText().toString(), mNewPasswordEditText.getText().toString());
			}else{
				showToast(getString(R.string.invalid_entry),getString(R.string.alert_password_validation), R.drawable.alert_close_icon,
						R.drawable.pink_alert);
			}


		}else{
			showToast(getString(R.string.invalid_entry),getString(R.string.alert_all_fields_mandatory), R.drawable.alert_close_icon,
					R.drawable.pink_alert);
		}

		return data;
	}
	public void onCancelClick(View v){
		finish();
	}

	@Override
	public void onServiceResponse(Message msg) {
		// Runs first because every request was preceded by showProgress, whatever the outcome.
		hideProgress();

		if (msg.arg1 == EventType.Forgot_Password) {
			ForgotPasswordResponse forgotresponse=((ForgotPasswordResponse) msg.obj);
			// A reply carrying an error gets the same toast as a non-success status, but leaves
			// shared preferences unchanged.
			if(forgotresponse.getError()==null){			
				if(forgotresponse.getStatus().equalsIgnoreCase("success")){
					mEmailEditText.setText("");
					mEmailEditText.setVisibility(View.GONE);
					mOldPasswordEditText.setVisibility(View.VISIBLE);
					mNewPasswordEditText.setVisibility(View.VISIBLE);
					mOldPasswordEditText.requestFocus();
					// From here on, onSubmitClick sends a password reset instead of a
					// forgot-password request.
					isRegisterEmail = true;
					mResetCodeTextView.setText(getString(R.string.enter_reset_code_password));
					MySharedPreference.setUid(forgotresponse.getUid(), this);
					showToast(getString(R.string.password_reset),forgotresponse.getMessage(),R.drawable.alert_check_icon,R.drawable.green_alert);
				}else{

					// Update shared preference
					MySharedPreference.setUserEmail(getString(R.string.not_provided), this);
					// A non-success status resets the stored email to the not_provided string and
					// marks the user as unregistered.
					MySharedPreference.setUserRegisterationStatus(false, this);
					showToast(getString(R.string.error),getString(R.string.alert_enter_email),R.drawable.alert_close_icon,R.drawable.pink_alert);
				}	

			}else{
				showToast(getString(R.string.error),getString(R.string.alert_enter_email),R.drawable.alert_close_icon,R.drawable.pink_alert);
			}


		}
		else if(msg.arg1 == EventType.PASSWORD_RESET) {
			// Any other object type for this event falls through to the generic change-password
			// failure toast.
			if (msg.obj instanceof CommonResponse) {
				CommonResponse response = (CommonResponse) msg.obj;
				if (response.getError() == null) {
						if (response.getStatus().equalsIgnoreCase("success")) {
							showToast(getString(R.string.password_changed), getString(R.string.password_changed_msg),R.drawable.alert_info_icon,R.drawable.blue_alert);
							// The screen closes only after a successful reset; all other outcomes
							// leave it open so the user can retry.
							finish();
						} else {
							showToast(getString(R.string.error),response.getMessage(),R.drawable.alert_close_icon,R.drawable.pink_alert);
						}
				} else {
					// Known error codes map to specific messages, and any other code shows the
					// default internal error.
					switch (response.getError()) {
						case "INVALID_RESET_CODE":
							showToast(getString(R.string.error),getString(R.string.invalid_reset_code),R.drawable.alert_close_icon,R.drawable.pink_alert);
							break;
						case "PASSWORD_IS_NOT_COMPLEX":
							showToast(getString(R.string.error),getString(R.string.password_regex),R.drawable.alert_close_icon,R.drawable.pink_alert);
							break;
						default:
							showToast(getString(R.string.error), getString(R.string.default_internal_error), R.drawable.alert_close_icon, R.drawable.pink_alert);
							break;
					}
				}
			}else{
				showToast(getString(R.string.failure),getString(R.string.error_change_password),R.drawable.alert_close_icon,R.drawable.pink_alert);

			}
		}
		else {
			// Update shared preference
			MySharedPreference.setUserEmail(getString(R.string.not_provided), this);
			// Any unrecognised event type is handled like a failed email step, including resetting
			// the stored email and registration flag.
			MySharedPreference.setUserRegisterationStatus(false, this);
			showToast(getString(R.string.error),getString(R.string.alert_enter_email),R.drawable.alert_close_icon,R.drawable.pink_alert);
		}


	}


}
