/*
 * Base activity that the app's screens extend for shared UI feedback, network-result handling and
 * Amazon Mobile Analytics session tracking. Progress-dialog and plain-toast requests become
 * messages on mHandler, so the dialog work runs on the thread that built the activity even when a
 * worker thread asks for it. Request threads report outcomes to mNetworkHandler by result code.
 * Failure codes show a dialog or a custom toast and hide progress, while code 14 goes to
 * onServiceResponse for subclasses to override. Analytics is set up in onCreate and may stay null,
 * so onPause and onResume check it first.
 */
package com.norlelor.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.amazonmobileanalytics.AnalyticsConfig;
import com.amazonaws.mobileconnectors.amazonmobileanalytics.InitializationException;
import com.amazonaws.mobileconnectors.amazonmobileanalytics.MobileAnalyticsManager;
import com.amazonaws.regions.Regions;
import com.norlelor.R;

public class BaseMainActivity extends Activity {

    /**
     * Application id and identity pool id given to the analytics manager and the Cognito
     * credentials provider in initiateAmazonAnalytics.
     */
    private final String APP_ID = "YOUR_MOBILE_ANALYTICS_APP_ID"; 
    
    private final String COGNITO_IDENTITY_POOL = "YOUR_COGNITO_IDENTITY_POOL_ID";
    
	/**
	 * Values of Message.what understood by mHandler; showProgress, hideProgress, closeProgress and
	 * showToast(String) send them.
	 */
	public static final int MSG_TOAST = 0;

	public static final int MSG_SHOW_PROGRESS = 1;

	public static final int MSG_HIDE_PROGRESS = 2;

	public static final int MSG_CLOSE_PROGRESS = 3;

	/**
	 * When true, the next network failure reported to mNetworkHandler shows a dialog whose button
	 * finishes the activity instead of a toast; the handler resets it, so only that first failure
	 * is handled this way.
	 */
	public boolean isSplashActivity = false;

	/**
	 * Created lazily by MSG_SHOW_PROGRESS and kept across a hide so it can be shown again; cleared
	 * by MSG_CLOSE_PROGRESS and onDestroy.
	 */
	private ProgressDialog mProgressDialog;
	/**
	 * Views of the custom toast, inflated on the first four-argument showToast call and refilled
	 * on later calls.
	 */
	private View view;
	private TextView titleText, messageText;
	private LayoutInflater inflater;
	private Toast toast;
	private ImageView iconView;
	 /**
	  * Stays null when initialization fails, so subclasses must check it before use.
	  */
	 protected MobileAnalyticsManager analytics;

	/**
	 * Handler that executes the task sent to the queue.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// A Handler built without a looper binds to the thread constructing the activity, so
			// every case runs there in the order the messages were sent.
			switch (msg.what) {
			case MSG_TOAST:
				Toast.makeText(BaseMainActivity.this, msg.obj.toString(),
						Toast.LENGTH_LONG).show();
				break;

			case MSG_SHOW_PROGRESS:

				// Reuses a dialog left by an earlier hide, so repeated show and hide pairs share
				// one instance.
				if (mProgressDialog == null) {
					mProgressDialog = new ProgressDialog(BaseMainActivity.this);

				}
				// Not cancelable, so back presses and outside touches cannot dismiss it; only hide
				// or close messages remove it.
				mProgressDialog.setCancelable(false);
				mProgressDialog.setCanceledOnTouchOutside(false);
				mProgressDialog.setMessage("Loading...  ");
				mProgressDialog.show();

				break;

			case MSG_HIDE_PROGRESS:
				if (mProgressDialog != null) {
					// hide only makes the dialog invisible; the instance stays in mProgressDialog
					// for the next show.
					mProgressDialog.hide();
				}

				break;
			case MSG_CLOSE_PROGRESS:
				if (mProgressDialog != null) {
					mProgressDialog.cancel();
				}

				// A hidden dialog is cancelled and dropped too.
				mProgressDialog = null;
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Handler for the results of network requests; msg.what is the
	 * result code sent by the request thread.
	 */
	public Handler mNetworkHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Shows the service-unavailable strings; in the splash case a dialog is used, so its
			// OK button ends the screen through onDialogOKClick.
			case 13:
				if (isSplashActivity) {
					isSplashActivity = false;
					showDialog(getResources().getString(R.string.app_name),getResources().getString(R.string.alert_service_unavailable_desc),"Ok");
				} else {
					showToast(getString(R.string.alert_service_unavailable),
							getString(R.string.alert_service_unavailable_desc),
							R.drawable.alert_info_icon, R.drawable.blue_alert);
				}
				hideProgress();
				break;

