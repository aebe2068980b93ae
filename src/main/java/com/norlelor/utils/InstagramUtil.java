/*
 * Sends a picture file and its caption to the Instagram app's share screen, and shows a short
 * toast when no activity takes the send.
 */
package com.norlelor.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;

/**
 * Shares a picture to Instagram.
 */
public class InstagramUtil {

	public static final String INSTAGRAM_PACKAGE = "com.instagram.android";

	/**
	 * Hands the picture at path and the caption to Instagram's share screen.
	 */
	public static void openPhotoFromPath(Activity activity, String path, String caption) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/*");
		// With the package set, no chooser appears; if the app is absent, startActivity throws,
		// and the catch below turns that into the toast.
		share.setPackage(INSTAGRAM_PACKAGE);
		share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
		share.putExtra(Intent.EXTRA_TEXT, caption);
		share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			activity.startActivity(share);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, "Instagram is not installed.", Toast.LENGTH_SHORT).show();
		}
	}
}
