// Stand-in for the AWS Mobile Analytics SDK's EventClient: keeps recorded events and hands them to the log on submit.
package com.amazonaws.mobileconnectors.amazonmobileanalytics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class EventClient {

	static final String TAG = "MobileAnalytics";

	private final Context mContext;
	private final String mAppId;
	private final AnalyticsConfig mConfig;
	private final List<AnalyticsEvent> mEvents = new ArrayList<>();

	EventClient(Context context, String appId, AnalyticsConfig config) {
		mContext = context;
		mAppId = appId;
		mConfig = config;
	}

	public AnalyticsEvent createEvent(String eventType) {
		return new AnalyticsEvent(eventType);
	}

	public synchronized void recordEvent(AnalyticsEvent event) {
		mEvents.add(event);
	}

	/**
	 * Hands every recorded event to the log (tag MobileAnalytics) and forgets it. On a mobile
	 * network without WAN delivery allowed, the events wait for the next submit.
	 */
	public synchronized void submitEvents() {
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
		if (network != null && network.getType() == ConnectivityManager.TYPE_MOBILE && !mConfig.mAllowsWANDelivery) {
			return;
		}
		for (AnalyticsEvent event : mEvents) {
			Log.i(TAG, mAppId + ": " + event);
		}
		mEvents.clear();
	}
}
