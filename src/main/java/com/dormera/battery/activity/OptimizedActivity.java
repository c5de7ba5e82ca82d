/*
 * Result screen that shows an hour and a minute, passed by the caller as the "h" and "m" intent
 * extras, in a Roboto Light font; the back button only finishes the activity. Both extras are read
 * with getStringExtra, so a caller must put them as strings for them to appear.
 */
package com.dormera.battery.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.dormera.battery.R;
import com.garnorio.material.widget.LImageButton;
import com.umeng.analytics.MobclickAgent;

public class OptimizedActivity extends Activity{
	private LImageButton iv_back;
	private TextView hourView,minuteView;
	private Intent intent;
	private String mPageName = "OptimizedActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView, which the platform requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_optimized);
		
		// Kept in a field so initView can read the extras.
		intent = getIntent();
		
		initView();
	}
	
	private void initView() {
		hourView = (TextView) findViewById(R.id.tv_time_h1);
		minuteView = (TextView) findViewById(R.id.tv_time_m1);
		// The font is loaded from the app's assets separately for each of the two views.
		hourView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf"));
		minuteView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf"));
		
		hourView.setText(intent.getStringExtra("h"));
		minuteView.setText(intent.getStringExtra("m"));
		
		iv_back = (LImageButton) findViewById(R.id.iv_back111);
		iv_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(mPageName);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(mPageName);
	}

}
