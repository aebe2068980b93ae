package com.norlelor.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class VideoAndImageUtil {

	public static final int CAMERA_IMAGE = 100;
	public static final int CAMERA_VIDEO = 101;
	public static final int GALLERY_IMAGE = 102;
	public static final int GALLERY_VIDEO = 103;

	/**
	 * Use this to take a Picture from Camera and Call this method from onClick()
	 * 
	 * @param context
	 * @param actionCode
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static Uri takePicure(Activity context, int actionCode) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		String dateStr = dateFormat.format(new Date());
		String photoName = "Picture_" + dateStr + ".png";

		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, photoName);
		// The MediaStore row is created before capture so the camera writes into it. Callers
		// should keep the returned Uri for onActivityResult.
		Uri mCapturedImageURI = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				values);
		Intent photoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImageURI);
		context.startActivityForResult(photoIntent, actionCode);

		return mCapturedImageURI;
	}

	@SuppressLint("SimpleDateFormat")
	public static Uri takeVideo(Activity context, int actionCode) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		String dateStr = dateFormat.format(new Date());
		String photoName = "Video_" + dateStr + ".mp4";

		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, photoName);
		Uri mCapturedVideoURI = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
		Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		// Ensure that there's a camera activity to handle the intent
		if (takeVideoIntent.resolveActivity(context.getPackageManager()) != null) {
			takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedVideoURI);
			context.startActivityForResult(takeVideoIntent, actionCode);

		}

		return mCapturedVideoURI;
	}

	/**
	 * Select a Picture from Gallery to show inside UI
	 * 
	 * @param context
	 * @param actionCode
	 */
	public static void takePicureFromGallery(Activity context, int actionCode) {
		Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		context.startActivityForResult(i, actionCode);
	}

	/**
	 * Select a video from gallery and choose from all the available peakers as per system.
	 * 
	 * @param context
	 * @param actionCode
	 */
	public static void takeVideoFromGallery(Activity context, int actionCode) {

		Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
		context.startActivityForResult(i, actionCode);
	}

	public static boolean isLocalFileAvailableOnLocalPath(String path) {
		File files = new File(path);
		return files.exists();
	}

	public static String saveImage(Context context, byte[] data, String photoName) {
		File pictureFile;

		final String path = Environment.getExternalStorageDirectory().toString();

		// Created on first use. The file written below replaces any existing file with the same
		// name.
		File potraitFolder = new File(path, "/infratech/media/infratech/");

		if (!potraitFolder.isDirectory()) {
			potraitFolder.mkdirs();
		}

		String photoPath = potraitFolder.getPath() + File.separator + photoName;

		// Write failures are printed and give null. The media scan still runs either way.
		try {
			pictureFile = new File(photoPath);
			FileOutputStream fos = new FileOutputStream(pictureFile);
			try {
				fos.write(data);
			} finally {
				fos.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			MediaScannerConnection.scanFile(context, new String[] { photoPath }, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						public void onScanCompleted(String scannedPath, Uri uri) {
							Log.d("scanned : ", "path" + path);
						}
					});
		}

		return photoPath;
	}

	public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// No pixels are decoded here. Only outWidth and outHeight are filled in, and they stay -1
		// if the file cannot be decoded.
		BitmapFactory.decodeFile(path, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// No downsampling happens when both sides already fit, or when the bounds decode failed.
		if (height > reqHeight || width > reqWidth) {

			// Calculate ratios of height and width to requested height and width
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);

			// Choose the smallest ratio as inSampleSize value
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;

		}

		return inSampleSize;
	}

	public static String saveImage(Context context, Bitmap originalBitmap, String photoName) {

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument has no effect.
		originalBitmap.compress(Bitmap.CompressFormat.PNG, 0 /* ignored for PNG */, bos);
		byte[] bitmapdata = bos.toByteArray();

		return saveImage(context, bitmapdata, photoName);
	}

	public static Bitmap rotateBitmap(Bitmap sourceBitmap, float angle) {
		Matrix matrix = new Matrix();

		matrix.postRotate(angle);

		// The result is the rotated bounding box. For example, 90 degrees turns 200x100 into
		// 100x200. Angles that are not multiples of 90 leave transparent corners.
		return Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
	}

	/**
	 * This method is used to resize the bitmap to a specified value.
	 * @param bm: bitmap which has to be resized.
	 * @param newWidth: Width which has to be given to bitmap.
	 * @param newHeight: Height which has to be given to bitmap.
	 * @return resized Bitmap
	 */
	public static Bitmap resizeBitmap(Bitmap bm, int newWidth, int newHeight) {

		if (bm != null) {

			Bitmap bitmapResized = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);

			float originalWidth = bm.getWidth(), originalHeight = bm.getHeight();

			Canvas canvas = new Canvas(bitmapResized);

			// The bitmap is scaled to fit the target width only. Its height follows the aspect
			// ratio, and it may overflow or be letterboxed.
			float scale = newWidth / originalWidth;

			// Centers the image vertically. Example: 200x100 into 100x100 gives a scale of 0.5 and
			// a drawn height of 50, so yTranslation is (100 - 50) / 2 = 25.
			float xTranslation = 0.0f, yTranslation = (newHeight - originalHeight * scale) / 2.0f;

			Matrix transformation = new Matrix();
			transformation.postTranslate(xTranslation, yTranslation);
			// With preScale after postTranslate, scaling is applied first and the translation
			// second, which is the order the yTranslation maths expects.
			transformation.preScale(scale, scale);

			Paint paint = new Paint();
			paint.setFilterBitmap(true);

			canvas.drawBitmap(bm, transformation, paint);

			return bitmapResized;

		} else {
			// A null bitmap gives a null result.
			return bm;
		}

	}

	/**
	 * Return true if File Name is a Video
	 * @param fileName
	 * @return
	 */
	public static boolean isVideo(String fileName) {
		boolean result = false;

		if (GlobalUtil.isNull(fileName)) {
			result = false;
		} else {
			// This is a case-sensitive substring test, not a suffix test. "clip.mp4.txt" matches
			// and "CLIP.MP4" does not. ".3gp" also makes isAudio true.
			if (fileName.contains(".3gp") || fileName.contains(".mp4") || fileName.contains(".mov")
					|| fileName.contains(".wmv")) {
				result = true;
			} else {
				result = false;
			}
		}

		return result;
	}

	/**
	 * Return true if File name is a Audio
	 */
	public static boolean isAudio(String fileName) {
		boolean result = false;

		if (GlobalUtil.isNull(fileName)) {
			result = false;
		} else {
			if (fileName.contains(".3gp") || fileName.contains(".mp3") || fileName.contains(".aac")) {
				result = true;
			} else {
				result = false;
			}
		}

		return result;
	}

	/**
	 * Pass the Local Path of Video and call this method from onClick() if you want to play video
	 * @param context
	 * @param videoPath
	 */
	public static void playVideo(Context context, String videoPath) {

		if (!videoPath.contains("file:///"))
			videoPath = ("file:///" + videoPath);

		// Opening android default video provider.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(videoPath));
		// This replaces the data set in the constructor and adds the MIME type, so a video player
		// handles the intent.
		intent.setDataAndType(Uri.parse(videoPath), "video/*");
		context.startActivity(intent);

	}

	/**
	 * Pass the Url of Video and call this method from onClick() if you want to play video
	 * @param context
	 * @param videoPath
	 */
	public static void playVideoFRomURL(Context context, String videoPath) {

		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri uri = Uri.parse(videoPath);
		intent.setDataAndType(uri, "video/*");
		context.startActivity(intent);

	}

	/**
	 * Pass the Url of Audio and call this method from onClick() if you want to play audio
	 * @param context
	 * @param videoPath
	 */
	public static void playAudioFRomURL(Context context, String videoPath) {

		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri uri = Uri.parse(videoPath);
		intent.setDataAndType(uri, "audio/*");
		context.startActivity(intent);

	}

	/**
	 * Get a real path of Image From URI
	 * @param context
	 * @param contentUri
	 * @return
	 */
	public static String getRealImagePathFromURI(Activity context, Uri contentUri) {
		String[] proj = { MediaStore.Images.Media.DATA };

		// managedQuery ties the cursor to the Activity's lifecycle, so it is not closed here.
		Cursor cursor = context.managedQuery(contentUri, proj, null, null, null);

		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

		// If the query returns no rows, the getString below throws.
		cursor.moveToFirst();

		return cursor.getString(column_index);
	}

	/**
	 * Get a real path of Video from URI
	 * @param context
	 * @param contentUri
	 * @return
	 */
	public static String getRealVideoPathFromURI(Activity context, Uri contentUri) {
		String[] proj = { MediaStore.Video.Media.DATA };

		Cursor cursor = context.managedQuery(contentUri, proj, null, null, null);

		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);

		cursor.moveToFirst();

		return cursor.getString(column_index);
	}

}
