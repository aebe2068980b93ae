// Stand-in for the AWS Mobile Analytics SDK's MobileAnalyticsManager: one manager per app id, with its event and session clients.
package com.amazonaws.mobileconnectors.amazonmobileanalytics;

import android.content.Context;

import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.regions.Regions;

import java.util.HashMap;
import java.util.Map;

public class MobileAnalyticsManager {

	private static final Map<String, MobileAnalyticsManager> sInstances = new HashMap<>();

	private final Context mContext;
	private final EventClient mEventClient;
	private final SessionClient mSessionClient = new SessionClient();

	private MobileAnalyticsManager(Context context, String appId, AnalyticsConfig config) {
		mContext = context;
		mEventClient = new EventClient(context, appId, config);
	}

	/**
	 * Region and credentials provider are only checked for null and never used here, whereas the
	 * SDK's manager uses them to send events to Amazon Mobile Analytics; this stub's event client
	 * only logs them.
	 */
	public static synchronized MobileAnalyticsManager getOrCreateInstance(Context context, String appId,
			Regions region, AWSCredentialsProvider credentialsProvider, AnalyticsConfig config)
			throws InitializationException {
		if (context == null || appId == null || appId.isEmpty() || region == null || credentialsProvider == null) {
			throw new InitializationException("context, app id, region and credentials provider are required");
		}
		// One manager per app id within one application.
		MobileAnalyticsManager manager = sInstances.get(appId);
		if (manager == null || manager.mContext != context.getApplicationContext()) {
			manager = new MobileAnalyticsManager(context.getApplicationContext(), appId, config != null ? config : new AnalyticsConfig());
			sInstances.put(appId, manager);
		}
		return manager;
	}

	public EventClient getEventClient() {
		return mEventClient;
	}

	public SessionClient getSessionClient() {
		return mSessionClient;
	}
}
