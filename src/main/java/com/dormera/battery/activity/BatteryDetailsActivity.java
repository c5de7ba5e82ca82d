/*
 * Shows battery voltage, temperature and technology, plus five usage-time estimates (call,
 * internet, music, video, airplane) that the caller passes as hour and minute string extras.
 * onCreate reads the extras first, because initView formats them straight into their labels.
 * initView then registers a receiver for the sticky battery-changed broadcast, so the live
 * readings appear at once and refresh on every later broadcast until onDestroy unregisters it.
 * onResume and onPause report page start and end to the analytics agent under mPageName.
 */
package com.dormera.battery.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dormera.battery.BaseActivity;
import com.dormera.battery.R;
import com.garnorio.material.widget.LImageButton;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;

public class BatteryDetailsActivity extends BaseActivity {
	
	private LImageButton ivBack;
	
	private TextView tvDianYa,tvGongYi,tvWenDu,tvCallTime,tvInternet,tvMusic,tvVideo ,tvAirPlane;
	
	/**
	 * Raw extras from the launching intent; an absent extra stays null and Java string
	 * concatenation then prints it as "null" in the label.
	 */
	private String call_h,call_m,music_h,music_m,video_h,video_m,internet_h,internet_m,plane_h,plane_m ;

	/**
	 * Writes only to views that initView assigns before it registers this receiver, so the views
	 * are never touched before lookup.
	 */
	private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
		@SuppressLint("ResourceAsColor")
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
				
				
				// Voltage arrives in millivolts, which is why the label adds "mV"; a missing extra
				// shows 0.
				int dianya = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
				// Temperature arrives in tenths of a degree Celsius, so 285 becomes 28.5 after the
				// scaling below.
				int wendu = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
				double weidu = wendu *0.1;
				BigDecimal b = new BigDecimal(weidu);
				// Rounding half-up to one decimal drops the binary noise carried
				// over from the double, e.g. 28.500000000000004 shows as 28.5.
				BigDecimal celsius=b.setScale(1, BigDecimal.ROUND_HALF_UP);
				intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN);
				String gongyi = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
				
				tvGongYi.setText(gongyi);
				tvDianYa.setText(dianya+"mV");
				tvWenDu.setText(celsius+"\u2103");
			}
		}
	};
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, or findViewById has nothing to search.
		this.setContentView(R.layout.activity_battery_details);
		
		Intent intent =getIntent();
		call_h = intent.getStringExtra("call_h");
		call_m = intent.getStringExtra("call_m");
		music_h = intent.getStringExtra("music_h");
		music_m = intent.getStringExtra("music_m");
		video_h = intent.getStringExtra("video_h");
		video_m = intent.getStringExtra("video_m");
		internet_h  = intent.getStringExtra("internet_h");
		internet_m = intent.getStringExtra("internet_m");
		plane_h = intent.getStringExtra("plane_h");
		plane_m = intent.getStringExtra("plane_m");
		
		// Runs after all ten extras are read, since it formats them into text right away.
		this.initView();
	}

	private void initView() {
		
		ivBack = (LImageButton) findViewById(R.id.iv_details_back);
		ivBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		tvWenDu = (TextView) findViewById(R.id.tv_wendu1);
		tvDianYa = (TextView) findViewById(R.id.tv_dianya);
		tvGongYi = (TextView) findViewById(R.id.tv_gongyi);
		tvCallTime = (TextView) findViewById(R.id.tv_call_time);
		tvInternet = (TextView) findViewById(R.id.tv_internet);
		tvMusic = (TextView) findViewById(R.id.tv_music_playback);
		tvVideo = (TextView) findViewById(R.id.tv_video_playback);
		tvAirPlane = (TextView) findViewById(R.id.tv_airplane);
		
		
		// Builds "<hours> <hour_s> <minutes> <min_s>"; call_h "3" and call_m "20" give "3 <hour_s>
		// 20 <min_s>".
		tvCallTime.setText(call_h + " "+getResources().getString(R.string.hour_s)+" "+call_m+" "+getResources().getString(R.string.min_s));
		tvInternet.setText(internet_h + " "+getResources().getString(R.string.hour_s)+" "+internet_m+" "+getResources().getString(R.string.min_s));
		tvMusic.setText(music_h+" "+getResources().getString(R.string.hour_s)+" "+music_m+" "+getResources().getString(R.string.min_s));
		tvVideo.setText(video_h+" "+getResources().getString(R.string.hour_s)+" "+video_m+" "+getResources().getString(R.string.min_s));
		tvAirPlane .setText(plane_h+" "+getResources().getString(R.string.hour_s)+" "+plane_m+" "+getResources().getString(R.string.min_s));
		
		// Registered once per onCreate and paired with the unregister in onDestroy.
		registerReceiver(mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		
	}

	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBatInfoReceiver);
	}
	
	/**
	 * Page name reported to analytics in onResume and onPause; these two calls must stay paired.
	 */
	private String mPageName = "BatteryDetailsActivity";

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
