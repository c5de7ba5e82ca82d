/*
 * Shows battery health, which arrives as ready-made text in the launching intent, alongside live
 * charge percentage, technology, voltage and temperature taken from battery-changed broadcasts.
 * onCreate reads the health extra before initView so the label can be set as soon as the view is
 * found. initView then registers the receiver, and onDestroy unregisters it. Page start and end
 * are reported to analytics in onResume and onPause.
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

public class BatteryInfoActivity extends BaseActivity {

	private TextView tvHealth,tvType,tvCurrentPower,tvVoltage,tvWendu;
	
	private LImageButton ivBack;
	
	/**
	 * Latest level and scale, overwritten on every broadcast.
	 */
	protected int intLevel,intScale;

	private Intent intent;
	
	private String health;

	private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
		@SuppressLint("ResourceAsColor")
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
				
				intLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
				// With a default of 100, a missing scale makes the level read directly as a
				// percent.
				intScale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
				
				int dianya = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
				int wendu = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
				double weidu = wendu *0.1;
				BigDecimal b = new BigDecimal(weidu);
				BigDecimal celsius=b.setScale(1, BigDecimal.ROUND_HALF_UP);//	温度保留一位小数
				intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN);//	获取电池健康状况
				String gongyi = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);//	获取电池工艺
				
				// Multiplies before dividing so integer math keeps precision: level 1 on scale 3
				// gives 100/3 = 33, whereas 1/3*100 would give 0. Any remainder is truncated.
				int percent=intLevel*100/intScale;

				tvCurrentPower.setText(percent+"%");
				tvType.setText(gongyi);
				tvVoltage.setText(dianya+"mV");
				tvWendu.setText(celsius+"\u2103");
				
			}
		}
	};
	
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.activity_battery_info);
		
		intent = getIntent();
		
		// Shown exactly as passed; this screen does no mapping of its own.
		health = intent.getStringExtra("health");
		
		this.initView();
	}

	private void initView() {
		ivBack = (LImageButton) findViewById(R.id.iv_info_back);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvHealth = (TextView) findViewById(R.id.tv_health);
		tvHealth.setText(health);
		tvCurrentPower = (TextView) findViewById(R.id.tv_current_power);
		tvWendu = (TextView) findViewById(R.id.tv_wendu);
		tvVoltage = (TextView) findViewById(R.id.tv_voltage);
		tvType = (TextView) findViewById(R.id.tv_type);
		
		// Registered only after every text view is assigned, because the sticky broadcast is
		// delivered right away.
		registerReceiver(mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBatInfoReceiver);
	}
	
	private String mPageName = "BatteryInfoActivity";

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
