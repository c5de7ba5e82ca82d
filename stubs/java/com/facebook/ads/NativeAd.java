// Plain stand-in for the Facebook Audience Network native ad: no network; every load answers
// "no fill", so it never holds ad content.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

/**
 * Each load reports AdError.NO_FILL through onError to the listener set at that time, on the main
 * thread. No ad is ever loaded, so the title, body, call to action, images and rating are null.
 */
public class NativeAd implements Ad {

	private static final String TAG = "NativeAd";

	/**
	 * Which media a load fetches ahead.
	 */
	public enum MediaCacheFlag {
		ALL
	}

	/**
	 * An ad image.
	 */
	public static class Image {
		private Image() {
		}
	}

	/**
	 * An ad's star rating.
	 */
	public static class Rating {
		private Rating() {
		}
	}

	private final String placementId;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private AdListener adListener;

	public NativeAd(Context context, String placementId) {
		this.placementId = placementId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(MediaCacheFlag flag) {
		// flag is ignored; the Audience Network ad fetches the media it names before it reports
		// the load.
		Log.d(TAG, "no ad for " + placementId);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (adListener != null) {
					adListener.onError(NativeAd.this, AdError.NO_FILL);
				}
			}
		});
	}

	public String getAdTitle() {
		return null;
	}

	public String getAdBody() {
		return null;
	}

	public String getAdCallToAction() {
		return null;
	}

	public Image getAdIcon() {
		return null;
	}

	public Image getAdCoverImage() {
		return null;
	}

	public Rating getAdStarRating() {
		return null;
	}

	/**
	 * Would count taps on the view as clicks on the ad; the screens call it only for a loaded ad.
	 */
	public void registerViewForInteraction(View view) {
	}

	/**
	 * Does nothing; the Audience Network ad stops counting taps on the registered view here.
	 */
	public void unregisterView() {
	}

	/**
	 * Would download the image into the view; there is no network here, so nothing is fetched.
	 */
	public static void downloadAndDisplayImage(Image image, ImageView imageView) {
		Log.d(TAG, "no image to download");
	}
}
