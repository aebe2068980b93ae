/*
 * Base fragment that routes toasts, a shared progress dialog and web-service status codes through
 * Handlers, so code on any thread can ask for UI work that then runs on the Handler's thread.
 * showProgress, hideProgress, closeProgress and showToast(String) only post messages, and
 * mHandler's handleMessage creates, reuses, hides or cancels the single ProgressDialog. Subclasses
 * hand mNetworkHandler to their requests: it shows retry toasts and hides the dialog for failure
 * codes, and it passes code 14 to onServiceResponse, the hook that subclasses override. The host
 * activity must be a HomeActivity, because onCreate casts it to one.
 */
package com.norlelor.ui.fragments;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norlelor.R;
import com.norlelor.ui.activities.BaseMainActivity;
import com.norlelor.ui.activities.HomeActivity;

public class BaseMainFragment extends Fragment {
    /**
     * Values of Message.what that mHandler handles; mNetworkHandler uses its own separate set of
     * codes.
     */
    public static final int MSG_TOAST = 0;
    public static final int MSG_SHOW_PROGRESS = 1;
    public static final int MSG_HIDE_PROGRESS = 2;
    public static final int MSG_CLOSE_PROGRESS = 3;

    /**
     * Set in onCreate and null before then, so the helpers and the handlers that use it must not
     * run earlier.
     */
    public BaseMainActivity mActivity;

