// Plain stand-in for the old AdMob SDK's full-screen ad: no network; every load answers "no fill".
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Never has an ad: each load reports AdRequest.ErrorCode.NO_FILL to the listener set at that
 * time, on the main thread.
 */
public class InterstitialAd implements Ad {

	private static final String TAG = "InterstitialAd";

	private final String adUnitId;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private AdListener adListener;

	public InterstitialAd(Activity activity, String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		// The request is ignored; the old AdMob SDK sends its keywords and test settings with the
		// fetch.
		Log.d(TAG, "no ad for " + adUnitId);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (adListener != null) {
					adListener.onFailedToReceiveAd(InterstitialAd.this, AdRequest.ErrorCode.NO_FILL);
				}
			}
		});
	}

	public void show() {
		Log.d(TAG, "no ad loaded, nothing shown for " + adUnitId);
	}
}
