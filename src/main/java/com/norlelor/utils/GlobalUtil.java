package com.norlelor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norlelor.R;
import com.norlelor.dto.DeviceLoading;
import com.norlelor.pref.MySharedPreference;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Checks and small actions shared by the screens.
 */
public class GlobalUtil {

	/**
	 * True for null, an empty or blank text, and the text "null" that JSON gives for a missing value.
	 */
	public static boolean isNull(String value) {
		return value == null || value.trim().length() == 0 || value.trim().equalsIgnoreCase("null");
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isValidEmail(String email) {
		return !isNull(email) && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
	}

	/** True when the text is made of digits only. */
	public static boolean isValidPhone(String phone) {
		return !isNull(phone) && phone.matches("[0-9]+");
	}

	public static boolean isContainsSpace(String value) {
		return value != null && value.contains(" ");
	}

	/** True when the text holds a letter. */
	public static boolean isCharPresent(String value) {
		return value != null && value.matches(".*[A-Za-z].*");
	}

	public static boolean isDigitPresent(String value) {
		return value != null && value.matches(".*[0-9].*");
	}

	/** The value, or an empty text for null and "null". */
	public static String getValidStringValue(String value) {
		return isNull(value) ? "" : value;
	}

	public static boolean getBooleanFromString(String value) {
		return value != null && (value.equalsIgnoreCase("true") || value.equals("1"));
	}

	/**
	 * A server date (yyyy-MM-dd, optionally followed by a time) as a short date, e.g. 03/21/2027.
	 * A text that is no such date is given back as it is.
	 */
	public static String getNorlelorShortDate(String serverDate) {
		if (isNull(serverDate) || serverDate.length() < 10)
			return getValidStringValue(serverDate);
		try {
			SimpleDateFormat server = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			return new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(server.parse(serverDate.substring(0, 10)));
		} catch (ParseException e) {
			return serverDate;
		}
	}

	/**
	 * This device's details for device/initialize; the ids are stored for the usage events.
	 */
	public static DeviceLoading getDeviceDetails(Activity activity) {
		DeviceDetailUtil deviceUtil = new DeviceDetailUtil(activity);
		DeviceLoading device = new DeviceLoading();
		device.setUdid(getValidStringValue(deviceUtil.getUUId()));
		device.setOs("android");
		device.setNumber(getValidStringValue(deviceUtil.getNumber()));
		device.setCarrier(getValidStringValue(deviceUtil.getCarrier()));
		MySharedPreference.setDeviceId(getValidStringValue(deviceUtil.getDeviceId()), activity);
		MySharedPreference.setUUId(device.getUdid(), activity);
		return device;
	}

	/** Shows the custom_toast layout with a title, a message, an icon and a background. */
	public static void showToast(Context context, String title, String message, int icon, int background) {
		View toastView = LayoutInflater.from(context).inflate(R.layout.custom_toast, null);
		((TextView) toastView.findViewById(R.id.topText)).setText(title);
		((TextView) toastView.findViewById(R.id.bottomText)).setText(message);
		((ImageView) toastView.findViewById(R.id.icon)).setImageResource(icon);
		toastView.setBackgroundResource(background);
		Toast toast = new Toast(context);
		toast.setView(toastView);
		toast.setGravity(Gravity.TOP, 0, 150);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}

	public static void OpenBrowser(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** Opens the mail app with the address, subject and body, and the file attached when a path is given. */
	public static void sendEmail(Context context, String email, String subject, String body, String filePath, String type) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType(type);
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { email });
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		if (filePath != null)
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
		context.startActivity(Intent.createChooser(intent, "Send mail"));
	}

	public static void call(Context context, String phoneNumber) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
