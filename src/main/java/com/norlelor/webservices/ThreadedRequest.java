package com.norlelor.webservices;

import android.content.Context;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Runs a request on its own thread; the reply goes to the handler of the caller.
 */
public abstract class ThreadedRequest implements Runnable {

	private Handler mHandler;
	/** How often the request has been tried again after a failure. */
	protected int mTryCount;

	public ThreadedRequest(Context context, Handler handler) {
		mHandler = handler;
	}

	public void start() {
		new Thread(this).start();
	}

	@Override
	public void run() {
		runRequest();
	}

	protected abstract void runRequest();

	public Handler getHandler() {
		return mHandler;
	}

	public byte[] convertStreamtoBytes(InputStream stream) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		try {
			int read;
			while ((read = stream.read(buffer)) != -1)
				out.write(buffer, 0, read);
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return out.toByteArray();
	}
}
