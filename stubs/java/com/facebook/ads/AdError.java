// Plain stand-in for the Facebook Audience Network ad error.
package com.facebook.ads;

/**
 * Why an ad did not load.
 */
public class AdError {

	/** There is no ad to show. */
	public static final AdError NO_FILL = new AdError(1, "No fill");

	private final int errorCode;
	private final String errorMessage;

	public AdError(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
