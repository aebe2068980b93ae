/*
 * Lets the signed-in user change their password and ask the server for a reset code. As soon as
 * the view is built it sends a reset-code request, and the reset-code button sends the same
 * request again. Submit runs prepareData to check the three fields and build a request body, then
 * starts a PasswordReset request. Both requests report back through mNetworkHandler to
 * onServiceResponse, which picks the branch by message.arg1 and shows a toast. A successful
 * password change also pops the fragment. Each request shows progress when it starts, and every
 * reply hides it.
 */
package com.norlelor.ui.fragments;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.norlelor.R;
import com.norlelor.dto.CommonResponse;
import com.norlelor.pref.MySharedPreference;
import com.norlelor.ui.activities.HomeActivity;
import com.norlelor.utils.GlobalUtil;
import com.norlelor.utils.ShowPasswordUtils;
import com.norlelor.webservices.EventType;
import com.norlelor.webservices.PasswordReset;
import com.norlelor.webservices.PasswordResetRequest;

public class ChangePasswordFragment extends BaseMainFragment implements View.OnClickListener {

    /**
     * Read only through getText in prepareData; the text of mOldPasswordEditText is sent as the
     * second argument of PasswordReset.createrequest.
     */
    private EditText mOldPasswordEditText, mNewPasswordEditText, mConfirmPasswordEditText;
    private Button mSubmitButton, mCancelButton, mSendResetCode;
    /**
     * The host activity cast to HomeActivity, used as the context for toasts and the network
     * check; the cast in onCreateView throws if the fragment is hosted by any other activity.
     */
    private HomeActivity mActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_password, container, false);
        mOldPasswordEditText = (EditText) view.findViewById(R.id.edit_text_old_pswd);
        mNewPasswordEditText = (EditText) view.findViewById(R.id.edit_text_new_pswd);
        mConfirmPasswordEditText = (EditText) view.findViewById(R.id.edit_text_confirm_pswd);
        mSubmitButton = (Button) view.findViewById(R.id.submitButton);
        mCancelButton = (Button) view.findViewById(R.id.cancelButton);
        mSendResetCode = (Button) view.findViewById(R.id.resetCodeButton);
        mActivity = (HomeActivity) getActivity();
        mSubmitButton.setOnClickListener(this);
        mCancelButton.setOnClickListener(this);
        mSendResetCode.setOnClickListener(this);
        // adjust resize, keyboard visible
        getActivity().getWindow().setSoftInputMode(20);
        // A reset-code request goes out before the user types anything. Its reply arrives in
        // onServiceResponse as PASSWORD_RESET_REQUEST, which hides the progress shown here.
        showProgress();
        PasswordResetRequest passwordResetRequest = new PasswordResetRequest(getActivity(), mNetworkHandler,
                MySharedPreference.getUid(getActivity()), getString(R.string.post_method));
        passwordResetRequest.start();
        // Only the new and confirm fields get the show-password behaviour; the old-password field
        // is left as it is.
        ShowPasswordUtils showPasswordUtils=new ShowPasswordUtils();
        showPasswordUtils.showPassword(mNewPasswordEditText);
        showPasswordUtils.showPassword(mConfirmPasswordEditText);
        return view;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.cancelButton:
                // The keyboard is hidden before the back stack is popped so it is not left open
                // after this fragment is gone.
                hideKeyboard();
                getActivity().getFragmentManager().popBackStack();
                break;
            case R.id.resetCodeButton:
                // Unlike submit, resending the code does no network check first; the reply still
                // comes through onServiceResponse.
                showProgress();
                new PasswordResetRequest(getActivity(), mNetworkHandler, MySharedPreference.getUid(getActivity()),
                        getString(R.string.post_method)).start();
                break;
            case R.id.submitButton:
                hideKeyboard();
                // A null result means prepareData already showed its own toast, so nothing else
                // happens. The body sent below comes from a second prepareData call that reads the
                // same fields again.
                if (prepareData() != null) {
                    if (GlobalUtil.isNetworkAvailable(mActivity)) {
                        showProgress();
                        PasswordReset passwordReset = new PasswordReset(getActivity(), mNetworkHandler, prepareData(),
                                getString(R.string.post_method));
                        passwordReset.start();
                    } else {
                        // When offline, only a toast is shown; no progress appears and no request
                        // starts.
                        showNetworkToast();
                    }
                }

                break;
        }

    }

    @Override
    public void onServiceResponse(Message message) {
        // Progress is hidden first for every message, because either request may be the one that
        // is running.
        hideProgress();
        if (message.arg1 == EventType.PASSWORD_RESET) {
            if (message.obj instanceof CommonResponse) {
                CommonResponse commonResponse = (CommonResponse) message.obj;
                // A null error code means the status string decides. For example, "SUCCESS"
                // matches the check below because it ignores case. A non-null code is mapped to a
                // local message instead.
                if (commonResponse.getError() == null) {
                    if (commonResponse.getStatus().equalsIgnoreCase("success")) {
                        // After a successful change the fragment is popped before the confirmation
                        // toast is shown, so the user lands on the previous screen.
                        getActivity().getFragmentManager().popBackStack();
                        showToast(mActivity, getString(R.string.password_changed),
                                getString(R.string.password_changed_msg), R.drawable.alert_info_icon,
                                R.drawable.blue_alert);
                    } else {
                        showToast(mActivity, getString(R.string.error), commonResponse.getMessage(),
                                R.drawable.alert_close_icon, R.drawable.pink_alert);
                    }
                } else {
                    // Two server codes have their own messages; any other code falls to the
                    // generic internal-error text.
                    switch (commonResponse.getError()) {
                        case "PASSWORD_IS_NOT_COMPLEX":
                            showToast(mActivity, getString(R.string.error), getString(R.string.password_regex),
                                    R.drawable.alert_close_icon, R.drawable.pink_alert);
                            break;
                        case "INVALID_RESET_CODE":
                            showToast(mActivity, getString(R.string.error), getString(R.string.invalid_reset_code),
                                    R.drawable.alert_close_icon, R.drawable.pink_alert);
                            break;
                        default:
                            showToast(mActivity, getString(R.string.error), getString(R.string.default_internal_error),
                                    R.drawable.alert_close_icon, R.drawable.pink_alert);
                            break;
                    }
                }

            } else {
                // Used when the reply object is not a CommonResponse, for example a failed call,
                // so the user still gets a change-password failure message.
                showToast(mActivity, getString(R.string.failure), getString(R.string.error_change_password),
                        R.drawable.alert_close_icon, R.drawable.pink_alert);

            }
        } else if (message.arg1 == EventType.PASSWORD_RESET_REQUEST) {
            if (message.obj instanceof CommonResponse) {
                CommonResponse commonResponse = (CommonResponse) message.obj;
                if (commonResponse.getError() == null) {
                    // A successful reset-code request shows the server's own message text, and the
                    // fragment stays open so the user can fill in the fields.
                    if (commonResponse.getStatus().equalsIgnoreCase("success")) {
                        showToast(mActivity, getString(R.string.password_reset), commonResponse.getMessage(),
                                R.drawable.alert_check_icon, R.drawable.green_alert);
                    } else {
                        showToast(mActivity, getString(R.string.error), commonResponse.getMessage(),
                                R.drawable.alert_close_icon, R.drawable.pink_alert);
                    }
                } else {
                    switch (commonResponse.getError()) {
                        // The server reports that the account has no phone number, so the user is
                        // asked to update it.
                        case "NO_PHONE_NUMBER_ON_FILE":
                            showToast(mActivity, getString(R.string.error),
                                    getString(R.string.alert_update_phone_number), R.drawable.alert_close_icon,
                                    R.drawable.pink_alert);
                            break;

                        default:
                            showToast(mActivity, getString(R.string.error), getString(R.string.default_internal_error),
                                    R.drawable.alert_close_icon, R.drawable.pink_alert);
                            break;

                    }
                }

            } else {
                showToast(mActivity, getString(R.string.failure), getString(R.string.error_reset_request),
                        R.drawable.alert_close_icon, R.drawable.pink_alert);

            }

        } else {
            // Any other event type gets the reset-request failure text.
            showToast(mActivity, getString(R.string.failure), getString(R.string.error_reset_request),
                    R.drawable.alert_close_icon, R.drawable.pink_alert);
        }
    }

    /**
     * Returns the request body when every check passes, or null after showing one toast for the
     * first check that fails. The checks run in this order: all fields filled, new-password rules,
     * new matches confirm, new differs from old.
     */
    private String prepareData() {
        String body = null;
        if (!mOldPasswordEditText.getText().toString().isEmpty()
                && !mNewPasswordEditText.getText().toString().isEmpty()
                && !mConfirmPasswordEditText.getText().toString().isEmpty()) {

            // The new password needs at least 8 characters and must pass both GlobalUtil checks.
            // For example, "abc123" has 6 characters and fails here whatever the other checks
            // return.
            if ((mNewPasswordEditText.getText().toString().length() < 8)
                    || !GlobalUtil.isCharPresent(mNewPasswordEditText.getText().toString())
                    || !GlobalUtil.isDigitPresent(mNewPasswordEditText.getText().toString())) {
                showToast(mActivity, getString(R.string.invalid_entry),
                        getString(R.string.alert_password_validation), R.drawable.alert_close_icon, R.drawable.pink_alert);
            } else if (!mNewPasswordEditText.getText().toString()
                    .equals(mConfirmPasswordEditText.getText().toString())) {
                showToast(mActivity, getString(R.string.invalid_entry),
                        getString(R.string.alert_not_allow_same_password), R.drawable.alert_close_icon, R.drawable.pink_alert);
            } else if (mNewPasswordEditText.getText().toString()
                    .equals(mOldPasswordEditText.getText().toString())) {
                showToast(mActivity, getString(R.string.invalid_entry),
                        getString(R.string.alert_not_allow_same_code_password), R.drawable.alert_close_icon, R.drawable.pink_alert);
            } else if (mNewPasswordEditText.getText().toString()
                    .equals(mConfirmPasswordEditText.getText().toString())) {
                // The third argument is the confirm field's text, which the earlier branch has
                // already shown to be equal to the new password.
                body = PasswordReset.createrequest(MySharedPreference.getUid(getActivity()), mOldPasswordEditText
                        .getText().toString(), mConfirmPasswordEditText.getText().toString());
            }
        } else {
            // A single empty field is enough to show this toast and return null.
            showToast(mActivity, getString(R.string.invalid_entry),getString(R.string.alert_all_fields_mandatory), R.drawable.alert_close_icon,
                    R.drawable.pink_alert);
        }
        return body;
    }
}
