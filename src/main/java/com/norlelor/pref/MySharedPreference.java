/*
 * Static accessors for one app-private SharedPreferences file named by PREF, which holds user
 * profile, location, login, notification, update and token values. Every getter and setter fetches
 * that file by name on each call, so all of them share the same stored state and no instance is
 * needed. Getters supply a fixed default when a key is absent. Setters write one key through
 * commit(), which blocks the calling thread until the write finishes, and they ignore its boolean
 * result. Each key must be read with the same type it is written with, because a mismatched getter
 * throws ClassCastException.
 */
package com.norlelor.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.norlelor.Constants;

public class MySharedPreference {
	
	// ----------------------------------------------------------------------
	// Constants
	// ----------------------------------------------------------------------
	public static final String PREF = "com.norlelor";

	/**
	 * Each constant's string is the key actually stored on the device. Changing a value orphans
	 * data already saved under the old text, so spellings such as SCERET and REGISTRAION must stay
	 * as written.
	 */
	private static final String MY_SAVED_COUPON_COUNT_KEY = "MY_SAVED_COUPON_COUNT_KEY";
	private static final String MY_FAVORITE_STORE_COUNT_KEY = "MY_FAVORITE_STORE_COUNT_KEY";
	private static final String LOCATION_KEY = "LOCATION_KEY";
	private static final String TWITTER_ACCESS_TOKEN = "TWITTER_ACCESS_TOKEN";
	private static final String TWITTER_ACCESS_TOKEN_SCERET = "TWITTER_ACCESS_TOKEN_SCERET";
	private static final String DEVICE_ID = "DEVICE_ID";
	private static final String BASE_URL_KEY = "BASE_URL_KEY";
	private static final String USER_REGISTRATION_STATUS = "USER_REGISTRATION_STATUS";
	private static final String LAUNCH_COUNT = "LAUNCH_COUNT";
	private static final String LAT_KEY = "LAT_KEY";
	private static final String LONG_KEY = "LONG_KEY";
	private static final String USER_NAME = "USER_NAME";
	private static final String USER_PHONE_NUMBER = "USER_PHONE_NUMBER";
	private static final String USER_EMAIL_ID = "USER_EMAIL_ID";
	private static final String BEACON_NOTIFICATION_STATUS = "BEACON_NOTIFICATION_STATUS";
	private static final String SUBSCRIPTION_ALERTS_STATUS = "SUBSCRIPTION_ALERTS_STATUS";
	private static final String SKIP_LOGIN_STATUS = "SKIP_LOGIN_STATUS";
	private static final String UID = "UID";
	private static final String UUID = "UUID";
	private static final String GCM_REGISTRAION_ID = "GCM_REGISTRAION_ID";
	/**
	 * The constant name differs from its stored key, IS_LOCATION_UPDATED, and only the stored key
	 * matters for existing data.
	 */
	private static final String LOCATION_UPDATED  = "IS_LOCATION_UPDATED";
	private static final String LAST_LOCATION_UPDATED_NAME = "LAST_LOCATION_UPDATED_NAME";
	private static final String MERCHANT_PHONE = "MERCHANT_PHONE";
	private static final String IS_UPDATE_SOFT = "IS_UPDATE_SOFT";
	private static final String IS_UPDATE_HARD = "IS_UPDATE_HARD";
	private static final String UPDATE_LINK = "UPDATE_LINK";
	/**
	 * This is the key that getVersionNumber reads and setVersionNumber writes, despite the
	 * constant's different name.
	 */
	private static final String UPDATE_VERSION = "UPDATE_VERSION";
	private static final String IS_SOCIAL_MEDIA = "IS_SOCIAL_MEDIA";

	// ----------------------------------------------------------------------
	// Getters
	// ----------------------------------------------------------------------
	public static boolean isGPSSelected(Context c) {
		// Defaults to true, so GPS counts as selected until setGPSSelected stores false.
		return c.getSharedPreferences(PREF, Context.MODE_PRIVATE).getBoolean(LOCATION_KEY, true);
	}

