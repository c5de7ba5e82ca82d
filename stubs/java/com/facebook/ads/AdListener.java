// Plain stand-in for the Facebook Audience Network ad listener.
package com.facebook.ads;

/**
 * Told what becomes of an ad.
 */
public interface AdListener {

	void onError(Ad ad, AdError adError);

	void onAdLoaded(Ad ad);

	void onAdClicked(Ad ad);
}
