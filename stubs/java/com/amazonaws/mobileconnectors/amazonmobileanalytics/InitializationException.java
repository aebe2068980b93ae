// Stand-in for the AWS Mobile Analytics SDK's InitializationException: the manager could not be set up.
package com.amazonaws.mobileconnectors.amazonmobileanalytics;

public class InitializationException extends Exception {

	private static final long serialVersionUID = 1L;

	public InitializationException(String message) {
		super(message);
	}
}