			case 14:
				// Carries a response for the subclass; progress is not hidden here, so
				// onServiceResponse overrides must hide it themselves.
				onServiceResponse(msg);
				break;

			case 15:
				if (isSplashActivity) {
					isSplashActivity = false;
					showDialog(getResources().getString(R.string.app_name),getResources().getString(R.string.alert_network_not_available_desc),"Ok");
				} else {
					showToast(getString(R.string.alert_network_not_available),
							getString(R.string.alert_network_not_available_desc),
							R.drawable.alert_info_icon, R.drawable.blue_alert);
				}
				hideProgress();
				break;

			// Shows the same network alert as 15, but hides progress first.
			case 18:
				hideProgress();
				if (isSplashActivity) {
					isSplashActivity = false;
					showDialog(getResources().getString(R.string.app_name),getResources().getString(R.string.alert_network_not_available_desc),"Ok");
				} else {
					showToast(getString(R.string.alert_network_not_available),
							getString(R.string.alert_network_not_available_desc),
							R.drawable.alert_info_icon, R.drawable.blue_alert);
				}
				break;

			// 16 and 11 only dismiss the progress dialog.
			case 16:

				hideProgress();
				break;

			case 11:
				hideProgress();
				break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Analytics starts here, so subclasses that call super.onCreate first have it ready, or
		// null, before their own setup.
		super.onCreate(savedInstanceState);
		// initiate analytics
		initiateAmazonAnalytics();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses the analytics session and submits recorded events each time the activity goes
		// into the background; onResume resumes the same session.
		if (analytics != null) {
		    analytics.getSessionClient().pauseSession();
		    analytics.getEventClient().submitEvents();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (analytics != null) {
		    analytics.getSessionClient().resumeSession();
		}
	}
	
	
	/**
     * Initialize Amazon Analytics SDK
     */
    private void initiateAmazonAnalytics() {
        // Initialize the Amazon Cognito credentials provider
        CognitoCachingCredentialsProvider cognitoProvider = new CognitoCachingCredentialsProvider(
                this, // Context
                COGNITO_IDENTITY_POOL, // Identity Pool ID
                Regions.US_EAST_1 // Region
                ); 
        try {
            AnalyticsConfig options = new AnalyticsConfig();
            // WAN delivery lets events be sent over mobile networks as well as Wi-Fi.
            options.withAllowsWANDelivery(true);
            // getOrCreateInstance reuses an existing manager for the same app id when one exists,
            // so each activity's onCreate does not build a new one.
            analytics = MobileAnalyticsManager.getOrCreateInstance(this,
                    APP_ID, Regions.US_EAST_1, cognitoProvider, options);

        } catch (InitializationException ex) {
            // On failure analytics keeps its null value, and the screen keeps working without
            // tracking.
            Log.d("key", "Failed to initialize Amazon Mobile Analytics "+ ex);
            Log.e(this.getClass().getName(),
                    "Failed to initialize Amazon Mobile Analytics", ex);

        }
    }
	/**
	 * Can be called from worker threads; the dialog appears later, when mHandler processes the
	 * message.
	 */
	public void showProgress() {
		Message message = new Message();
		message.what = MSG_SHOW_PROGRESS;
		mHandler.sendMessage(message);
	}

	public void hideProgress() {
		Message message = new Message();
		message.what = MSG_HIDE_PROGRESS;
		mHandler.sendMessage(message);
	}

	/**
	 * Unlike hideProgress, this cancels and releases the dialog, so the next showProgress builds a
	 * new one.
	 */
	public void closeProgress() {
		Message message = new Message();
		message.what = MSG_CLOSE_PROGRESS;
		mHandler.sendMessage(message);
	}

	public void showToast(String text) {
		Message message = new Message();
		message.what = MSG_TOAST;
		message.obj = text;
		mHandler.sendMessage(message);

	}

	/**
	 * Empty by default; subclasses override it to handle result code 14 from mNetworkHandler.
	 */
	public void onServiceResponse(Message message) {

	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void onDestroy() {

		// Cancelled before super.onDestroy, even when hidden, so the dialog window does not outlive
		// the activity.
		if (mProgressDialog != null) {
			mProgressDialog.cancel();
		}

		mProgressDialog = null;

		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
	};

	/**
	 * The single neutral button finishes the activity, so this dialog ends the screen;
	 * mNetworkHandler uses it for splash failures.
	 */
	public void showDialog(String title, String message, String buttonText) {
		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);

		alertbox.setMessage(message);
		alertbox.setTitle(title);
		alertbox.setNeutralButton(buttonText, new DialogInterface.OnClickListener() {

			public void onClick(final DialogInterface arg0, final int arg1) {
				onDialogOKClick();
			}
		});

		alertbox.show();
	}

