/*
 * Holds one process-wide slot for a loaded native ad, reached through a lazily created singleton.
 */
package com.dormera.battery.util;

import com.facebook.ads.NativeAd;

/**
 * Keeps the last native ad loaded, so the next screen that shows an ad can show it at once.
 */
public class FBAdTool {

	private static FBAdTool instance;

	/**
	 * Only getInstance is synchronized; reads and writes of this slot take no lock.
	 */
	public NativeAd tempAd;

	public static synchronized FBAdTool getInstance() {
		if (instance == null) {
			instance = new FBAdTool();
		}
		return instance;
	}
}
