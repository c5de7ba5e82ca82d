// Plain stand-in for the old AdMob SDK's ad request.
package com.google.ads;

/**
 * A request for an ad.
 */
public class AdRequest {

	/**
	 * Why no ad came.
	 */
	public enum ErrorCode {
		/** There is no ad to show. */
		NO_FILL
	}
}