    /**
     * The one progress dialog: hiding keeps it for reuse, while closeProgress and onDestroy cancel
     * it and drop the reference.
     */
    private ProgressDialog mProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException if the host is not a BaseMainActivity, and the casts below
        // further need a HomeActivity.
        mActivity = (BaseMainActivity) getActivity();
        // A fragment the system restores is created before HomeActivity has its title bar; the
        // screen HomeActivity then shows sets the icons.
        if (((HomeActivity) mActivity).mSettingsImageView == null)
            return;
        // The settings screen hides the settings icon and its divider, and every other fragment
        // shows them.
        if (this instanceof SettingsFragment) {
            ((HomeActivity) mActivity).mSettingsImageView.setVisibility(View.INVISIBLE);
            ((HomeActivity) mActivity).mDividerImageView.setVisibility(View.INVISIBLE);
        } else {
            ((HomeActivity) mActivity).mSettingsImageView.setVisibility(View.VISIBLE);
            ((HomeActivity) mActivity).mDividerImageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * It is built without a Looper argument, so it binds to the thread that constructs the
     * fragment, and all dialog and toast work runs on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TOAST:
                    // msg.obj must be non-null, since toString is called on it.
                    mActivity.showToast(msg.obj.toString());
                    break;
                case MSG_SHOW_PROGRESS:
                    // The dialog is reused across show and hide cycles, and a new one is made only
                    // after MSG_CLOSE_PROGRESS or onDestroy cleared the field.
                    if (mProgressDialog == null) {
                        mProgressDialog = new ProgressDialog(mActivity);
                    }
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.setMessage("Loading...  ");
                    mProgressDialog.show();
                    break;
                case MSG_HIDE_PROGRESS:
                    if (mProgressDialog != null) {
                        // hide keeps the dialog attached to its window, so a later
                        // MSG_SHOW_PROGRESS can show the same object again.
                        mProgressDialog.hide();
                    }
                    break;
                case MSG_CLOSE_PROGRESS:
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.cancel();
                    }
                    // The field is cleared even when the dialog was only hidden and so not
                    // cancelled, so the next MSG_SHOW_PROGRESS builds a fresh dialog.
                    mProgressDialog = null;
                    break;
            }
        }
    };

    /**
     * Posting rather than touching the dialog directly lets request threads call this; repeated
     * calls keep reusing one dialog.
     */
    public void showProgress() {
        Message msg = new Message();
        msg.what = MSG_SHOW_PROGRESS;
        mHandler.sendMessage(msg);
    }

    public void hideProgress() {
        Message msg = new Message();
        msg.what = MSG_HIDE_PROGRESS;
        mHandler.sendMessage(msg);
    }

    public void closeProgress() {
        Message msg = new Message();
        msg.what = MSG_CLOSE_PROGRESS;
        mHandler.sendMessage(msg);
    }

    /**
     * A plain toast through BaseMainActivity.showToast, posted as MSG_TOAST; str must not be null.
     */
    public void showToast(String str) {
        Message msg = new Message();
        msg.what = MSG_TOAST;
        msg.obj = str;
        mHandler.sendMessage(msg);
    }

    /**
     * Builds a toast from R.layout.custom_toast, with resId as the icon, resIdOfBgImg as the
     * background of the whole view, toastHdr on the top line and messageString below it. It
     * appears at the top of the screen, 150 pixels down, for the short duration, and runs on the
     * calling thread, unlike showToast(String).
     */
    public void showToast(Context context, String toastHdr, String messageString, int resId, int resIdOfBgImg) {
        Toast toast = new Toast(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View toastView = inflater.inflate(R.layout.custom_toast, null);

        TextView toastSubHeader = (TextView) toastView.findViewById(R.id.topText);
        TextView message = (TextView) toastView.findViewById(R.id.bottomText);
        ImageView toastIcon = (ImageView) toastView.findViewById(R.id.icon);
        toastIcon.setImageResource(resId);
        toastView.setBackgroundResource(resIdOfBgImg);
        toastSubHeader.setText(toastHdr);
        message.setText(messageString);
        toast.setView(toastView);
        toast.setGravity(Gravity.TOP, 0, 150);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * The standard network-unavailable alert, shown with the custom toast layout.
     */
    public void showNetworkToast() {
        showToast(mActivity, getString(R.string.alert_network_not_available), getString(R.string.alert_network_not_available_desc), R.drawable.alert_close_icon, R.drawable.pink_alert);
    }

    /* Receives the status codes posted by the web service requests */
    public Handler mNetworkHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 14:
                    // A reply that comes after the fragment left its activity has no screen to
                    // show on, and the fragment's resources are gone with it.
                    if (getActivity() != null)
                        onServiceResponse(msg);
                    break;

                // These codes show a retry toast and hide the progress dialog; 16 and 11 only hide
                // it, and any other code does nothing.
                case 13:
                    showToast("Could not connect to Service. Please try again.");
                    hideProgress();
                    break;

                case 15:
                case 18:
                    showToast("Network Problem. Please try again.");
                    hideProgress();
                    break;

                case 16:
                    hideProgress();
                    break;
                case 11:
                    hideProgress();
                    break;
                default:
                    break;
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Hook for subclasses, called on mNetworkHandler's thread for code 14 while the fragment is
     * attached; by default it does nothing.
     */
    public void onServiceResponse(Message msg) {
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // A hidden dialog is still attached to its window, so it is cancelled whether or not it shows.
        if (mProgressDialog != null) {
            mProgressDialog.cancel();

        }
        mProgressDialog = null;

        super.onDestroy();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * A one-button alert whose button calls onDialogOKClick, which does nothing here; the dialog
     * closes on the click.
     */
    public void showDialog(String title, String message, String okButton) {
        final AlertDialog.Builder alertbox = new AlertDialog.Builder(
                mActivity);
        alertbox.setMessage(message);
        alertbox.setTitle(title);
        alertbox.setNeutralButton(okButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onDialogOKClick();
                    }
                });
        alertbox.show();
    }

    private void onDialogOKClick() {
    }

    /**
     * Hides the soft keyboard using the focused view's window token, and does nothing when no view
     * has focus.
     */
    public void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = mActivity.getCurrentFocus();
        if (v != null) {
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Yes posts a plain "Yes" toast, and No just dismisses the dialog.
     */
    public void showConfirmDialog(String title, String message, String yesButton, String noButton) {
        final AlertDialog.Builder alertbox = new AlertDialog.Builder(mActivity);
        alertbox.setMessage(message);
        alertbox.setTitle(title);
        alertbox.setPositiveButton(yesButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showToast("Yes");
            }
        });

        alertbox.setNegativeButton(noButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertbox.show();
    }
}
