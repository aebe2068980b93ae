package com.norlelor;

/**
 * App-wide values. BASE_URL is not final: NorlelorApplication fills it from the stored preference
 * and ChangeLocationFragment moves it to another host.
 */
public class Constants {

	/** The server every request goes to, in the "<host>/mobile/" form; by default this machine. */
	public static String BASE_URL = "http://127.0.0.1:8080/mobile/";
}
