/*
 * Runs a lock screen shown above the keyguard while the device is charging. It sets "isAlive" in
 * the "showbar" preferences to true on create and back to false in onDestroy. It opens a two-page
 * pager on the right page. It closes when the user swipes to the left page or when a battery
 * broadcast reports a status other than charging or full. Back does nothing, and Home key events
 * that reach it are consumed. setViewPagerListener lets other code block or allow swiping on the
 * current pager.
 */
package com.dormera.battery.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;

import com.dormera.battery.R;
import com.dormera.battery.adapter.MyFragmentPagerAdapter;
import com.dormera.battery.fragment.LockLeftFragment;
import com.dormera.battery.fragment.LockRightFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class LockScreenActivity1 extends FragmentActivity{

	  public static final int FLAG_HOMEKEY_DISPATCHED = 0x80000000; //需要自己定义标志
	  private myBroadcastReceiver myReceiver;
	  /**
	   * Static so that setViewPagerListener can reach it; it holds the pager of the most recently
	   * created instance.
	   */
	  private static ViewPager mPager;
	  private ArrayList<Fragment> fragmentsList;
	  private LockLeftFragment fragmentLeft;
	  private LockRightFragment fragmentRight;
	  private SharedPreferences showbarPrefs;
	private SharedPreferences.Editor editor;
		private String mPageName = "LockScreenActivity1";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			// FLAG_SHOW_WHEN_LOCKED lets this window appear above the keyguard.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		setContentView(R.layout.activity_lock_main);
		
		showbarPrefs=getSharedPreferences("showbar", MODE_PRIVATE);
		editor =  showbarPrefs.edit();
		// commit writes the flag synchronously, so the preferences show true as soon as onCreate
		// continues.
		editor.putBoolean("isAlive", true);
		editor.commit();
		MobclickAgent.onEvent(this, "lockscreen");
		mPager = (ViewPager)findViewById(R.id.viewpager1);
		fragmentsList = new ArrayList<Fragment>();
		fragmentLeft = new LockLeftFragment();
		fragmentRight = new LockRightFragment();
		fragmentsList.add(fragmentLeft);
		fragmentsList.add(fragmentRight);
		mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList));
		//设置viewPager初始的页面为第二个
		mPager.setCurrentItem(1);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		
		
		myReceiver = new myBroadcastReceiver();
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so the current battery state is delivered
		// right after registering. If the device is not charging at that moment, the screen
		// finishes at once.
		registerReceiver(myReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		
	}
	/**
	 * mPager must already be set by onCreate. Each call replaces the previous touch listener, and
	 * returning true consumes every touch so the pager cannot scroll.
	 */
	public static void setViewPagerListener(final boolean blockSwipe){
		mPager.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
                return blockSwipe;//true:禁止viewpager滑动 false:运行viewpager滑动
            }
		});
	}
	
	
	@Override
	 protected void onDestroy() {
	     super.onDestroy();
	        unregisterReceiver(myReceiver);
         // Clears the flag set in onCreate, so other readers of "showbar" see that no lock screen
         // is alive.
         editor.putBoolean("isAlive", false);
         editor.commit();
         // The static pager is let go unless a newer lock screen already holds its own.
         if (mPager.getContext() == this) {
             mPager = null;
         }
	 }
	
	
	
	class myBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
				// A missing status defaults to BATTERY_STATUS_UNKNOWN, which falls into the
				// finishing branch.
				int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS,
						BatteryManager.BATTERY_STATUS_UNKNOWN);
				// 在充电
				if (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL) {

				}else{
					// Reached for any status other than charging or full; for example, unplugging
					// gives discharging, which closes the screen.
					finish();
				}
			}
		}
	}
	class MyOnPageChangeListener implements OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			switch (position) {
			case 0:
				// Position 0 is the left fragment; swiping onto it ends the lock screen.
				finish();
				break;

			default:
				break;
			}
		}
		
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			// Consumes the Home key event whenever it is delivered to this activity.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Left empty so Back does nothing; only a swipe or a change in charging state closes this
	 * screen.
	 */
	@Override
	public void onBackPressed() {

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
