package com.norlelor.utils.lazyloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loads pictures by URL off the UI thread and keeps them in memory and in the app's cache folder.
 * A view shows a grey placeholder until its picture arrives; a picture is set only on a view
 * still waiting for that URL.
 */
public class ImageLoader {

	private static final LruCache<String, Bitmap> sMemoryCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String url, Bitmap bitmap) {
			return bitmap.getByteCount();
		}
	};
	private static final Map<ImageView, String> sWaitingViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	private static final ExecutorService sExecutor = Executors.newFixedThreadPool(5, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable runnable) {
			// Daemon threads, so a pending load never keeps the process alive.
			Thread thread = new Thread(runnable, "ImageLoader");
			thread.setDaemon(true);
			return thread;
		}
	});
	private File mCacheDir;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
		mCacheDir = context.getCacheDir();
	}

	public void displayImage(final String url, final ImageView imageView) {
		sWaitingViews.put(imageView, url);
		Bitmap bitmap = TextUtils.isEmpty(url) ? null : sMemoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageDrawable(new ColorDrawable(Color.LTGRAY));
		if (TextUtils.isEmpty(url)) {
			return;
		}
		sExecutor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap loaded = load(url);
				if (loaded == null) {
					return;
				}
				sMemoryCache.put(url, loaded);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(sWaitingViews.get(imageView))) {
							imageView.setImageBitmap(loaded);
						}
					}
				});
			}
		});
	}

	/**
	 * Reads the picture from the cache folder, downloading it there first when absent.
	 * 
	 * @return the picture, or null when it can't be had
	 */
	private Bitmap load(String url) {
		File file = new File(mCacheDir, String.valueOf(url.hashCode()));
		if (!file.exists()) {
			File part = new File(mCacheDir, file.getName() + "." + Thread.currentThread().getId());
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setConnectTimeout(30000);
				connection.setReadTimeout(30000);
				InputStream in = connection.getInputStream();
				OutputStream out = new FileOutputStream(part);
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
				}
				out.close();
				in.close();
				connection.disconnect();
				part.renameTo(file);
			} catch (IOException e) {
				e.printStackTrace();
				part.delete();
				return null;
			}
		}
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
		if (bitmap == null) {
			file.delete();
		}
		return bitmap;
	}
}