	public static String getTwitterAccessToken(Context c) {
		// Returns an empty string until a token is stored. Passing null to setTwitterAccessToken
		// removes the key, after which this again returns empty.
		return c.getSharedPreferences(PREF, Context.MODE_PRIVATE).getString(TWITTER_ACCESS_TOKEN, "");
	}

	public static String getTwitterAccessTokenSceret(Context c) {
		return c.getSharedPreferences(PREF, Context.MODE_PRIVATE).getString(TWITTER_ACCESS_TOKEN_SCERET, "");
	}	
	public static String getDeviceId(Context c) {
		return c.getSharedPreferences(PREF, Context.MODE_PRIVATE).getString(DEVICE_ID, "");
	}

	public static String getBaseUrl(Context c) {
		SharedPreferences sp = c.getSharedPreferences(PREF, Context.MODE_PRIVATE);
		// Falls back to Constants.BASE_URL when no URL has been saved. setBaseUrl ignores null, so
		// calls to it cannot restore this default once a URL is stored.
		return sp.getString(BASE_URL_KEY, Constants.BASE_URL);
	}

	public static boolean getUserRegisterationStatus(Context c) {
		return c.getSharedPreferences(PREF, Context.MODE_PRIVATE).getBoolean(USER_REGISTRATION_STATUS, false);
	}

	public static int getAppLaunchCount(Context c) {
		// Defaults to 1 rather than 0, so a fresh install reads one launch before any
		// setAppLaunchCount call.
		return c.getSharedPreferences(PREF, Context.MODE_PRIVATE).getInt(LAUNCH_COUNT, 1);
	}

	public static float getLAT(Context c) {
		// Coordinates are stored as floats that default to 0, so an unset location and a real 0.0
		// read the same. A float keeps about seven significant digits: 12.3456789 comes back near
		// 12.345679.
		return c.getSharedPreferences(PREF, Context.MODE_PRIVATE).getFloat(LAT_KEY, 0);
	}

	public static float getLONG(Context c) {
		return c.getSharedPreferences(PREF, Context.MODE_PRIVATE).getFloat(LONG_KEY, 0);
	}

	public static String getUserName(Context c) {
		// The profile getters return the literal "Not Provided" rather than an empty string when
		// nothing is stored. Their setters skip null, so a null never resets a stored value back
		// to this default.
		return c.getSharedPreferences(PREF, Context.MODE_PRIVATE).getString(USER_NAME, "Not Provided");
	}

	public static String getUserPhoneNumber(Context c) {
		return c.getSharedPreferences(PREF, Context.MODE_PRIVATE).getString(USER_PHONE_NUMBER, "Not Provided");
	}

	public static String getUserEmail(Context c) {
		return c.getSharedPreferences(PREF, Context.MODE_PRIVATE).getString(USER_EMAIL_ID, "Not Provided");
	}

	public static boolean getBeaconNotificationStatus(Context c) {
		return c.getSharedPreferences(PREF, Context.MODE_PRIVATE).getBoolean(BEACON_NOTIFICATION_STATUS, false);
	}

	public static boolean getSubscriptionAlertStatus(Context c) {
		// Defaults to true, so subscription alerts count as on until turned off, unlike the beacon
		// flag above, which defaults to false.
		return c.getSharedPreferences(PREF, Context.MODE_PRIVATE).getBoolean(SUBSCRIPTION_ALERTS_STATUS, true);
	}

	public static boolean getSkipLoginStatus(Context c) {
		return c.getSharedPreferences(PREF, Context.MODE_PRIVATE).getBoolean(SKIP_LOGIN_STATUS, false);
	}

	public static String getUid(Context c) {
		 // Defaults to the string "0" rather than an empty string. setUid skips null, so through
		 // this class a stored uid can only be replaced by another non-null value.
		 return c.getSharedPreferences(PREF, Context.MODE_PRIVATE).getString(UID, "0");
	}

