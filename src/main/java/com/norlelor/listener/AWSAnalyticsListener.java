/*
 * Callback for logging analytics events; callers pass one of the integer event codes 100 to 105
 * together with a key string.
 */
package com.norlelor.listener;

public interface AWSAnalyticsListener {

	public static final int VIEW_COUPON = 100;
	public static final int VIEW_MERCHANT = 101;
	public static final int SAVE_COUPON = 102;
	public static final int SUBSCRIPTION = 103;
	public static final int BUSINESS_FAVORITE = 104;
	public static final int REDEEM_COUPON = 105;
	
	public void logEvent(int what, String key);
	
}
