package com.norlelor.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Encodes a query value as UTF-8 for a URL.
 */
public class URLUTF8Encoder {

	/**
	 * @param value the text to encode
	 * @param defaultValue given back when value is null
	 */
	public static String encode(String value, String defaultValue) {
		if (value == null)
			return defaultValue;
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return defaultValue;
		}
	}
}