	public static String getUUId(Context c) {
		return c.getSharedPreferences(PREF, Context.MODE_PRIVATE).getString(UUID, "");
	}

	public static int getMySavedCouponCount(Context c) {
		return c.getSharedPreferences(PREF, Context.MODE_PRIVATE).getInt(MY_SAVED_COUPON_COUNT_KEY, 0);
	}

	public static int getFavoriteStoreCount(Context c) {
		return c.getSharedPreferences(PREF, Context.MODE_PRIVATE).getInt(MY_FAVORITE_STORE_COUNT_KEY, 0);
	}

	public static String getGCMRegistrationId(Context c) {
		return c.getSharedPreferences(PREF, Context.MODE_PRIVATE).getString(GCM_REGISTRAION_ID, "");
	}
	
	public static boolean isLocationUpdated(Context c) {
		return c.getSharedPreferences(PREF, Context.MODE_PRIVATE).getBoolean(LOCATION_UPDATED, false);
	}
	
	public static String getUpdatedLocationName(Context c) {
		return c.getSharedPreferences(PREF, Context.MODE_PRIVATE).getString(LAST_LOCATION_UPDATED_NAME, "");
	}
	public static String getMerchantPhone(Context c) {
		return c.getSharedPreferences(PREF, Context.MODE_PRIVATE).getString(MERCHANT_PHONE, "");
	}	
	
	public static boolean isSoftUpdate(Context c) {
		// The soft and hard update flags are separate keys that both default to false, and nothing
		// here stops both from being true at once.
		return c.getSharedPreferences(PREF, Context.MODE_PRIVATE).getBoolean(IS_UPDATE_SOFT, false);
	}
	
	public static boolean isHardUpdate(Context c) {
		return c.getSharedPreferences(PREF, Context.MODE_PRIVATE).getBoolean(IS_UPDATE_HARD, false);
	}
	
	public static String getUpdateLink(Context c) {
		return c.getSharedPreferences(PREF, Context.MODE_PRIVATE).getString(UPDATE_LINK, "");
	}
	
	public static String getVersionNumber(Context c) {
		// Reads the UPDATE_VERSION key, so it returns the version saved by setVersionNumber, not
		// the installed app's version.
		return c.getSharedPreferences(PREF, Context.MODE_PRIVATE).getString(UPDATE_VERSION, "");
	}
	
	public static boolean isSocialMedia(Context c) {
		return c.getSharedPreferences(PREF, Context.MODE_PRIVATE).getBoolean(IS_SOCIAL_MEDIA, false);
	}
		
	// ----------------------------------------------------------------------
	// Setters
	// ----------------------------------------------------------------------
	public static void setGPSSelected(boolean gps, Context c) {
		c.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit().putBoolean(LOCATION_KEY, gps).commit();
	}

	public static void setTwitterAccessToken(String token, Context c) {
		// Unlike the null-guarded setters below, this one removes the key when given null, and the
		// getter then returns an empty string.
		c.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit().putString(TWITTER_ACCESS_TOKEN, token).commit();
	}

	public static void setTwitterAccessTokenSceret(String token, Context c) {
		c.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit().putString(TWITTER_ACCESS_TOKEN_SCERET, token).commit();
	}
	
	
	public static void setDeviceId(String id, Context c) {
		c.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit().putString(DEVICE_ID, id).commit();
	}

	public static void setBaseUrl(String url, Context c) {
		// A null URL is ignored instead of removing the key, so the previously saved URL, or the
		// Constants.BASE_URL default, stays in effect.
		if(url != null) {
			c.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit().putString(BASE_URL_KEY, url).commit();
		}
	}

	public static void setUserRegisterationStatus(boolean flag, Context c) {
		c.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit().putBoolean(USER_REGISTRATION_STATUS, flag).commit();
	}

	public static void setAppLaunchCount(int launchCount, Context c) {
		// Overwrites the stored count with exactly this value; the class does no counting itself.
		c.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit().putInt(LAUNCH_COUNT, launchCount).commit();
	}