	private void onDialogOKClick() {
		finish();
	}

	public void hideKeyboard() {
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View v = this.getCurrentFocus();
		if (v != null) {
			inputManager.hideSoftInputFromWindow(v.getWindowToken(), 2);
		}
	}

	/**
	 * Builds the custom toast on first use and reuses the same Toast and views afterwards, showing
	 * it at the top with a 150-pixel vertical offset.
	 */
	public void showToast(final String topText, final String bottomText,final int iconID,final int backgroundImageID) {

		try {
			// throws while the custom toast has not been built yet
			toast.getView().isShown();
			iconView.setImageResource(iconID);
			view.setBackgroundResource(backgroundImageID);
			titleText.setText(topText);
			messageText.setText(bottomText);
			toast.setView(view);
			toast.setGravity(Gravity.TOP, 0, 150);
	        toast.setDuration(Toast.LENGTH_SHORT); 

		} catch (final Exception e) {
			// Reached on the first call, or on any exception while refilling, and rebuilds the
			// toast and its views from R.layout.custom_toast.
			toast = new Toast(BaseMainActivity.this);
			inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.custom_toast, null);
			titleText = (TextView) view.findViewById(R.id.topText);
			messageText = (TextView) view.findViewById(R.id.bottomText);
			iconView = (ImageView) view.findViewById(R.id.icon);
			
			iconView.setImageResource(iconID);
			view.setBackgroundResource(backgroundImageID);
			titleText.setText(topText);
			messageText.setText(bottomText);

			toast.setView(view);
			toast.setGravity(Gravity.TOP, 0, 150);
	        toast.setDuration(Toast.LENGTH_SHORT); 
		}
		toast.show();

	}
	
	/**
	 * Same network alert as mNetworkHandler uses, but with the close icon and pink background.
	 */
	public void showNetworkToast(){
		showToast(getString(R.string.alert_network_not_available),
				getString(R.string.alert_network_not_available_desc),  R.drawable.alert_close_icon,R.drawable.pink_alert);
	}
	
	
	/**
	 * Opening an alert dialog with two buttons.
	 * 
	 * @param title
	 *            - Title of Dialog
	 * @param message
	 *            - Message in dialog
	 * @param postitiveButtonText
	 *            - Text to be shown on positive button
	 * @param negButtonText
	 *            - Text to be shown on negative button
	 */

	public void showConfirmDialog(final String title,
			final String message,
			final String postitiveButtonText, final String negButtonText) {

		// Any exception while building or showing the dialog is only printed, and no dialog
		// appears.
		try {
			AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
			alertbox.setMessage(message);
			alertbox.setTitle(title);
			// With cancel turned off, the two buttons are the only way to close the dialog.
			alertbox.setCancelable(false);
			alertbox.setPositiveButton(postitiveButtonText,
					new DialogInterface.OnClickListener() {
						public void onClick(
								DialogInterface dialog,
								int which) {
							// The hook runs before the dialog closes; subclasses override the
							// positive and negative hooks to react.
							onDialogPositiveButtonClick();
							dialog.cancel();

						}
					});
			alertbox.setNegativeButton(negButtonText,
					new DialogInterface.OnClickListener() {
						public void onClick(
								DialogInterface dialog,
								int which) {
							onDialogNegativeButtonClick();
							dialog.dismiss();
						}
					});
			alertbox.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * This method should be used by the activities which are using
	 * showConfirmDialog() of this class.
	 * 
	 * If the user  want to do something by clicking on Positive(Ok) 
	 * button this activity he should just override this method and 
	 * write the code here.
	 */
	public void onDialogPositiveButtonClick() {
		
		new SplashActivity().launchNextScreen();
	}

	/**
	 * This method can be used by the activities which are using
	 * showConfirmDialog() of this class.
	 * 
	 * If the user want to do something by clicking on Negative(Cancel)
	 * button then this activity he should just override this method
	 * and write your code here..
	 */
	public void onDialogNegativeButtonClick() {
		// The default negative action closes the screen.
		finish();
	}
	
}
