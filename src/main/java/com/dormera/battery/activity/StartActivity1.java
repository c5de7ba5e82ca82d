/*
 * Shows a splash layout, counts a show event with the analytics library, then after two seconds
 * moves to MainActivity. A background Timer fires once and only sends a message to the handler,
 * which does the switch on the thread that built the activity. onDestroy cancels the timer, and
 * onResume and onPause report the page to push and analytics.
 */
package com.dormera.battery.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import cn.jpush.android.api.JPushInterface;

import com.dormera.battery.MainActivity;
import com.dormera.battery.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

public class StartActivity1 extends Activity {
	/**
	 * Gets the timer's message on the thread that created the activity, so the switch, slide
	 * animation and finish all run there and not on the timer thread; the message contents are
	 * ignored.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Intent intent = new Intent();
			intent.setClass(StartActivity1.this, MainActivity.class);
			StartActivity1.this.startActivity(intent);
			StartActivity1.this.overridePendingTransition(R.anim.in_from_right,
					R.anim.out_to_left);
			// Finishing takes the splash off the back stack, so Back from the main screen does not
			// return here.
			StartActivity1.this.finish();
			super.handleMessage(msg);
		};
	};
	private String mPageName = "StartActivity1";
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.start_layout);
		MobclickAgent.onEvent(this, "home_show_count");
		timer = new Timer();
		// Switch to the main screen after the splash delay
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 0;
				handler.sendMessage(message);
			}
		};
		// Runs once after 2000 ms.
		timer.schedule(timerTask, 2000);
	}

	@Override
	protected void onDestroy() {
		// A splash left before the delay ends opens no main screen.
		timer.cancel();
		super.onDestroy();
	}

	protected void onResume() {
		JPushInterface.onResume(this);
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(mPageName);
		super.onResume();
	}

	protected void onPause() {
		JPushInterface.onPause(this);
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(mPageName);
		super.onPause();
	}
}