	public static void setLAT(float lat, Context c) {
		// The parameter is a float, so a double coordinate must be narrowed and loses precision,
		// as described at getLAT.
		c.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit().putFloat(LAT_KEY, lat).commit();
	}

	public static void setLONG(float longitute, Context c) {
		c.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit().putFloat(LONG_KEY, longitute).commit();
	}

	public static void setUserName(String name, Context c) {
		// Skipping null keeps the previous name. Storing null would delete the key, and
		// getUserName would then return "Not Provided".
		if(name != null) {
			c.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit().putString(USER_NAME, name).commit();
		}
	}

	public static void setUserPhoneNumber(String phoneNumber, Context c) {
		if(phoneNumber != null) {
			c.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit().putString(USER_PHONE_NUMBER, phoneNumber).commit();
		}
	}

	public static void setUserEmail(String email, Context c) {
		if(email != null) {
			c.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit().putString(USER_EMAIL_ID, email).commit();
		}
	}

	public static void setBeaconNotificationStatus(boolean status, Context c) {
		c.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit().putBoolean(BEACON_NOTIFICATION_STATUS, status).commit();
	}

	public static void setSubscriptionAlertStatus(boolean status, Context c) {
		c.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit().putBoolean(SUBSCRIPTION_ALERTS_STATUS, status).commit();
	}

	public static void setSkipLoginStatus(boolean skipLoginStatus, Context c) {
		c.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit().putBoolean(SKIP_LOGIN_STATUS, skipLoginStatus).commit();
	}

	public static void setUid(String uid, Context c) {
		// Skipping null keeps the previous uid. Storing null would remove the key, and getUid
		// would then return "0".
		if(uid != null) {
			c.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit().putString(UID, uid).commit();
		}
	}

	public static void setUUId(String uuid, Context c) {
		// This setter has no null guard: a null uuid removes the key, and getUUId then returns an
		// empty string.
		c.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit().putString(UUID, uuid).commit();
	}

	public static void setMySavedCouponCount(int count, Context c) {
		c.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit().putInt(MY_SAVED_COUPON_COUNT_KEY, count).commit();
	}

	public static void setFavoriteStoreCount(int count, Context c) {
		c.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit().putInt(MY_FAVORITE_STORE_COUNT_KEY, count).commit();
	}

	public static void setGCMRegistrationId(String regId, Context c) {
		c.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit().putString(GCM_REGISTRAION_ID, regId).commit();
	}
	
	public static void setLocationUpdated(boolean isLoc, Context c) {
		c.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit().putBoolean(LOCATION_UPDATED, isLoc).commit();
	}
	
	public static void setUpdatedLocationName(String LocName, Context c) {
		// The location name and the IS_LOCATION_UPDATED flag are separate keys written by separate
		// commits, so a reader between the two calls can see one without the other.
		c.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit().putString(LAST_LOCATION_UPDATED_NAME, LocName).commit();
	}
	
	public static void setMerchantPhone(String token, Context c) {
		c.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit().putString(MERCHANT_PHONE, token).commit();
	}
	
	public static void setSoftUpdate(boolean isSoft, Context c) {
		// Each update setter commits only its own key. Storing the soft flag, hard flag, link and
		// version therefore takes four separate disk writes, and a reader between them can see a
		// partial set.
		c.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit().putBoolean(IS_UPDATE_SOFT, isSoft).commit();
	}
	
	public static void setHardUpdate(boolean isHard, Context c) {
		c.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit().putBoolean(IS_UPDATE_HARD, isHard).commit();
	}
	
	public static void setUpdateLink(String updateLink, Context c) {
		c.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit().putString(UPDATE_LINK, updateLink).commit();
	}
	
	public static void setVersionNumber(String versionNumber, Context c) {
		c.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit().putString(UPDATE_VERSION, versionNumber).commit();
	}
	
	public static void setSocialMedia(boolean isSocial, Context c) {
		c.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit().putBoolean(IS_SOCIAL_MEDIA, isSocial).commit();
	}
}
