/*
 * Hosts a Facebook Audience Network interstitial ad. onCreate sets the layout, makes a tap on the
 * ll_ad container close the screen, and starts loading. The activity is its own listener: it shows
 * the ad once loaded and finishes on a load error or when the ad is dismissed. Page start and end
 * are reported to analytics.
 */
package com.dormera.battery.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.dormera.battery.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.umeng.analytics.MobclickAgent;

public class ChapingActivity extends Activity implements InterstitialAdListener {
	private InterstitialAd interstitialAd ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chaping);
		
		LinearLayout ll_ad = (LinearLayout) findViewById(R.id.ll_ad);

		ll_ad.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		loadInterstitialAd();
	}
	private void loadInterstitialAd(){
		interstitialAd = new InterstitialAd(this,
				"YOUR_PLACEMENT_ID");

		// The listener is set before loadAd so every load callback reaches this activity.
		interstitialAd.setAdListener(this);

		interstitialAd.loadAd();
	}
	
	@Override
	public void onAdClicked(Ad arg0) {
		Log.e("www", "onAdClicked");
	}

	@Override
	public void onAdLoaded(Ad arg0) {
		// A failure in show() is only logged, so the activity stays open until the container is
		// tapped or Back is pressed.
		try {
			interstitialAd.show();
		} catch (Exception e) {
			Log.e("yyyyyy",e.getMessage());
		}
	}

	@Override
	public void onError(Ad arg0, AdError error) {
		Log.e("www", "onError"+error.getErrorMessage());
		// Closes the activity when no ad can be delivered.
		finish();
	}

	@Override
	public void onInterstitialDismissed(Ad arg0) {
		Log.e("www", "onInterstitialDismissed");
		finish();
	}

	@Override
	public void onInterstitialDisplayed(Ad arg0) {
		Log.e("www", "onInterstitialDisplayed");	
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Defers to the default handling, so Back finishes the activity as usual.
		return super.onKeyDown(keyCode, event);
	}
	
	
	private String mPageName = "ChapingActivity";

	 public void onResume() {
	  super.onResume();
	  MobclickAgent.onResume(this);
	  MobclickAgent.onPageStart(mPageName);
	 }

	 public void onPause() {
	  super.onPause();
	  MobclickAgent.onPause(this);
	  MobclickAgent.onPageEnd(mPageName);     
	 }

}
