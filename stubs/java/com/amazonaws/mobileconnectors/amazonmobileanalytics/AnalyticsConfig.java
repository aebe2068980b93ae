// Stand-in for the AWS Mobile Analytics SDK's AnalyticsConfig: the delivery options of the manager.
package com.amazonaws.mobileconnectors.amazonmobileanalytics;

public class AnalyticsConfig {

	boolean mAllowsWANDelivery;

	/**
	 * Whether events may be delivered over a mobile (WAN) network as well as Wi-Fi.
	 */
	public AnalyticsConfig withAllowsWANDelivery(boolean allowsWANDelivery) {
		mAllowsWANDelivery = allowsWANDelivery;
		return this;
	}
}
