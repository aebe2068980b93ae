package com.norlelor.twitter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.norlelor.pref.MySharedPreference;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Posts Twitter statuses with the access token and secret kept in MySharedPreference. There is no
 * Twitter login, so without a kept token nothing is posted.
 */
public class LoginFragment {

	private static final String TWITTER_CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";

	private static final String TWITTER_CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";

	private final Activity mActivity;

	public LoginFragment(Activity activity) {
		mActivity = activity;
	}

	/**
	 * Posts the first argument as a status off the UI thread and toasts the outcome.
	 */
	public class updateTwitterStatus extends AsyncTask<String, Void, String> {

		private ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			mProgressDialog = new ProgressDialog(mActivity);
			mProgressDialog.setMessage("Updating to twitter...");
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}

		/**
		 * Returns null when the status was posted, otherwise the reason it was not.
		 */
		@Override
		protected String doInBackground(String... args) {
			String token = MySharedPreference.getTwitterAccessToken(mActivity);
			String secret = MySharedPreference.getTwitterAccessTokenSceret(mActivity);
			if (token.isEmpty() || secret.isEmpty()) {
				return "Please log in to Twitter first.";
			}
			ConfigurationBuilder builder = new ConfigurationBuilder();
			builder.setOAuthConsumerKey(TWITTER_CONSUMER_KEY);
			builder.setOAuthConsumerSecret(TWITTER_CONSUMER_SECRET);
			Twitter twitter = new TwitterFactory(builder.build()).getInstance(new AccessToken(token, secret));
			try {
				twitter.updateStatus(args[0]);
				return null;
			} catch (TwitterException e) {
				return e.getMessage();
			}
		}

		@Override
		protected void onPostExecute(String error) {
			mProgressDialog.dismiss();
			Toast.makeText(mActivity, error == null ? "Status tweeted successfully" : error, Toast.LENGTH_SHORT).show();
		}
	}
}
