// Plain stand-in for the Facebook Audience Network ad error.
package com.facebook.ads;

/**
 * Why an ad did not load.
 */
public class AdError {

	/** There is no ad to show. */
	public static final AdError NO_FILL = new AdError("No fill");

	private final String errorMessage;

	/**
	 * Carries only a message; the Audience Network error also has a numeric error code.
	 */
	public AdError(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
