/*
 * Shared HTTP engine for the request classes in this package. Each subclass sets mURL and
 * mMethodType in its constructor, and runRequest then picks doPost or doGet. A 200 reply body is
 * read in full and passed to the subclass's sendResponse. Other statuses and failures go to the
 * inherited Handler as empty messages: EventType.Forgot_Password, or the literal codes 15 and 18.
 * Both transfer methods set the same headers and timeouts, and both close the stream and
 * connection in finally.
 */
package com.norlelor.webservices;

import android.content.Context;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

public abstract class BaseRequest extends ThreadedRequest {

	/**
	 * Full endpoint plus query string. Each subclass assigns it in its constructor, before the
	 * request runs.
	 */
	protected String mURL;
	protected String mData;
	/**
	 * Compared with "post" ignoring case, and any other value leads to doGet. It must be set
	 * before runRequest, because a null here makes equalsIgnoreCase throw.
	 */
	protected String mMethodType;

	public BaseRequest(Context context, Handler handler) {
		super(context, handler);

	}

	protected abstract void sendResponse(String data);

	@Override
	protected void runRequest() {

		if (mMethodType.equalsIgnoreCase("post"))
			doPost();
		else
			doGet();

	}

	/**
	 * Reads the whole stream into bytes and decodes them with the platform default charset. The
	 * resulting text goes to the subclass's sendResponse.
	 */
	public void readIt(InputStream stream) {

		byte[] byteResponse = convertStreamtoBytes(stream);
		String data = new String(byteResponse);
		sendResponse(data);

	}



	private void doGet() {

		URL url;
		InputStream is = null;
		HttpURLConnection conn = null;

		try {

			url = new URL(mURL);
			conn = (HttpURLConnection) url.openConnection();
			// Both timeouts are in milliseconds, so a stalled connect or read waits up to 90
			// seconds and then raises SocketTimeoutException.
			conn.setReadTimeout(90000);
			conn.setConnectTimeout(90000);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("X-User-Email", "api-user@client.example");
			conn.setRequestProperty("X-User-Token", "YOUR_API_TOKEN");
			conn.setRequestProperty("X-API-Version", "1");
			conn.setRequestProperty("Accept","application/json");
			conn.setRequestProperty("Content-Type","application/json");
			conn.setDoInput(true);
			conn.connect();

			// Only status 200 reaches readIt. Any other code, including other 2xx codes, becomes
			// an empty Forgot_Password message.
			switch (conn.getResponseCode()) {

			case HttpURLConnection.HTTP_OK:
				is = conn.getInputStream();
				readIt(is);
				break;
			default :
				System.out.println("inside baseRequest, response code is "+conn.getResponseCode());
				getHandler().sendEmptyMessage(EventType.Forgot_Password);
				break;

			}

		} catch (UnknownHostException e) {
			// UnknownHostException and SocketTimeoutException both extend IOException. These two
			// catches must stay ahead of the IOException catch, or those failures would take the
			// retry path instead of sending 15 or 18.
			e.printStackTrace();
			getHandler().sendEmptyMessage(15);
		} 
		catch (SocketTimeoutException e) {
			e.printStackTrace();
			getHandler().sendEmptyMessage(18);
		} 
		catch (IOException e) {
			e.printStackTrace();
			// retry the request up to two more times
			if (mTryCount < 2) {
				// The counter is raised before run() so the nested attempt sees the new value.
				// This attempt's finally block runs only after the nested attempt returns.
				mTryCount++;
				run();
			} else
				getHandler().sendEmptyMessage(EventType.Forgot_Password);
		} 
		catch (Exception e) {
			e.printStackTrace();
			getHandler().sendEmptyMessage(EventType.Forgot_Password);
		}
		finally {
			// A close or disconnect failure is also reported, so a Forgot_Password message can
			// follow a reply already passed to sendResponse.
			try {
				if (is != null)
					is.close();
				if (conn != null)
					conn.disconnect();
			} catch (IOException e) {

				e.printStackTrace();
				getHandler().sendEmptyMessage(EventType.Forgot_Password);
			}

		}

	}



	/**
	 * Mirrors doGet but uses method POST with no request body. getResponseCode opens the
	 * connection implicitly, so no explicit connect call is needed before reading the status.
	 */
	private void doPost() {
		
		URL url;
		InputStream is = null;
		HttpURLConnection conn = null;

		try {

			url = new URL(mURL);
			conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(90000);
			conn.setConnectTimeout(90000);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("X-User-Email", "api-user@client.example");
			conn.setRequestProperty("X-User-Token", "YOUR_API_TOKEN");
			conn.setRequestProperty("X-API-Version", "1");
			conn.setRequestProperty("Accept","application/json");
			conn.setRequestProperty("Content-Type","application/json");
			conn.setDoOutput(false);

			switch (conn.getResponseCode()) {

			case HttpURLConnection.HTTP_OK:
				is = conn.getInputStream();
				readIt(is);
				break;
			default :
				System.out.println("inside baseRequest, POST response code is "+conn.getResponseCode());
				getHandler().sendEmptyMessage(EventType.Forgot_Password);
				break;

			}

		} catch (UnknownHostException e) {
			e.printStackTrace();
			getHandler().sendEmptyMessage(15);
		} 
		catch (SocketTimeoutException e) {
			e.printStackTrace();
			getHandler().sendEmptyMessage(18);
		} 
		catch (IOException e) {
			e.printStackTrace();
			// retry the request up to two more times
			if (mTryCount < 2) {
				mTryCount++;
				run();
			} else
				getHandler().sendEmptyMessage(EventType.Forgot_Password);
		} 
		catch (Exception e) {
			e.printStackTrace();
			getHandler().sendEmptyMessage(EventType.Forgot_Password);
		}
		finally {
			try {
				if (is != null)
					is.close();
				if (conn != null)
					conn.disconnect();
			} catch (IOException e) {

				e.printStackTrace();
				getHandler().sendEmptyMessage(EventType.Forgot_Password);
			}

		}

	}
}
