// Plain stand-in for the Facebook Audience Network full-screen ad listener.
package com.facebook.ads;

/**
 * Also told when a full-screen ad is shown and closed.
 */
public interface InterstitialAdListener extends AdListener {

	void onInterstitialDisplayed(Ad ad);

	void onInterstitialDismissed(Ad ad);
}
