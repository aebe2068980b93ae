// Stand-in for the AWS Mobile Analytics SDK's SessionClient: pauses and resumes the usage session.
package com.amazonaws.mobileconnectors.amazonmobileanalytics;

import android.util.Log;

public class SessionClient {

	private long mResumedAt;

	public synchronized void pauseSession() {
		if (mResumedAt > 0) {
			Log.i(EventClient.TAG, "session paused after " + (System.currentTimeMillis() - mResumedAt) + " ms");
			mResumedAt = 0;
		}
	}

	public synchronized void resumeSession() {
		mResumedAt = System.currentTimeMillis();
	}
}
