/*
 * Integer codes that tag Handler messages. Request classes put one in Message.arg1 to name the
 * operation, and BaseRequest sends Forgot_Password as the what of empty failure messages. The
 * constants cover 0 through 36, each value used once. The literals 15 and 18 that BaseRequest
 * sends on host and timeout failures equal USER_DETAIL and STATS_REDEMPTION.
 */
package com.norlelor.webservices;

public class EventType {
	
	public final static int GET_SETTINGS = 11;
	
	public final static int POST_SETTINGS = 12;
	
	/**
	 * Used two ways: as arg1 by ForgotPasswordRequest, and as the what of empty messages that
	 * BaseRequest sends on non-200 replies and on failures.
	 */
	public final static int Forgot_Password = 13;
	
	/**
	 * Each reply message built by the request classes here uses this as what on both the empty and
	 * the parsed paths, so arg1 carries the operation.
	 */
	public final static  int DEMOGRAPHIC=14;
	
	public final static  int USER_DETAIL=15;

	public final static  int DEVICE_LOADING=16;
	
	public final static int MERCHANT_DETAILS=17;

	public final static int STATS_REDEMPTION=18;
	
	public final static int REDEEM_COUPON=19;
	
	public final static int STORE_CHECK_FAVORITE=20;
	
	public final static int COUNTS=36;

	public final static int ADD_SUBSCRIPTION=21;
	
	public final static int STORE_ADD_SUBSCRIPTION=22;
	
	public final static int STORE_DELETE_SUBSCRIPTION=23;
	
	public final static int STORE_CHECK_SUBSCRIPTION=24;
	
	public final static int FAVORITE_STORES=5;
	
	public final static int GROUP_DELETE_SUBSCRIPTION=7;
	
	public final static int UPDATE_CHECK=25;

	public final static int COUPON_ADD_FAVORITE=26;

	public final static int COUPON_DELETE_FAVORITE=27;

	public final static int COUPON_CHECK_FAVORITE=28;

	public final static int MY_SAVED_COUPONS=29;
	
	public final static int LIST_ALL_SUBSCRIPTION=30;

	public final static int PASSWORD_RESET_REQUEST=31;

	public final static int PASSWORD_RESET=32;

	public final static int TRIGGER_BEACON=33;

	public final static int LIST_ANNOUCEMENTS=35;
	
	public final static int STORE_ADD_FAVORITE=3;
	
	public final static int STORE_DELETE_FAVORITE=4;
	
	public final static int MY_COUPON_SLEEVE=34;
	
	public final static int LOCATION_UPDATE=2;
	
	public final static int SLEEVE_DELETE=6;
	
	public final static int OFFERS=10;
	
	public final static int COUPON_DETAIL=8;

	public final static int SIGN_UP=9;
	
	public final static int LOGIN=0;
	
	public final static int LOGOUT=1;
}
