// Plain stand-in for the Facebook Audience Network full-screen ad: no network; every load
// answers "no fill".
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Never has an ad: each load reports AdError.NO_FILL through onError to the listener set at that
 * time, on the main thread.
 */
public class InterstitialAd implements Ad {

	private static final String TAG = "InterstitialAd";

	private final String placementId;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private InterstitialAdListener adListener;

	public InterstitialAd(Context context, String placementId) {
		// The context is ignored; the Audience Network ad uses it to load and display the ad.
		this.placementId = placementId;
	}

	public void setAdListener(InterstitialAdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd() {
		Log.d(TAG, "no ad for " + placementId);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (adListener != null) {
					adListener.onError(InterstitialAd.this, AdError.NO_FILL);
				}
			}
		});
	}

	/**
	 * Shows the loaded ad; there never is one, so this returns false.
	 */
	public boolean show() {
		Log.d(TAG, "no ad loaded, nothing shown for " + placementId);
		return false;
	}
}
