/*
 * Runs a background service that follows battery broadcasts and keeps an ongoing status
 * notification up to date with the level, the temperature and a remaining-time estimate taken from
 * fixed tables. onCreate sets a repeating alarm that starts the service again about every 10
 * seconds, plus a daily 07:00 broadcast. Each onStartCommand re-registers the battery receiver
 * while the show flag is 0, and that receiver drives the rest of the work. On each battery
 * broadcast the receiver saves an hourly level sample through setData, may run the CPU-use check
 * in overtimeNotifi, opens or closes a charge session saved as ChargeHistory, and rebuilds the
 * notification. Two small receivers change the shared show flag, and onDestroy releases the
 * receivers, empties the CurrentPower table and starts the service again.
 */
package com.dormera.battery.service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;

import com.dormera.battery.R;
import com.dormera.battery.activity.AnimationActivity1;
import com.dormera.battery.activity.SavePowerActivity;
import com.dormera.battery.dialog.CPUOverTimeDialog;
import com.dormera.battery.entity.ChargeHistory;
import com.dormera.battery.entity.CurrentPower;
import com.dormera.battery.util.DateUtils;
import com.dormera.battery.util.PhoneVersion;
import com.dormera.battery.util.SystemUtils;
import com.dormera.battery.util.TimeUtil;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.umeng.analytics.MobclickAgent;
import com.melvavio.utils.SharedPreferencesConfig;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import vn.brilazo.obs.android.dialog.CloseCpuDialog;

/**
 * A started service with no binder, so its lifetime comes from startService calls such as the
 * repeating alarm and the restart in onDestroy. Fields below reset with each new instance, and
 * state that has to outlive one is kept in SharedPreferences or in the two databases.
 */
public class BatteryInfoService1 extends Service {
	/**
	 * Set by the battery receiver on each broadcast. onDestroy uses it to cancel the status
	 * notification, and it stays null until at least one battery broadcast has been handled.
	 */
	private NotificationManager mNotificationManager;
	/**
	 * Built on the first battery broadcast and reused after that, so only its flags, icon, view
	 * and click intent change from one broadcast to the next.
	 */
	private Notification notification;
	/**
	 * The "showbar" file: "show" seeds the registration flag and "showbr" picks the icon set. The
	 * editor below writes "isCharging" into this same file.
	 */
	private SharedPreferences showbarPrefs;
	private SharedPreferences.Editor editor;
	private static final int BATTERY_ID = 1;
	private ActivityManager am;
	private PackageManager pManager;
	/**
	 * The last value received from either show broadcast. onStartCommand logs it.
	 */
	private int lastShowExtra;
	/**
	 * The "AIOBattery" database, which holds the hourly CurrentPower samples that setData writes
	 * and onDestroy clears.
	 */
	private DbUtils db;

	/**
	 * Start of the open charge session in epoch milliseconds. It is set back to 0 after a session
	 * is saved, and a new instance starts at 0.
	 */
	private long startTime;
	/**
	 * Created with the library's default database name. It receives ChargeHistory rows when a
	 * charge session is closed.
	 */
	private DbUtils dbCharge;
	/**
	 * The charge session being built, or null when none is open in this instance.
	 */
	private ChargeHistory history;
	/**
	 * STATUS_CHARGE is the click broadcast of the boost notification, and STATUS_SAVE is the click
	 * broadcast of the status notification body.
	 */
	public static final String STATUS_CHARGE = "com.aio.charge";
	public static final String STATUS_SAVE = "com.aio.save";
	public static final String STATUS_OPTIMIZE = "com.aio.optimize";
	protected boolean isfirst;
	/**
	 * A scratch result of findAll in setData, re-read before each slot's duplicate check.
	 */
	private List<CurrentPower> list;
	/**
	 * time is compared in setData against fixed clock strings such as "01:00", and dateTime is
	 * stored on each saved row.
	 */
	private String time;
	private String dateTime;

	// 剩余时间估算所用的电量阈值
	private int battery[] = { 98, 96, 94, 92, 90, 88, 86, 84, 82, 80, 78, 76,
			74, 72, 70, 68, 66, 64, 62, 60, 58, 56, 54, 52, 50, 48, 46, 44,
			42, 40, 38, 36, 34, 32, 30, 28, 26, 24, 22, 20, 18, 16, 14, 12, 10,
			8, 6, 4, 2 };
	/**
	 * 0 makes onStartCommand register the battery receiver again. Any other value leaves the
	 * current registration in place. The value is read from preferences in onCreate and then
	 * overwritten by the cn.show0 and cn.show1 receivers.
	 */
	private int show;
	private MyBroadcastReciver showReceiver = new MyBroadcastReciver();
	private MyBroadcastReciver1 showReceiver1 = new MyBroadcastReciver1();
	/**
	 * Guards the unregister calls. Unregistering a receiver that is not registered throws
	 * IllegalArgumentException, which would happen on the first start or in onDestroy without this
	 * flag.
	 */
	private boolean isBatteryReceiverRegistered;

	AlarmManager mAlarmManager = null;// 闹钟管理器
	PendingIntent mPendingIntent = null;// 延时意图

	/**
	 * onCreate runs in this order: schedule the 10-second restart alarm, read the show flag,
	 * register the two show receivers, open both databases, log a once-a-day service event, then
	 * schedule the daily 07:00 broadcast. The battery receiver is not registered here; the first
	 * onStartCommand does that.
	 */
	@SuppressLint("ShowToast")
	public void onCreate() {
		// 通过Intent启动BatteryInfoService1
		Intent intent = new Intent(getApplicationContext(),
				BatteryInfoService1.class);
		// 主要功能、设置周期定时
		mAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		// Request code 0 and no flags, so a later onCreate gets back an equal PendingIntent, and
		// setInexactRepeating replaces the earlier alarm instead of adding a second one.
		mPendingIntent = PendingIntent.getService(this, 0, intent, 0);

		// Using now as the start makes the first trigger due at once. With setInexactRepeating the
		// system may move triggers to batch them, so the 10-second period is approximate. Type RTC
		// does not wake a sleeping device, so restarts wait until it is awake.
		long now = System.currentTimeMillis();
		// 各参数解析
		// 第一个参数：alarm类型
		// 第二个参数：定时开始的时间、这里设置为当前时间
		// 第三个参数：定时的间隔、这里设置为10秒（单位为毫秒）
		// 第四个参数：要执行的操作
		mAlarmManager.setInexactRepeating(AlarmManager.RTC, now, 10000,
				mPendingIntent);// 每十秒启动一次
		super.onCreate();
		// Only "show" is copied into a field here. "showbr" is read again from the same file on
		// each battery broadcast, so a changed icon style takes effect on the next broadcast.
		showbarPrefs = getSharedPreferences("showbar", Context.MODE_PRIVATE);
		editor = showbarPrefs.edit();
		show = showbarPrefs.getInt("show", 0);
		// 注册广播
		IntentFilter intentFilter = new IntentFilter();
		// Each show receiver gets its own filter with one action. Both registrations last until
		// onDestroy unregisters them.
		intentFilter.addAction("cn.show0");
		registerReceiver(showReceiver, intentFilter);
		IntentFilter intentFilter1 = new IntentFilter();
		intentFilter1.addAction("cn.show1");
		registerReceiver(showReceiver1, intentFilter1);

		// Two separate stores: dbCharge for ChargeHistory rows and db for the hourly samples, so
		// clearing the samples in onDestroy leaves the charge history untouched.
		dbCharge = DbUtils.create(this);
		db = DbUtils.create(this, "AIOBattery");

		// Kept for overtimeNotifi, which lists running processes through am and checks each
		// package's system flag through pManager.
		am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		pManager = this.getPackageManager();
		// 计算日新增服务
		long time = SharedPreferencesConfig.GetService(this);
		// A stored 0 means no start has been recorded yet. Example: a stamp from 23:40 the day
		// before and a start at 00:05 today fall on different days, so the event is sent and the
		// stamp moves to now. A second start later today finds the same day and sends nothing.
		if (time == 0) {
			SharedPreferencesConfig
					.SetService(this, System.currentTimeMillis());
			MobclickAgent.onEvent(this, "service_data_new");
		} else if (!TimeUtil.isSameDayOfMillis(time, System.currentTimeMillis())) {
			MobclickAgent.onEvent(this, "service_data_new");
			SharedPreferencesConfig
					.SetService(this, System.currentTimeMillis());
		}

		// 广播调用
		Intent intentService = new Intent("ServiceData");
		// Also request code 0 with no flags, so a repeat onCreate replaces the daily alarm instead
		// of adding another one.
		PendingIntent alarmIntent = PendingIntent.getBroadcast(this, 0,
				intentService, 0);
		// This fires the "ServiceData" broadcast once a day at the next 07:00, waking the device.
		mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, getTime(),
				AlarmManager.INTERVAL_DAY, alarmIntent);
	}

	// 闹钟时间 拟定在7点执行 可修改
	private long getTime() {
		// Builds today at 07:00 and moves it one day ahead if that moment has passed. Example:
		// called at 09:30 it returns tomorrow 07:00, and called at 06:15 it returns today 07:00.
		// The five-argument set leaves seconds and milliseconds as getInstance filled them, so the
		// result carries the current seconds.
		int CurrentHour = 7;
		int CurrentMinute = 0;
		Calendar c_cur = Calendar.getInstance();
		Calendar c_set = Calendar.getInstance();
		c_set.set(c_set.get(Calendar.YEAR), c_set.get(Calendar.MONTH),
				c_set.get(Calendar.DATE), CurrentHour, CurrentMinute);
		// The test is strictly greater. c_cur was taken first, so within the 07:00 minute it is
		// not later than c_set and today is kept. Adding to DAY_OF_YEAR on the last day of the
		// year rolls into January, because Calendar is lenient by default.
		if (c_cur.getTimeInMillis() > c_set.getTimeInMillis()) {
			c_set.set(Calendar.DAY_OF_YEAR, c_set.get(Calendar.DAY_OF_YEAR) + 1);
		}
		return c_set.getTimeInMillis();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.e("eee", "author=" + lastShowExtra);
		// show starts from the "show" preference read in onCreate. Either receiver below can
		// change it before the next start. Each start (the alarm's, every 10 s) registers the
		// battery receiver again in place of the registration before, and so gets the current
		// battery state, a sticky broadcast, at once.
		if (show == 0) {
			// The flag guards this call, which would throw for a receiver that was never
			// registered, as on the first start of an instance.
			if (isBatteryReceiverRegistered) {
				unregisterReceiver(myBatteryReceiver);
			}
			registerReceiver(myBatteryReceiver, new IntentFilter(
					Intent.ACTION_BATTERY_CHANGED));
			isBatteryReceiverRegistered = true;
			Log.e("asd", "serviaet");
		}

		// The base Service implementation returns a sticky mode, so the system may recreate the
		// service after killing it, apart from the alarm restarts.
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Binding is not supported. Returning null gives bind clients no interface, so the service
	 * runs only through start requests.
	 */
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	/**
	 * Sets show from the "show0" extra of a "cn.show0" broadcast. A missing extra gives 0, which
	 * turns re-registration back on at the next start. A nonzero value stops re-registration but
	 * does not unregister a receiver that is already registered.
	 */
	private class MyBroadcastReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("cn.show0")) {
				lastShowExtra = intent.getIntExtra("show0", 0);
				System.out.println("author==>" + lastShowExtra);
				show = lastShowExtra;
			}
		}

	}

	/**
	 * Works like MyBroadcastReciver for "cn.show1" and its "show1" extra. Both write lastShowExtra
	 * and show, so the broadcast that arrives last decides the flag.
	 */
	private class MyBroadcastReciver1 extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("cn.show1")) {
				lastShowExtra = intent.getIntExtra("show1", 0);
				System.out.println("author==>" + lastShowExtra);
				show = lastShowExtra;
			}
		}

	}

	/**
	 * Receivers are released first, then the sample table is cleared and the service is started
	 * again, and the status notification is cancelled last. stopForeground(true) removes a
	 * foreground notification if one was set.
	 */
	public void onDestroy() {
		super.onDestroy();
		stopForeground(true);
		// Both show receivers were registered in onCreate, so they are unregistered without a
		// check. Only the battery receiver needs its flag.
		unregisterReceiver(showReceiver);
		unregisterReceiver(showReceiver1);
		if (isBatteryReceiverRegistered) {
			unregisterReceiver(myBatteryReceiver);
		}
		try {
			// Hourly samples do not outlive an instance: any CurrentPower rows are deleted here,
			// so the next instance starts with an empty table. A DbException is logged and the
			// restart below still runs.
			List<CurrentPower> list = db.findAll(CurrentPower.class);
			if (list == null || list.size() == 0) {

			} else {
				db.deleteAll(CurrentPower.class);
			}
		} catch (DbException e1) {
			e1.printStackTrace();
		}
		// Starting itself from onDestroy brings up a new instance. Its onCreate schedules both
		// alarms again, and its first onStartCommand registers the battery receiver again.
		startService(new Intent(this, BatteryInfoService1.class));
		// Null means no battery broadcast was handled by this instance, so nothing was posted
		// under BATTERY_ID through it.
		if (mNotificationManager != null) {
			// BATTERY_ID is the ongoing status notification.
			mNotificationManager.cancel(BATTERY_ID);
		}

	}

	/**
	 * Handles ACTION_BATTERY_CHANGED on the main thread. For each broadcast it saves an hourly
	 * sample through setData, may run the 12-hour CPU check, picks the icon for the level and
	 * writes the charging flag. It then opens or closes a charge session, fills the view with
	 * level, temperature and an estimate, and posts the view if "isshow" allows it.
	 */
	private BroadcastReceiver myBatteryReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			// Stored in the field so that onDestroy can cancel the status notification later.
			String ns = Context.NOTIFICATION_SERVICE;
			mNotificationManager = (NotificationManager) context
					.getSystemService(ns);
			// "isnoti" is a different file from "showbar". Here "isshow" decides whether to post,
			// and the boost check reads "isCharging" from this file; both default to true when
			// absent.
			SharedPreferences sharedPreferences = getSharedPreferences("isnoti",
					MODE_PRIVATE);
			if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
				// The temperature extra is in tenths of a degree Celsius. Example: 365 gives 36.5
				// and the text "36.5". 312 gives a double slightly above 31.2, which
				// BigDecimal(double) keeps in full, so setScale(1, HALF_UP) is what produces
				// "31.2". A missing extra gives 0.0.
				int wendu = intent.getIntExtra("temperature", 0);
				double celsius = wendu * 0.1;
				BigDecimal bd = new BigDecimal(celsius);
				bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);

				// Used below as a percentage from 0 to 100; the "scale" extra is not read. A
				// missing extra gives 0.
				int level = intent.getIntExtra("level", 0);

				// setData runs on every broadcast but writes only when the clock string hits a
				// slot minute. Since the sticky broadcast is delivered again at each
				// re-registration, roughly every 10 seconds while show is 0, a one-minute slot
				// such as "05:00" gets several chances.
				setData(level, context);
				// 大于12小时 且 需要展示 才显示cpu运行统计
				if (System.currentTimeMillis() > SharedPreferencesConfig
						.GetCpuShow(context)
						&& SharedPreferencesConfig.GetCPUisShow(context)) {
					overtimeNotifi(context);
					// The next allowed time becomes now plus 43,200,000 ms (12 hours) whether or
					// not overtimeNotifi finds an app, so the check runs at most once per 12 hours
					// while it is enabled.
					SharedPreferencesConfig.SetCpuShow(context,
							System.currentTimeMillis() + 43200000);
				}

				Log.e("asd", "level=" + level);

				// The fallback icon when "showbr" is neither 0 nor 1, or when the level lies
				// outside 0 to 100.
				int icon = R.drawable.icon;
				SharedPreferences showbarPrefs = getSharedPreferences("showbar",
						MODE_PRIVATE);
				// The key is "showbr", not "show": 0 selects the green icon set and 1 the plain
				// set.
				int iconStyle = showbarPrefs.getInt("showbr", 0);
				Log.e("www", "show1=" + iconStyle);
				// One drawable for each level from 0 to 100. Example: level 57 selects
				// battery_green_57.
				if (iconStyle == 0) {
					if (level == 100) {
						icon = R.drawable.battery_green_100;
					} else if (level == 99) {
						icon = R.drawable.battery_green_99;
					} else if (level == 98) {
						icon = R.drawable.battery_green_98;
					} else if (level == 97) {
						icon = R.drawable.battery_green_97;
					} else if (level == 96) {
						icon = R.drawable.battery_green_96;
					} else if (level == 95) {
						icon = R.drawable.battery_green_95;
					} else if (level == 94) {
						icon = R.drawable.battery_green_94;
					} else if (level == 93) {
						icon = R.drawable.battery_green_93;
					} else if (level == 92) {
						icon = R.drawable.battery_green_92;
					} else if (level == 91) {
						icon = R.drawable.battery_green_91;
					} else if (level == 90) {
						icon = R.drawable.battery_green_90;
					} else if (level == 89) {
						icon = R.drawable.battery_green_89;
					} else if (level == 88) {
						icon = R.drawable.battery_green_88;
					} else if (level == 87) {
						icon = R.drawable.battery_green_87;
					} else if (level == 86) {
						icon = R.drawable.battery_green_86;
					} else if (level == 85) {
						icon = R.drawable.battery_green_85;
					} else if (level == 84) {
						icon = R.drawable.battery_green_84;
					} else if (level == 83) {
						icon = R.drawable.battery_green_83;
					} else if (level == 82) {
						icon = R.drawable.battery_green_82;
					} else if (level == 81) {
						icon = R.drawable.battery_green_81;
					} else if (level == 80) {
						icon = R.drawable.battery_green_80;
					} else if (level == 79) {
						icon = R.drawable.battery_green_79;
					} else if (level == 78) {
						icon = R.drawable.battery_green_78;
					} else if (level == 77) {
						icon = R.drawable.battery_green_77;
					} else if (level == 76) {
						icon = R.drawable.battery_green_76;
					} else if (level == 75) {
						icon = R.drawable.battery_green_75;
					} else if (level == 74) {
						icon = R.drawable.battery_green_74;
					} else if (level == 73) {
						icon = R.drawable.battery_green_73;
					} else if (level == 72) {
						icon = R.drawable.battery_green_72;
					} else if (level == 71) {
						icon = R.drawable.battery_green_71;
					} else if (level == 70) {
						icon = R.drawable.battery_green_70;
					} else if (level == 69) {
						icon = R.drawable.battery_green_69;
					} else if (level == 68) {
						icon = R.drawable.battery_green_68;
					} else if (level == 67) {
						icon = R.drawable.battery_green_67;
					} else if (level == 66) {
						icon = R.drawable.battery_green_66;
					} else if (level == 65) {
						icon = R.drawable.battery_green_65;
					} else if (level == 64) {
						icon = R.drawable.battery_green_64;
					} else if (level == 63) {
						icon = R.drawable.battery_green_63;
					} else if (level == 62) {
						icon = R.drawable.battery_green_62;
					} else if (level == 61) {
						icon = R.drawable.battery_green_61;
					} else if (level == 60) {
						icon = R.drawable.battery_green_60;
					} else if (level == 59) {
						icon = R.drawable.battery_green_59;
					} else if (level == 58) {
						icon = R.drawable.battery_green_58;
					} else if (level == 57) {
						icon = R.drawable.battery_green_57;
					} else if (level == 56) {
						icon = R.drawable.battery_green_56;
					} else if (level == 55) {
						icon = R.drawable.battery_green_55;
					} else if (level == 54) {
						icon = R.drawable.battery_green_54;
					} else if (level == 53) {
						icon = R.drawable.battery_green_53;
					} else if (level == 52) {
						icon = R.drawable.battery_green_52;
					} else if (level == 51) {
						icon = R.drawable.battery_green_51;
					} else if (level == 50) {
						icon = R.drawable.battery_green_50;
					} else if (level == 49) {
						icon = R.drawable.battery_green_49;
					} else if (level == 48) {
						icon = R.drawable.battery_green_48;
					} else if (level == 47) {
						icon = R.drawable.battery_green_47;
					} else if (level == 46) {
						icon = R.drawable.battery_green_46;
					} else if (level == 45) {
						icon = R.drawable.battery_green_45;
					} else if (level == 44) {
						icon = R.drawable.battery_green_44;
					} else if (level == 43) {
						icon = R.drawable.battery_green_43;
					} else if (level == 42) {
						icon = R.drawable.battery_green_42;
					} else if (level == 41) {
						icon = R.drawable.battery_green_41;
					} else if (level == 40) {
						icon = R.drawable.battery_green_40;
					} else if (level == 39) {
						icon = R.drawable.battery_green_39;
					} else if (level == 38) {
						icon = R.drawable.battery_green_38;
					} else if (level == 37) {
						icon = R.drawable.battery_green_37;
					} else if (level == 36) {
						icon = R.drawable.battery_green_36;
					} else if (level == 35) {
						icon = R.drawable.battery_green_35;
					} else if (level == 34) {
						icon = R.drawable.battery_green_34;
					} else if (level == 33) {
						icon = R.drawable.battery_green_33;
					} else if (level == 32) {
						icon = R.drawable.battery_green_32;
					} else if (level == 31) {
						icon = R.drawable.battery_green_31;
					} else if (level == 30) {
						icon = R.drawable.battery_green_30;
					} else if (level == 29) {
						icon = R.drawable.battery_green_29;
					} else if (level == 28) {
						icon = R.drawable.battery_green_28;
					} else if (level == 27) {
						icon = R.drawable.battery_green_27;
					} else if (level == 26) {
						icon = R.drawable.battery_green_26;
					} else if (level == 25) {
						icon = R.drawable.battery_green_25;
					} else if (level == 24) {
						icon = R.drawable.battery_green_24;
					} else if (level == 23) {
						icon = R.drawable.battery_green_23;
					} else if (level == 22) {
						icon = R.drawable.battery_green_22;
					} else if (level == 21) {
						icon = R.drawable.battery_green_21;
					} else if (level == 20) {
						icon = R.drawable.battery_green_20;
					} else if (level == 19) {
						icon = R.drawable.battery_green_19;
					} else if (level == 18) {
						icon = R.drawable.battery_green_18;
					} else if (level == 17) {
						icon = R.drawable.battery_green_17;
					} else if (level == 16) {
						icon = R.drawable.battery_green_16;
					} else if (level == 15) {
						icon = R.drawable.battery_green_15;
					} else if (level == 14) {
						icon = R.drawable.battery_green_14;
					} else if (level == 13) {
						icon = R.drawable.battery_green_13;
					} else if (level == 12) {
						icon = R.drawable.battery_green_12;
					} else if (level == 11) {
						icon = R.drawable.battery_green_11;
					} else if (level == 10) {
						icon = R.drawable.battery_green_10;
					} else if (level == 9) {
						icon = R.drawable.battery_green_9;
					} else if (level == 8) {
						icon = R.drawable.battery_green_8;
					} else if (level == 7) {
						icon = R.drawable.battery_green_7;
					} else if (level == 6){
						icon = R.drawable.battery_green_6;
					} else if (level == 5) {
						icon = R.drawable.battery_green_5;
					} else if (level == 4) {
						icon = R.drawable.battery_green_4;
					} else if (level == 3) {
						icon = R.drawable.battery_green_3;
					} else if (level == 2) {
						icon = R.drawable.battery_green_2;
					} else if (level == 1) {
						icon = R.drawable.battery_green_1;
					} else if (level == 0) {
						icon = R.drawable.battery_green_0;
					}
				}

				// A separate if rather than an else, but the two style values exclude each other,
				// so at most one chain runs. Example: level 8 with style 1 selects battery_8.
				if (iconStyle == 1) {
					if (level == 100) {
						icon = R.drawable.battery_100;
					} else if (level == 99) {
						icon = R.drawable.battery_99;
					} else if (level == 98) {
						icon = R.drawable.battery_98;
					} else if (level == 97) {
						icon = R.drawable.battery_97;
					} else if (level == 96) {
						icon = R.drawable.battery_96;
					} else if (level == 95) {
						icon = R.drawable.battery_95;
					} else if (level == 94) {
						icon = R.drawable.battery_94;
					} else if (level == 93) {
						icon = R.drawable.battery_93;
					} else if (level == 92) {
						icon = R.drawable.battery_92;
					} else if (level == 91) {
						icon = R.drawable.battery_91;
					} else if (level == 90) {
						icon = R.drawable.battery_90;
					} else if (level == 89) {
						icon = R.drawable.battery_89;
					} else if (level == 88) {
						icon = R.drawable.battery_88;
					} else if (level == 87) {
						icon = R.drawable.battery_87;
					} else if (level == 86) {
						icon = R.drawable.battery_86;
					} else if (level == 85) {
						icon = R.drawable.battery_85;
					} else if (level == 84) {
						icon = R.drawable.battery_84;
					} else if (level == 83) {
						icon = R.drawable.battery_83;
					} else if (level == 82) {
						icon = R.drawable.battery_82;
					} else if (level == 81) {
						icon = R.drawable.battery_81;
					} else if (level == 80) {
						icon = R.drawable.battery_80;
					} else if (level == 79) {
						icon = R.drawable.battery_79;
					} else if (level == 78) {
						icon = R.drawable.battery_78;
					} else if (level == 77) {
						icon = R.drawable.battery_77;
					} else if (level == 76) {
						icon = R.drawable.battery_76;
					} else if (level == 75) {
						icon = R.drawable.battery_75;
					} else if (level == 74) {
						icon = R.drawable.battery_74;
					} else if (level == 73) {
						icon = R.drawable.battery_73;
					} else if (level == 72) {
						icon = R.drawable.battery_72;
					} else if (level == 71) {
						icon = R.drawable.battery_71;
					} else if (level == 70) {
						icon = R.drawable.battery_70;
					} else if (level == 69) {
						icon = R.drawable.battery_69;
					} else if (level == 68) {
						icon = R.drawable.battery_68;
					} else if (level == 67) {
						icon = R.drawable.battery_67;
					} else if (level == 66) {
						icon = R.drawable.battery_66;
					} else if (level == 65) {
						icon = R.drawable.battery_65;
					} else if (level == 64) {
						icon = R.drawable.battery_64;
					} else if (level == 63) {
						icon = R.drawable.battery_63;
					} else if (level == 62) {
						icon = R.drawable.battery_62;
					} else if (level == 61) {
						icon = R.drawable.battery_61;
					} else if (level == 60) {
						icon = R.drawable.battery_60;
					} else if (level == 59) {
						icon = R.drawable.battery_59;
					} else if (level == 58) {
						icon = R.drawable.battery_58;
					} else if (level == 57) {
						icon = R.drawable.battery_57;
					} else if (level == 56) {
						icon = R.drawable.battery_56;
					} else if (level == 55) {
						icon = R.drawable.battery_55;
					} else if (level == 54) {
						icon = R.drawable.battery_54;
					} else if (level == 53) {
						icon = R.drawable.battery_53;
					} else if (level == 52) {
						icon = R.drawable.battery_52;
					} else if (level == 51) {
						icon = R.drawable.battery_51;
					} else if (level == 50) {
						icon = R.drawable.battery_50;
					} else if (level == 49) {
						icon = R.drawable.battery_49;
					} else if (level == 48) {
						icon = R.drawable.battery_48;
					} else if (level == 47) {
						icon = R.drawable.battery_47;
					} else if (level == 46) {
						icon = R.drawable.battery_46;
					} else if (level == 45) {
						icon = R.drawable.battery_45;
					} else if (level == 44) {
						icon = R.drawable.battery_44;
					} else if (level == 43) {
						icon = R.drawable.battery_43;
					} else if (level == 42) {
						icon = R.drawable.battery_42;
					} else if (level == 41) {
						icon = R.drawable.battery_41;
					} else if (level == 40) {
						icon = R.drawable.battery_40;
					} else if (level == 39) {
						icon = R.drawable.battery_39;
					} else if (level == 38) {
						icon = R.drawable.battery_38;
					} else if (level == 37) {
						icon = R.drawable.battery_37;
					} else if (level == 36) {
						icon = R.drawable.battery_36;
					} else if (level == 35) {
						icon = R.drawable.battery_35;
					} else if (level == 34) {
						icon = R.drawable.battery_34;
					} else if (level == 33) {
						icon = R.drawable.battery_33;
					} else if (level == 32) {
						icon = R.drawable.battery_32;
					} else if (level == 31) {
						icon = R.drawable.battery_31;
					} else if (level == 30) {
						icon = R.drawable.battery_30;
					} else if (level == 29) {
						icon = R.drawable.battery_29;
					} else if (level == 28) {
						icon = R.drawable.battery_28;
					} else if (level == 27) {
						icon = R.drawable.battery_27;
					} else if (level == 26) {
						icon = R.drawable.battery_26;
					} else if (level == 25) {
						icon = R.drawable.battery_25;
					} else if (level == 24) {
						icon = R.drawable.battery_24;
					} else if (level == 23) {
						icon = R.drawable.battery_23;
					} else if (level == 22) {
						icon = R.drawable.battery_22;
					} else if (level == 21) {
						icon = R.drawable.battery_21;
					} else if (level == 20) {
						icon = R.drawable.battery_20;
					} else if (level == 19) {
						icon = R.drawable.battery_19;
					} else if (level == 18) {
						icon = R.drawable.battery_18;
					} else if (level == 17) {
						icon = R.drawable.battery_17;
					} else if (level == 16) {
						icon = R.drawable.battery_16;
					} else if (level == 15) {
						icon = R.drawable.battery_15;
					} else if (level == 14) {
						icon = R.drawable.battery_14;
					} else if (level == 13) {
						icon = R.drawable.battery_13;
					} else if (level == 12) {
						icon = R.drawable.battery_12;
					} else if (level == 11) {
						icon = R.drawable.battery_11;
					} else if (level == 10) {
						icon = R.drawable.battery_10;
					} else if (level == 9) {
						icon = R.drawable.battery_9;
					} else if (level == 8) {
						icon = R.drawable.battery_8;
					} else if (level == 7) {
						icon = R.drawable.battery_7;
					} else if (level == 6) {
						icon = R.drawable.battery_6;
					} else if (level == 5) {
						icon = R.drawable.battery_5;
					} else if (level == 4) {
						icon = R.drawable.battery_4;
					} else if (level == 3) {
						icon = R.drawable.battery_3;
					} else if (level == 2) {
						icon = R.drawable.battery_2;
					} else if (level == 1) {
						icon = R.drawable.battery_1;
					} else if (level == 0) {
						icon = R.drawable.battery_0;
					}
				}

				intent.getIntExtra("health",
						BatteryManager.BATTERY_HEALTH_UNKNOWN);
				// A missing status gives BATTERY_STATUS_UNKNOWN, which takes the last branch below
				// and writes false.
				int status = intent.getIntExtra("status",
						BatteryManager.BATTERY_STATUS_UNKNOWN);
				// Only charging writes true. Full and not-charging leave the stored value as it
				// was, and any other status, discharging among them, writes false.
				if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
					// commit writes synchronously on this thread, into "showbar" through the
					// shared editor.
					editor.putBoolean("isCharging", true);
					editor.commit();
				} else if (status == BatteryManager.BATTERY_STATUS_FULL
						|| status == BatteryManager.BATTERY_STATUS_NOT_CHARGING) {

				} else {
					editor.putBoolean("isCharging", false);
					editor.commit();
				}
				// Created on the first broadcast of this instance, so the analytics event below
				// fires once per instance.
				if (notification == null) {
					notification = new Notification();
					// 通知栏出现统计
					MobclickAgent.onEvent(context,
							"resident_notifi_show_count");
				}

				// Assigned, not OR-ed, so FLAG_ONGOING_EVENT is the only flag set. The
				// notification cannot be removed by a swipe or by clear-all.
				notification.flags = Notification.FLAG_ONGOING_EVENT;
				notification.icon = icon;
				// Tapping the notification body sends the STATUS_SAVE broadcast. Request code 0
				// and no flags return an equal PendingIntent on each broadcast.
				Intent clickIntent = new Intent(STATUS_SAVE);

				PendingIntent pendingIntent = PendingIntent.getBroadcast(
						context, 0, clickIntent, 0);
				// A new RemoteViews on each broadcast starts from the layout defaults. Any view
				// not set below, such as the hour and minute fields at levels 0 and 1, shows the
				// layout's own text rather than a value from an earlier broadcast.
				RemoteViews rv = new RemoteViews(getPackageName(),
						R.layout.noti_layout_new);
				rv.setTextViewText(R.id.tv_rv, "" + level + "%");
				rv.setTextViewText(R.id.tv,
						context.getResources().getString(R.string.n_dianliang));
				rv.setTextViewText(R.id.tv_temp, "" + bd + "℃");

				// Compared on the unrounded value. Example: 399 tenths gives 39.9 and the normal
				// icon, and 400 gives 40.0 and the abnormal one.
				if (celsius >= 40d) {
					rv.setImageViewResource(R.id.iv_wendu,
							R.drawable.notification_teperature_new_abnormal);
				} else {
					rv.setImageViewResource(R.id.iv_wendu,
							R.drawable.notification_teperature_new);
				}

				// The optimize button opens SavePowerActivity with the "optimize" extra set to
				// true. Request code 0 and no flags here as well.
				Intent i = new Intent(context, SavePowerActivity.class);
				i.putExtra("optimize", true);
				rv.setOnClickPendingIntent(R.id.iv_optimize,
						PendingIntent.getActivity(context, 0, i, 0));

				// In the charging branch a session is opened if none is open, the boost
				// notification may be shown, and the charge message and estimate are set.
				if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
					// The stored first-charge flag tells whether a session is open. True means
					// none is, so this broadcast starts one and sets the flag to false, and later
					// charging broadcasts leave the session alone. low20 records whether charging
					// began below 20%: at 19% it is true, at 20% false.
					if (SharedPreferencesConfig.GetFirstCharge(context) == true) {
						startTime = System.currentTimeMillis();
						if (history != null) {
							history = null;
						}
						history = new ChargeHistory();
						history.setStartTime(startTime);
						history.setLow20(level < 20 ? true : false);
						SharedPreferencesConfig.SetFirstCharge(context, false);
					}

					// Three conditions must hold: now is past the next allowed boost time, now is
					// past the time GetFirstAPP returns, and "isCharging" in "isnoti" is true or
					// absent. After the boost notification is shown, the next allowed time becomes
					// now plus 86,400,000 ms, so it appears at most once per 24 hours.
					if (System.currentTimeMillis() > SharedPreferencesConfig
							.GetChengeNoti(context)
							&& System.currentTimeMillis() > SharedPreferencesConfig
									.GetFirstAPP(context)
							&& sharedPreferences.getBoolean("isCharging", true)) {
						showNotifiBoost();
						MobclickAgent.onEvent(context, "charge_speed_notifi_show");
						long time = System.currentTimeMillis();
						SharedPreferencesConfig.SetChengeNoti(context,
								time + 86400000);
					}

					// This text is a default. The checks below cover every level up to 100, so
					// only a level above 100 keeps it: below 90 shows the fast text, 90 to 99 the
					// full text and 100 the trickle text.
					rv.setTextViewText(
							R.id.tv_msg,
							context.getResources().getString(
									R.string.chongdianshengyu));

					if (level < 90) {
						rv.setTextViewText(
								R.id.tv_msg,
								context.getResources().getString(
										R.string.fast_remaining));
					}

					if (level >= 90 && level < 100) {
						rv.setTextViewText(R.id.tv_msg, context.getResources()
								.getString(R.string.full_remaining));
					}
					if (level == 100) {
						rv.setTextViewText(R.id.tv_msg, context.getResources()
								.getString(R.string.trickle_remaining));
					}

					// Charging estimate. The battery array holds battery[i] = 98 - 2i, from 98 at
					// index 0 down to 2 at index 48. The checks run from the lowest threshold up
					// and each match overwrites the one before, so the highest threshold not above
					// the level wins. Example: level 57 matches up to battery[21] = 56 and shows
					// 00:52. Odd levels share the value of the even level below.
					if (level >= battery[48]) {
						rv.setTextViewText(R.id.tv_hour, "01");
						rv.setTextViewText(R.id.tv_m, "22");
					}
					if (level >= battery[47]) {
						rv.setTextViewText(R.id.tv_hour, "01");
						rv.setTextViewText(R.id.tv_m, "21");
					}
					if (level >= battery[46]) {
						rv.setTextViewText(R.id.tv_hour, "01");
						rv.setTextViewText(R.id.tv_m, "20");
					}
					if (level >= battery[45]) {
						rv.setTextViewText(R.id.tv_hour, "01");
						rv.setTextViewText(R.id.tv_m, "18");
					}
					if (level >= battery[44]) {
						rv.setTextViewText(R.id.tv_hour, "01");
						rv.setTextViewText(R.id.tv_m, "17");
					}
					if (level >= battery[43]) {
						rv.setTextViewText(R.id.tv_hour, "01");
						rv.setTextViewText(R.id.tv_m, "16");
					}
					if (level >= battery[42]) {
						rv.setTextViewText(R.id.tv_hour, "01");
						rv.setTextViewText(R.id.tv_m, "15");
					}
					if (level >= battery[41]) {
						rv.setTextViewText(R.id.tv_hour, "01");
						rv.setTextViewText(R.id.tv_m, "14");
					}
					if (level >= battery[40]) {
						rv.setTextViewText(R.id.tv_hour, "01");
						rv.setTextViewText(R.id.tv_m, "13");
					}
					if (level >= battery[39]) {
						rv.setTextViewText(R.id.tv_hour, "01");
						rv.setTextViewText(R.id.tv_m, "11");
					}
					if (level >= battery[38]) {
						rv.setTextViewText(R.id.tv_hour, "01");
						rv.setTextViewText(R.id.tv_m, "10");
					}
					if (level >= battery[37]) {
						rv.setTextViewText(R.id.tv_hour, "01");
						rv.setTextViewText(R.id.tv_m, "09");
					}
					if (level >= battery[36]) {
						rv.setTextViewText(R.id.tv_hour, "01");
						rv.setTextViewText(R.id.tv_m, "08");
					}
					if (level >= battery[35]) {
						rv.setTextViewText(R.id.tv_hour, "01");
						rv.setTextViewText(R.id.tv_m, "07");
					}
					if (level >= battery[34]) {
						rv.setTextViewText(R.id.tv_hour, "01");
						rv.setTextViewText(R.id.tv_m, "06");
					}
					if (level >= battery[33]) {
						rv.setTextViewText(R.id.tv_hour, "01");
						rv.setTextViewText(R.id.tv_m, "05");
					}
					if (level >= battery[32]) {
						rv.setTextViewText(R.id.tv_hour, "01");
						rv.setTextViewText(R.id.tv_m, "04");
					}
					if (level >= battery[31]) {
						rv.setTextViewText(R.id.tv_hour, "01");
						rv.setTextViewText(R.id.tv_m, "03");
					}
					if (level >= battery[30]) {
						rv.setTextViewText(R.id.tv_hour, "01");
						rv.setTextViewText(R.id.tv_m, "02");
					}
					if (level >= battery[29]) {
						rv.setTextViewText(R.id.tv_hour, "01");
						rv.setTextViewText(R.id.tv_m, "00");
					}

					// From here the hour field drops to 00. Level 42 (battery[28]) reads 00:59,
					// just below the 01:00 shown for levels 40 and 41.
					if (level >= battery[28]) {
						rv.setTextViewText(R.id.tv_hour, "00");
						rv.setTextViewText(R.id.tv_m, "59");
					}
					if (level >= battery[27]) {
						rv.setTextViewText(R.id.tv_hour, "00");
						rv.setTextViewText(R.id.tv_m, "58");
					}
					if (level >= battery[26]) {
						rv.setTextViewText(R.id.tv_hour, "00");
						rv.setTextViewText(R.id.tv_m, "57");
					}
					if (level >= battery[25]) {
						rv.setTextViewText(R.id.tv_hour, "00");
						rv.setTextViewText(R.id.tv_m, "56");
					}
					if (level >= battery[24]) {
						rv.setTextViewText(R.id.tv_hour, "00");
						rv.setTextViewText(R.id.tv_m, "55");
					}
					if (level >= battery[23]) {
						rv.setTextViewText(R.id.tv_hour, "00");
						rv.setTextViewText(R.id.tv_m, "54");
					}
					if (level >= battery[22]) {
						rv.setTextViewText(R.id.tv_hour, "00");
						rv.setTextViewText(R.id.tv_m, "53");
					}
					if (level >= battery[21]) {
						rv.setTextViewText(R.id.tv_hour, "00");
						rv.setTextViewText(R.id.tv_m, "52");
					}
					if (level >= battery[20]) {
						rv.setTextViewText(R.id.tv_hour, "00");
						rv.setTextViewText(R.id.tv_m, "50");
					}
					if (level >= battery[19]) {
						rv.setTextViewText(R.id.tv_hour, "00");
						rv.setTextViewText(R.id.tv_m, "49");
					}
					if (level >= battery[18]) {
						rv.setTextViewText(R.id.tv_hour, "00");
						rv.setTextViewText(R.id.tv_m, "47");
					}
					if (level >= battery[17]) {
						rv.setTextViewText(R.id.tv_hour, "00");
						rv.setTextViewText(R.id.tv_m, "45");
					}
					if (level >= battery[16]) {
						rv.setTextViewText(R.id.tv_hour, "00");
						rv.setTextViewText(R.id.tv_m, "44");
					}
					if (level >= battery[15]) {
						rv.setTextViewText(R.id.tv_hour, "00");
						rv.setTextViewText(R.id.tv_m, "42");
					}
					if (level >= battery[14]) {
						rv.setTextViewText(R.id.tv_hour, "00");
						rv.setTextViewText(R.id.tv_m, "39");
					}
					if (level >= battery[13]) {
						rv.setTextViewText(R.id.tv_hour, "00");
						rv.setTextViewText(R.id.tv_m, "37");
					}
					if (level >= battery[12]) {
						rv.setTextViewText(R.id.tv_hour, "00");
						rv.setTextViewText(R.id.tv_m, "35");
					}
					if (level >= battery[11]) {
						rv.setTextViewText(R.id.tv_hour, "00");
						rv.setTextViewText(R.id.tv_m, "33");
					}
					if (level >= battery[10]) {
						rv.setTextViewText(R.id.tv_hour, "00");
						rv.setTextViewText(R.id.tv_m, "32");
					}
					if (level >= battery[9]) {
						rv.setTextViewText(R.id.tv_hour, "00");
						rv.setTextViewText(R.id.tv_m, "30");
					}
					if (level >= battery[8]) {
						rv.setTextViewText(R.id.tv_hour, "00");
						rv.setTextViewText(R.id.tv_m, "26");
					}
					if (level >= battery[7]) {
						rv.setTextViewText(R.id.tv_hour, "00");
						rv.setTextViewText(R.id.tv_m, "24");
					}
					if (level >= battery[6]) {
						rv.setTextViewText(R.id.tv_hour, "00");
						rv.setTextViewText(R.id.tv_m, "22");
					}
					if (level >= battery[5]) {
						rv.setTextViewText(R.id.tv_hour, "00");
						rv.setTextViewText(R.id.tv_m, "21");
					}
					if (level >= battery[4]) {
						rv.setTextViewText(R.id.tv_hour, "00");
						rv.setTextViewText(R.id.tv_m, "19");
					}
					if (level >= battery[3]) {
						rv.setTextViewText(R.id.tv_hour, "00");
						rv.setTextViewText(R.id.tv_m, "15");
					}
					if (level >= battery[2]) {
						rv.setTextViewText(R.id.tv_hour, "00");
						rv.setTextViewText(R.id.tv_m, "14");
					}
					if (level >= battery[1]) {
						rv.setTextViewText(R.id.tv_hour, "00");
						rv.setTextViewText(R.id.tv_m, "10");
					}
					// The final check: levels 98 to 100 end here with 00:05, the smallest charging
					// estimate.
					if (level >= battery[0]) {
						rv.setTextViewText(R.id.tv_hour, "00");
						rv.setTextViewText(R.id.tv_m, "05");
					}

				} else {
					// Not charging, which here covers the full, not-charging and discharging
					// statuses. A false flag means a session was opened, so it is closed now and
					// the flag is set back to true, letting the next charging broadcast open a new
					// session.
					if (SharedPreferencesConfig.GetFirstCharge(context) == false) {
						// Sessions shorter than 300,000 ms (5 minutes) are dropped. In a new
						// instance startTime is 0, so the difference is large and the other path
						// runs, but history is null there and nothing is saved.
						if (System.currentTimeMillis() - startTime < 5 * 60 * 1000) {
							if (history != null) {
								history = null;
							}
						} else {
							if (history != null) {
								history.setEndTime(System.currentTimeMillis());
								// height95 is true only above 95, so a session ending at 95% gives
								// false. more9hours compares against 32,400,000 ms (9 hours), so a
								// 10-hour session gives true.
								history.setHeight95(level > 95 ? true : false);
								history.setMore9hours((System
										.currentTimeMillis() - startTime) > 9 * 60 * 60 * 1000 ? true
										: false);
								// On success the session is cleared. If save throws, history stays
								// set until the next session start replaces it, while the flag is
								// still reset below.
								try {
									dbCharge.save(history);
									history = null;
									startTime = 0;
								} catch (DbException e) {
									e.printStackTrace();
								}
							}
						}
						SharedPreferencesConfig.SetFirstCharge(context, true);
					}
					// The discharge estimate uses the same threshold scheme, but the time grows
					// with the level, from 00:25 at 2 or 3 up to 10:02 at 98 and above. Example:
					// level 45 matches up to battery[27] = 44 and shows 04:37.
					rv.setTextViewText(R.id.tv_msg, context.getResources()
							.getString(R.string.estimated_remain));
					if (level >= battery[48]) {
						rv.setTextViewText(R.id.tv_hour, "00");
						rv.setTextViewText(R.id.tv_m, "25");
					}
					if (level >= battery[47]) {
						rv.setTextViewText(R.id.tv_hour, "00");
						rv.setTextViewText(R.id.tv_m, "36");
					}
					if (level >= battery[46]) {
						rv.setTextViewText(R.id.tv_hour, "00");
						rv.setTextViewText(R.id.tv_m, "48");
					}
					if (level >= battery[45]) {
						rv.setTextViewText(R.id.tv_hour, "00");
						rv.setTextViewText(R.id.tv_m, "57");
					}
					if (level >= battery[44]) {
						rv.setTextViewText(R.id.tv_hour, "01");
						rv.setTextViewText(R.id.tv_m, "12");
					}
					if (level >= battery[43]) {
						rv.setTextViewText(R.id.tv_hour, "01");
						rv.setTextViewText(R.id.tv_m, "25");
					}
					if (level >= battery[42]) {
						rv.setTextViewText(R.id.tv_hour, "01");
						rv.setTextViewText(R.id.tv_m, "34");
					}
					if (level >= battery[41]) {
						rv.setTextViewText(R.id.tv_hour, "01");
						rv.setTextViewText(R.id.tv_m, "42");
					}
					if (level >= battery[40]) {
						rv.setTextViewText(R.id.tv_hour, "01");
						rv.setTextViewText(R.id.tv_m, "59");
					}
					// Level 20 (battery[39]) is the first past two hours, at 02:12.
					if (level >= battery[39]) {
						rv.setTextViewText(R.id.tv_hour, "02");
						rv.setTextViewText(R.id.tv_m, "12");
					}
					if (level >= battery[38]) {
						rv.setTextViewText(R.id.tv_hour, "02");
						rv.setTextViewText(R.id.tv_m, "25");
					}
					if (level >= battery[37]) {
						rv.setTextViewText(R.id.tv_hour, "02");
						rv.setTextViewText(R.id.tv_m, "37");
					}
					if (level >= battery[36]) {
						rv.setTextViewText(R.id.tv_hour, "02");
						rv.setTextViewText(R.id.tv_m, "57");
					}
					if (level >= battery[35]) {
						rv.setTextViewText(R.id.tv_hour, "03");
						rv.setTextViewText(R.id.tv_m, "13");
					}
					if (level >= battery[34]) {
						rv.setTextViewText(R.id.tv_hour, "03");
						rv.setTextViewText(R.id.tv_m, "28");
					}
					if (level >= battery[33]) {
						rv.setTextViewText(R.id.tv_hour, "03");
						rv.setTextViewText(R.id.tv_m, "36");
					}
					if (level >= battery[32]) {
						rv.setTextViewText(R.id.tv_hour, "03");
						rv.setTextViewText(R.id.tv_m, "49");
					}
					if (level >= battery[31]) {
						rv.setTextViewText(R.id.tv_hour, "03");
						rv.setTextViewText(R.id.tv_m, "56");
					}
					if (level >= battery[30]) {
						rv.setTextViewText(R.id.tv_hour, "04");
						rv.setTextViewText(R.id.tv_m, "14");
					}
					if (level >= battery[29]) {
						rv.setTextViewText(R.id.tv_hour, "04");
						rv.setTextViewText(R.id.tv_m, "17");
					}
					if (level >= battery[28]) {
						rv.setTextViewText(R.id.tv_hour, "04");
						rv.setTextViewText(R.id.tv_m, "26");
					}
					if (level >= battery[27]) {
						rv.setTextViewText(R.id.tv_hour, "04");
						rv.setTextViewText(R.id.tv_m, "37");
					}
					if (level >= battery[26]) {
						rv.setTextViewText(R.id.tv_hour, "04");
						rv.setTextViewText(R.id.tv_m, "58");
					}
					if (level >= battery[25]) {
						rv.setTextViewText(R.id.tv_hour, "05");
						rv.setTextViewText(R.id.tv_m, "14");
					}
					if (level >= battery[24]) {
						rv.setTextViewText(R.id.tv_hour, "05");
						rv.setTextViewText(R.id.tv_m, "23");
					}
					if (level >= battery[23]) {
						rv.setTextViewText(R.id.tv_hour, "05");
						rv.setTextViewText(R.id.tv_m, "44");
					}
					if (level >= battery[22]) {
						rv.setTextViewText(R.id.tv_hour, "05");
						rv.setTextViewText(R.id.tv_m, "51");
					}
					// At level 56 (battery[21]) the estimate reaches six hours, at 06:08.
					if (level >= battery[21]) {
						rv.setTextViewText(R.id.tv_hour, "06");
						rv.setTextViewText(R.id.tv_m, "08");
					}
					if (level >= battery[20]) {
						rv.setTextViewText(R.id.tv_hour, "06");
						rv.setTextViewText(R.id.tv_m, "19");
					}
					if (level >= battery[19]) {
						rv.setTextViewText(R.id.tv_hour, "06");
						rv.setTextViewText(R.id.tv_m, "26");
					}
					if (level >= battery[18]) {
						rv.setTextViewText(R.id.tv_hour, "06");
						rv.setTextViewText(R.id.tv_m, "37");
					}
					if (level >= battery[17]) {
						rv.setTextViewText(R.id.tv_hour, "06");
						rv.setTextViewText(R.id.tv_m, "43");
					}
					if (level >= battery[16]) {
						rv.setTextViewText(R.id.tv_hour, "06");
						rv.setTextViewText(R.id.tv_m, "58");
					}
					if (level >= battery[15]) {
						rv.setTextViewText(R.id.tv_hour, "07");
						rv.setTextViewText(R.id.tv_m, "14");
					}
					if (level >= battery[14]) {
						rv.setTextViewText(R.id.tv_hour, "07");
						rv.setTextViewText(R.id.tv_m, "26");
					}
					if (level >= battery[13]) {
						rv.setTextViewText(R.id.tv_hour, "07");
						rv.setTextViewText(R.id.tv_m, "37");
					}
					if (level >= battery[12]) {
						rv.setTextViewText(R.id.tv_hour, "07");
						rv.setTextViewText(R.id.tv_m, "43");
					}
					if (level >= battery[11]) {
						rv.setTextViewText(R.id.tv_hour, "07");
						rv.setTextViewText(R.id.tv_m, "49");
					}
					if (level >= battery[10]) {
						rv.setTextViewText(R.id.tv_hour, "07");
						rv.setTextViewText(R.id.tv_m, "56");
					}
					// At level 80 (battery[9]) the value passes eight hours, at 08:13.
					if (level >= battery[9]) {
						rv.setTextViewText(R.id.tv_hour, "08");
						rv.setTextViewText(R.id.tv_m, "13");
					}
					if (level >= battery[8]) {
						rv.setTextViewText(R.id.tv_hour, "08");
						rv.setTextViewText(R.id.tv_m, "29");
					}
					if (level >= battery[7]) {
						rv.setTextViewText(R.id.tv_hour, "08");
						rv.setTextViewText(R.id.tv_m, "37");
					}
					if (level >= battery[6]) {
						rv.setTextViewText(R.id.tv_hour, "08");
						rv.setTextViewText(R.id.tv_m, "49");
					}
					if (level >= battery[5]) {
						rv.setTextViewText(R.id.tv_hour, "09");
						rv.setTextViewText(R.id.tv_m, "04");
					}
					if (level >= battery[4]) {
						rv.setTextViewText(R.id.tv_hour, "09");
						rv.setTextViewText(R.id.tv_m, "16");
					}
					if (level >= battery[3]) {
						rv.setTextViewText(R.id.tv_hour, "09");
						rv.setTextViewText(R.id.tv_m, "25");
					}
					if (level >= battery[2]) {
						rv.setTextViewText(R.id.tv_hour, "09");
						rv.setTextViewText(R.id.tv_m, "37");
					}
					if (level >= battery[1]) {
						rv.setTextViewText(R.id.tv_hour, "09");
						rv.setTextViewText(R.id.tv_m, "49");
					}
					if (level >= battery[0]) {
						rv.setTextViewText(R.id.tv_hour, "10");
						rv.setTextViewText(R.id.tv_m, "02");
					}
				}

				// The view and body click are attached after both branches, so the message and
				// estimate for the current status are what get posted.
				notification.contentView = rv;
				notification.contentIntent = pendingIntent;

				// With "isshow" false the notification is rebuilt but not posted, and nothing here
				// cancels one that is already shown.
				boolean isshow = sharedPreferences.getBoolean("isshow", true);
				if (isshow) {
					// The same id BATTERY_ID is used on each call, so the posted notification is
					// updated in place.
					mNotificationManager.notify(BATTERY_ID, notification);
				}

			}
		}

	};

	/**
	 * 通知栏提升充电速度通知
	 */
	public void showNotifiBoost() {
		// Posts a separate notification with its own id 14, so it does not replace the BATTERY_ID
		// status notification. The local manager hides the field of the same name inside this
		// method.
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);

		int icon = R.drawable.icon;
		CharSequence tickerText = "Charge Boost Now !";
		long when = System.currentTimeMillis();
		// The ticker text shows when the notification is posted. The view comes from
		// noti_dianliang1 with fixed English strings.
		Notification notification = new Notification(icon, tickerText, when);

		RemoteViews rv = new RemoteViews(getPackageName(),
				R.layout.noti_dianliang1);
		rv.setTextViewText(R.id.dl_ti, "Charge Boost!");
		rv.setTextViewText(R.id.dl_ti1, "Enable and boost your charge up to 50%");
		Intent clickIntent = new Intent(STATUS_CHARGE);

		// Tapping sends the STATUS_CHARGE broadcast, built with request code 103 and no flags.
		PendingIntent contentIntent = PendingIntent.getBroadcast(
				getApplicationContext(), 103, clickIntent, 0);
		notification.contentView = rv;
		notification.contentIntent = contentIntent;
		// FLAG_AUTO_CANCEL removes this notification when the user taps it, unlike the ongoing
		// status one.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		mNotificationManager.notify(14, notification);
	}

	/**
	 * The handler is created in a field initializer, so it is bound to the main thread that
	 * constructs the service. The usage-stats worker and its fallback post through it so the
	 * dialog is shown from the main thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Only what == 100 is handled. obj carries the package or process name passed to the
			// dialog.
			switch (msg.what) {
			case 100:
				MobclickAgent.onEvent(BatteryInfoService1.this, "show_cpu");
				showOverTimeDialog((String) msg.obj, BatteryInfoService1.this);
				break;
			default:
				break;
			}

		};
	};
	/**
	 * A scratch flag for setData. It is set true when the slot being written already has a row,
	 * which skips the save.
	 */
	private boolean slotSaved = false;

	/**
	 * Looks for a non-system background app to report in the CPU dialog and stops at the first one
	 * found. When PhoneVersion.GetVersion() returns "5" or "6", it queries usage stats on a new
	 * thread and falls back to a process scan on any exception. Otherwise it runs the process scan
	 * on the calling thread and shows the dialog directly.
	 */
	protected void overtimeNotifi(final Context context) {
		if ("5".equals(PhoneVersion.GetVersion())
				|| "6".equals(PhoneVersion.GetVersion())) {
			// The worker thread keeps the usage query and the package lookups off the receiver's
			// main thread. Results come back through handler.
			new Thread() {
				@Override
				public void run(){
					try {
					// 获取当前时间
					long ts = System.currentTimeMillis();

					// The comparator comes from AnimationActivity1, and the loop takes the first
					// qualifying entry in the order it gives.
					AnimationActivity1.RecentUseComparator mRecentComp = new AnimationActivity1.RecentUseComparator();
					// The query covers the last 40 minutes (2,400,000 ms).
					UsageStatsManager mUsageStatsManager = (UsageStatsManager) getSystemService(USAGE_STATS_SERVICE);
					// 获取40分钟间隔内所有的统计数据
					List<UsageStats> usageStats = mUsageStatsManager
							.queryUsageStats(UsageStatsManager.INTERVAL_BEST,
									ts - 1000 * 60 * 40, ts);

					// Any exception from here on, for example NameNotFoundException from
					// getApplicationInfo for a package that is no longer installed, leaves the
					// loop for the catch below, which runs the process scan instead.
					Collections.sort(usageStats, mRecentComp);
					for (UsageStats pn : usageStats) {
						pn.getTotalTimeInForeground();
						// Skips packages whose name contains "google", the Play Store package and
						// this app's own package.
						if (!pn.getPackageName().contains("google")
								&& !pn.getPackageName().equals(
										"com.android.vending")
								&& !pn.getPackageName().equals(
										"com.dormera.battery")) {
							ApplicationInfo appinfo = pManager
									.getApplicationInfo(pn.getPackageName(), 0);
							// A set FLAG_SYSTEM bit marks a system app, and those are skipped.
							if ((appinfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
								long lasttime = pn.getLastTimeStamp();
								Log.i("totaltime", pn.getPackageName()
										+ "LastTimeStamp:"
										+ DateUtils.getDateString(pn
												.getLastTimeStamp())
										+ "LastTimeUsed:"
										+ DateUtils.getDateString(pn
												.getLastTimeUsed())
										+ "当前毫秒值："
										+ DateUtils.getDateString(System.currentTimeMillis() - 1000));
								// An app counts as in use if its last timestamp, formatted by
								// DateUtils.getDateString, equals the formatted string for now,
								// now minus 1,000 ms or now minus 2,000 ms. How close that has to
								// be depends on the format DateUtils produces.
								if (DateUtils.getDateString(lasttime).equals(
										DateUtils.getDateString(System
												.currentTimeMillis() - 1000))
										|| DateUtils.getDateString(lasttime)
												.equals(DateUtils
														.getDateString(System
																.currentTimeMillis() - 2000))
										|| DateUtils.getDateString(lasttime)
												.equals(DateUtils
														.getDateString(System
																.currentTimeMillis()))) {
									// The message is delayed by 1,800,000 ms (30 minutes) before
									// the dialog shows, and return ends the thread after the first
									// match.
									Message msg = new Message();
									msg.what = 100;
									msg.obj = pn.getPackageName();
									handler.sendMessageDelayed(msg,
											1000 * 60 * 30);

									return;
								}
							}
						}
					}
					} catch (Exception e1) {
						// In the fallback scan only processes with IMPORTANCE_BACKGROUND are
						// checked. processName is used as a package name, so a process whose name
						// differs from any package throws in the lookup and is skipped by the
						// inner catch.
						List<RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
						for (RunningAppProcessInfo info : runningApps) {
							if (info.importance == RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
								// 和当前运行的应用进行比较
								try {
									ApplicationInfo appinfo = pManager
											.getApplicationInfo(
													info.processName, 0);
									if ((appinfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
										if (!info.processName
												.equals("com.dormera.battery")) {
											// getAppProcessTime returns summed clock ticks.
											// Integer division by 100 and the test against 2400
											// mean a sum of 240,100 or more. Example: 250,000
											// ticks gives 2500 and reports the app, while 240,000
											// gives 2400 and does not.
											int usetime = (int) (getAppProcessTime(info.pid) / 100);
											if (usetime > 2400) {
												// On this worker thread the dialog goes
												// through the main-thread handler.
												handler.sendMessage(handler.obtainMessage(
														100, info.processName));
												return;
											}

										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				
				}
			}.start();
			
		} else {
			// The same scan on the caller's thread, here the receiver's main thread, so the dialog
			// is shown directly with no handler or delay.
			List<RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
			for (RunningAppProcessInfo info : runningApps) {
				if (info.importance == RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
					// 和当前运行的应用进行比较
					try {
						ApplicationInfo appinfo = pManager.getApplicationInfo(
								info.processName, 0);
						if ((appinfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
							if (!info.processName.equals("com.dormera.battery")) {
								int usetime = (int) (getAppProcessTime(info.pid) / 100);
								if (usetime > 2400) {
									MobclickAgent.onEvent(context, "show_cpu");
									showOverTimeDialog(info.processName, context);
									return;
								}
							}
						}
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Held in fields so the click listeners can dismiss the dialogs. A new call replaces the
	 * references.
	 */
	private CPUOverTimeDialog myOvertimeDialog;
	protected CloseCpuDialog myCloseCpuDialog;

	/**
	 * Shows the CPU overtime dialog for processName as a system alert window using the application
	 * context, because a service has no activity window to attach to; that window type needs the
	 * overlay permission. Optimize opens the app, and close asks for confirmation in a second
	 * dialog.
	 */
	private void showOverTimeDialog(String processName, final Context context) {
		myOvertimeDialog = new CPUOverTimeDialog(getApplicationContext(),
				R.style.CustomDialog4, new android.view.View.OnClickListener() {

					@SuppressLint("UseValueOf")
					public void onClick(View v) {
						if (v.getId() == R.id.bt_optimize) {
							// If the app is alive, SavePowerActivity starts in a new task, which
							// starting from a non-activity context requires. Otherwise the
							// package's launcher intent starts it, resetting its task if needed.
							if (SystemUtils.isAppAlive(context,
									"com.dormera.battery")) {
								Intent intent = new Intent(context,
										SavePowerActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent);
							} else {
								Intent launchIntent = context
										.getPackageManager()
										.getLaunchIntentForPackage(
												"com.dormera.battery");
								launchIntent
										.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
												| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
								context.startActivity(launchIntent);
							}
							myOvertimeDialog.dismiss();
						}
						// lb_close opens CloseCpuDialog. cpu_close_no stores false through
						// SetCPUisShow, which stops the 12-hour check in the battery receiver, and
						// dismisses both dialogs. cpu_close_ok dismisses only the confirmation
						// dialog.
						if (v.getId() == R.id.lb_close) {
							myCloseCpuDialog = new CloseCpuDialog(
									getApplicationContext(),
									R.style.CustomDialog4,
									new android.view.View.OnClickListener() {

										@SuppressLint("UseValueOf")
										public void onClick(View v) {
											if (v.getId() == R.id.cpu_close_no) {
												myCloseCpuDialog.dismiss();
												SharedPreferencesConfig.SetCPUisShow(
														context, false);

												myOvertimeDialog.dismiss();
											}
											if (v.getId() == R.id.cpu_close_ok) {
												myCloseCpuDialog.dismiss();
											}
										}
									});
							// The confirmation also uses the system alert type, so it can be shown
							// from the application context.
							myCloseCpuDialog.getWindow().setType(
									WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
							myCloseCpuDialog.show();
						}
					}
				}, processName);
		myOvertimeDialog.getWindow().setType(
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		myOvertimeDialog.show();
	}

	// 读取/proc/<pid>/stat，返回进程累计的CPU时间
	private long getAppProcessTime(int pid) {
		// Reads the process's stat file in 1,024-byte chunks into a string. If the file cannot be
		// opened, for example after the process has exited, in stays null and the method returns
		// 0.
		FileInputStream in = null;
		String ret = null;
		try {
			in = new FileInputStream("/proc/" + pid + "/" + "stat");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		if (in != null) {
			byte[] re = new byte[1024];
			int length = -1;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				while ((length = in.read(re)) != -1) {
					out.write(re, 0, length);
				}
				// ByteArrayOutputStream.toString uses the platform charset, and the fields read
				// below are ASCII digits.
				ret = out.toString();
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		if (ret == null) {
			return 0;
		}
		long pTime = 0;

		// Fields are split on single spaces. Indexes 13 to 16 are the 14th to 17th fields of
		// /proc/<pid>/stat: utime, stime, cutime and cstime, in clock ticks. Fewer than 17 pieces
		// gives 0.
		String[] temp = ret.split(" ");
		if (temp != null && temp.length >= 17) {
			long utime = string2Long(temp[13]);
			long stime = string2Long(temp[14]);
			long cutime = string2Long(temp[15]);
			long cstime = string2Long(temp[16]);

			// The process's own user and system time plus that of children it waited for.
			// overtimeNotifi divides this sum by 100.
			pTime = (utime + stime + cutime + cstime);
		}

		return pTime;
	}

	/**
	 * Returns 0 for text that is not a long, so a malformed field adds nothing to the sum.
	 */
	private long string2Long(String s) {
		long result = 0;
		try {
			result = Long.parseLong(s);
		} catch (NumberFormatException e) {
		}
		return result;
	}

	/**
	 * 充电记录数据封装（每小时记录一次）
	 * 
	 * @param context
	 * @param level
	 */
	protected void setData(int level, Context context) {
		// The level is stored as a string in the power column of each row.
		String dianliang = String.valueOf(level);
		Date date = new Date();
		// Both values are written into fields, not locals. time decides which slot block below
		// runs, and dateTime goes onto the saved row.
		time = DateUtils.getChangeTimeFormat(date);
		dateTime = DateUtils.getChangeDateFormat(date);

		// Slot 0 is written at "00:01", after the "23:55" wipe of the night before has emptied the
		// table. Example: with an empty table the first broadcast in that minute saves slot 0, and
		// later ones in the same minute find a row with time 0 and skip.
		if ("00:01".equals(time)) {
			// slotSaved is a field shared by every slot block, so each block clears it before use.
			slotSaved = false;
			try {
				// The table is read again for each broadcast in the minute, so the duplicate check
				// sees rows saved moments before.
				list = db.findAll(CurrentPower.class);
				if (list == null || list.size() == 0) {
					CurrentPower data0 = new CurrentPower();
					data0.setPower(dianliang);
					data0.setTime(0);
					data0.setDateTime(dateTime);

					db.save(data0);
					// Each save or wipe sends "com.example.chartview" so that listeners can reload
					// the samples.
					context.sendBroadcast(new Intent("com.example.chartview"));
				} else {
					// A row count above the slot's limit wipes the table. slotSaved is still false
					// afterwards, so the new sample is saved as the only row. The limit is 2 for
					// slot 0 and 3 for slot 1. From slot 2 on it is the slot number plus one.
					if (list.size() > 2) {
						db.deleteAll(CurrentPower.class);
						context.sendBroadcast(new Intent("com.example.chartview"));
					} else {
						for (int i = 0; i < list.size(); i++) {
							// Any row with time 0 counts as a duplicate, whatever its dateTime.
							if (list.get(i).getTime() == 0) {
								slotSaved = true;
							}
						}
					}
					if (!slotSaved) {
						CurrentPower data0 = new CurrentPower();
						data0.setPower(dianliang);
						data0.setTime(0);
						data0.setDateTime(dateTime);

						db.save(data0);
						context.sendBroadcast(new Intent("com.example.chartview"));
					}

				}
			} catch (DbException e) {
				e.printStackTrace();
			}

		}
		// Slot 1 at "01:00". The row is built before the query, but the steps match slot 0.
		// Example: one row (slot 0) is within the limit of 3 and no row has time 1, so this sample
		// is saved.
		if ("01:00".equals(time)) {
			slotSaved = false;
			CurrentPower data1 = new CurrentPower();
			data1.setPower(dianliang);
			data1.setTime(1);
			data1.setDateTime(dateTime);
			try {
				list = db.findAll(CurrentPower.class);
				if (list == null || list.size() == 0) {
					db.save(data1);
					context.sendBroadcast(new Intent("com.example.chartview"));
				} else {
					if (list.size() > 3) {
						db.deleteAll(CurrentPower.class);
						context.sendBroadcast(new Intent("com.example.chartview"));
					} else {
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).getTime() == 1) {
								slotSaved = true;
							}
						}
					}
					if (!slotSaved) {
						db.save(data1);
						context.sendBroadcast(new Intent("com.example.chartview"));
					}

				}

			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		// Slot 2 at "02:00". Example: rows for slots 0 and 1 give a size of 2, so slot 2 is added,
		// and the rest of the minute finds it and skips.
		if ("02:00".equals(time)) {
			slotSaved = false;
			CurrentPower data2 = new CurrentPower();
			data2.setPower(dianliang);
			data2.setTime(2);
			data2.setDateTime(dateTime);
			try {
				list = db.findAll(CurrentPower.class);
				if (list == null || list.size() == 0) {
					db.save(data2);
					context.sendBroadcast(new Intent("com.example.chartview"));
				} else {
					if (list.size() > 3) {
						db.deleteAll(CurrentPower.class);
						context.sendBroadcast(new Intent("com.example.chartview"));
					} else {
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).getTime() == 2) {
								slotSaved = true;
							}
						}

					}
					if (!slotSaved) {
						db.save(data2);
						context.sendBroadcast(new Intent("com.example.chartview"));
					}

				}

			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		// Slot 3 at "03:00", limit 4. If an earlier wipe left fewer rows, the slot is still added,
		// and the missing hours simply have no row.
		if ("03:00".equals(time)) {
			slotSaved = false;
			CurrentPower data3 = new CurrentPower();
			data3.setPower(dianliang);
			data3.setTime(3);
			data3.setDateTime(dateTime);
			try {
				list = db.findAll(CurrentPower.class);
				if (list == null || list.size() == 0) {
					db.save(data3);
					context.sendBroadcast(new Intent("com.example.chartview"));
				} else {
					// Example for this limit: 5 rows is more than one row per earlier slot, so the
					// table is wiped and this sample becomes its only row.
					if (list.size() > 4) {
						db.deleteAll(CurrentPower.class);
						context.sendBroadcast(new Intent("com.example.chartview"));
					} else {
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).getTime() == 3) {
								slotSaved = true;
							}
						}

					}
					if (!slotSaved) {
						db.save(data3);
						context.sendBroadcast(new Intent("com.example.chartview"));
					}

				}

			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		// Slot 4 at "04:00", limit 5.
		if ("04:00".equals(time)) {
			slotSaved = false;
			CurrentPower data4 = new CurrentPower();
			data4.setPower(dianliang);
			data4.setTime(4);
			data4.setDateTime(dateTime);
			try {
				list = db.findAll(CurrentPower.class);
				if (list == null || list.size() == 0) {
					db.save(data4);
					context.sendBroadcast(new Intent("com.example.chartview"));
				} else {
					if (list.size() > 5) {
						db.deleteAll(CurrentPower.class);
						context.sendBroadcast(new Intent("com.example.chartview"));
					} else {
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).getTime() == 4) {
								slotSaved = true;
							}
						}
					}
					if (!slotSaved) {
						db.save(data4);
						context.sendBroadcast(new Intent("com.example.chartview"));
					}

				}

			} catch (DbException e) {
				e.printStackTrace();
			}

		}
		// Slot 5 at "05:00", limit 6. A slot is missed if no battery broadcast is handled during
		// its minute, for example while the service is not running, or while show is nonzero and
		// the level does not change.
		if ("05:00".equals(time)) {
			slotSaved = false;
			CurrentPower data5 = new CurrentPower();
			data5.setPower(dianliang);
			data5.setTime(5);
			data5.setDateTime(dateTime);
			try {
				list = db.findAll(CurrentPower.class);
				if (list == null || list.size() == 0) {
					db.save(data5);
					context.sendBroadcast(new Intent("com.example.chartview"));
				} else {
					if (list.size() > 6) {
						db.deleteAll(CurrentPower.class);
						context.sendBroadcast(new Intent("com.example.chartview"));
					} else {
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).getTime() == 5) {
								slotSaved = true;
							}
						}
					}
					if (!slotSaved) {
						db.save(data5);
						context.sendBroadcast(new Intent("com.example.chartview"));
					}
				}

			} catch (DbException e) {
				e.printStackTrace();
			}

		}
		// Slot 6 at "06:00", limit 7.
		if ("06:00".equals(time)) {
			slotSaved = false;
			CurrentPower data6 = new CurrentPower();
			data6.setPower(dianliang);
			data6.setTime(6);
			data6.setDateTime(dateTime);
			try {
				list = db.findAll(CurrentPower.class);
				if (list == null || list.size() == 0) {
					db.save(data6);
					context.sendBroadcast(new Intent("com.example.chartview"));
				} else {
					if (list.size() > 7) {
						db.deleteAll(CurrentPower.class);
						context.sendBroadcast(new Intent("com.example.chartview"));
					} else {
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).getTime() == 6) {
								slotSaved = true;
							}
						}
					}
					if (!slotSaved) {
						db.save(data6);
						context.sendBroadcast(new Intent("com.example.chartview"));
					}

				}

			} catch (DbException e) {
				e.printStackTrace();
			}

		}
		// Slot 7 at "07:00", limit 8.
		if ("07:00".equals(time)) {
			slotSaved = false;
			CurrentPower data7 = new CurrentPower();
			data7.setPower(dianliang);
			data7.setTime(7);
			data7.setDateTime(dateTime);
			try {
				list = db.findAll(CurrentPower.class);
				if (list == null || list.size() == 0) {
					db.save(data7);
					context.sendBroadcast(new Intent("com.example.chartview"));
				} else {
					if (list.size() > 8) {
						db.deleteAll(CurrentPower.class);
						context.sendBroadcast(new Intent("com.example.chartview"));
					} else {
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).getTime() == 7) {
								slotSaved = true;
							}
						}
					}
					if (!slotSaved) {
						db.save(data7);
						context.sendBroadcast(new Intent("com.example.chartview"));
					}

				}

			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		// Slot 8 at "08:00", limit 9.
		if ("08:00".equals(time)) {
			slotSaved = false;
			CurrentPower data8 = new CurrentPower();
			data8.setPower(dianliang);
			data8.setTime(8);
			data8.setDateTime(dateTime);
			try {
				list = db.findAll(CurrentPower.class);
				if (list == null || list.size() == 0) {
					db.save(data8);
					context.sendBroadcast(new Intent("com.example.chartview"));
				} else {
					if (list.size() > 9) {
						db.deleteAll(CurrentPower.class);
						context.sendBroadcast(new Intent("com.example.chartview"));
					} else {
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).getTime() == 8) {
								slotSaved = true;
							}
						}
					}
					if (!slotSaved) {
						db.save(data8);
						context.sendBroadcast(new Intent("com.example.chartview"));
					}

				}

			} catch (DbException e) {
				e.printStackTrace();
			}

		}
		// Slot 9 at "09:00", limit 10.
		if ("09:00".equals(time)) {
			slotSaved = false;
			CurrentPower data9 = new CurrentPower();
			data9.setPower(dianliang);
			data9.setTime(9);
			data9.setDateTime(dateTime);
			try {
				list = db.findAll(CurrentPower.class);
				if (list == null || list.size() == 0) {
					db.save(data9);
					context.sendBroadcast(new Intent("com.example.chartview"));
				} else {
					if (list.size() > 10) {
						db.deleteAll(CurrentPower.class);
						context.sendBroadcast(new Intent("com.example.chartview"));
					} else {
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).getTime() == 9) {
								slotSaved = true;
							}
						}
					}
					if (!slotSaved) {
						db.save(data9);
						context.sendBroadcast(new Intent("com.example.chartview"));
					}

				}

			} catch (DbException e) {
				e.printStackTrace();
			}

		}
		// Slot 10 at "10:00", limit 11.
		if ("10:00".equals(time)) {
			slotSaved = false;
			CurrentPower data10 = new CurrentPower();
			data10.setPower(dianliang);
			data10.setTime(10);
			data10.setDateTime(dateTime);
			try {
				list = db.findAll(CurrentPower.class);
				if (list == null || list.size() == 0) {
					db.save(data10);
					context.sendBroadcast(new Intent("com.example.chartview"));
				} else {
					if (list.size() > 11) {
						db.deleteAll(CurrentPower.class);
						context.sendBroadcast(new Intent("com.example.chartview"));
					} else {
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).getTime() == 10) {
								slotSaved = true;
							}
						}
					}
					if (!slotSaved) {
						db.save(data10);
						context.sendBroadcast(new Intent("com.example.chartview"));
					}

				}

			} catch (DbException e) {
				e.printStackTrace();
			}

		}
		// Slot 11 at "11:00", limit 12. Example: a full morning gives rows for slots 0 to 10, size
		// 11, which passes, and slot 11 becomes the twelfth row.
		if ("11:00".equals(time)) {
			slotSaved = false;
			CurrentPower data11 = new CurrentPower();
			data11.setPower(dianliang);
			data11.setTime(11);
			data11.setDateTime(dateTime);
			try {
				list = db.findAll(CurrentPower.class);
				if (list == null || list.size() == 0) {
					db.save(data11);
					context.sendBroadcast(new Intent("com.example.chartview"));
				} else {
					if (list.size() > 12) {
						db.deleteAll(CurrentPower.class);
						context.sendBroadcast(new Intent("com.example.chartview"));
					} else {
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).getTime() == 11) {
								slotSaved = true;
							}
						}
					}
					if (!slotSaved) {
						db.save(data11);
						context.sendBroadcast(new Intent("com.example.chartview"));
					}
				}

			} catch (DbException e) {
				e.printStackTrace();
			}

		}
		// Slot 12 at "12:00", limit 13.
		if ("12:00".equals(time)) {
			slotSaved = false;
			CurrentPower data12 = new CurrentPower();
			data12.setPower(dianliang);
			data12.setTime(12);
			data12.setDateTime(dateTime);
			try {
				list = db.findAll(CurrentPower.class);
				if (list == null || list.size() == 0) {
					db.save(data12);
					context.sendBroadcast(new Intent("com.example.chartview"));
				} else {
					if (list.size() > 13) {
						db.deleteAll(CurrentPower.class);
						context.sendBroadcast(new Intent("com.example.chartview"));
					} else {
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).getTime() == 12) {
								slotSaved = true;
							}
						}
					}
					if (!slotSaved) {
						db.save(data12);
						context.sendBroadcast(new Intent("com.example.chartview"));
					}

				}

			} catch (DbException e) {
				e.printStackTrace();
			}

		}
		// Slot 13 at "13:00", limit 14.
		if ("13:00".equals(time)) {
			slotSaved = false;
			CurrentPower data13 = new CurrentPower();
			data13.setPower(dianliang);
			data13.setTime(13);
			data13.setDateTime(dateTime);
			try {
				list = db.findAll(CurrentPower.class);
				if (list == null || list.size() == 0) {
					db.save(data13);
					context.sendBroadcast(new Intent("com.example.chartview"));
				} else {
					if (list.size() > 14) {
						db.deleteAll(CurrentPower.class);
						context.sendBroadcast(new Intent("com.example.chartview"));
					} else {
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).getTime() == 13) {
								slotSaved = true;
							}
						}
					}
					if (!slotSaved) {
						db.save(data13);
						context.sendBroadcast(new Intent("com.example.chartview"));
					}

				}

			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		// Slot 14 at "14:00", limit 15.
		if ("14:00".equals(time)) {
			slotSaved = false;
			CurrentPower data14 = new CurrentPower();
			data14.setPower(dianliang);
			data14.setTime(14);
			data14.setDateTime(dateTime);
			try {
				list = db.findAll(CurrentPower.class);
				if (list == null || list.size() == 0) {
					db.save(data14);
					context.sendBroadcast(new Intent("com.example.chartview"));
				} else {
					if (list.size() > 15) {
						db.deleteAll(CurrentPower.class);
						context.sendBroadcast(new Intent("com.example.chartview"));
					} else {
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).getTime() == 14) {
								slotSaved = true;
							}
						}
					}
					if (!slotSaved) {
						db.save(data14);
						context.sendBroadcast(new Intent("com.example.chartview"));
					}

				}

			} catch (DbException e) {
				e.printStackTrace();
			}

		}
		// Slot 15 at "15:00", limit 16. With 17 rows here the table would be wiped and this sample
		// would stand alone.
		if ("15:00".equals(time)) {
			slotSaved = false;
			CurrentPower data15 = new CurrentPower();
			data15.setPower(dianliang);
			data15.setTime(15);
			data15.setDateTime(dateTime);
			try {
				list = db.findAll(CurrentPower.class);
				if (list == null || list.size() == 0) {
					db.save(data15);
					context.sendBroadcast(new Intent("com.example.chartview"));
				} else {
					if (list.size() > 16) {
						db.deleteAll(CurrentPower.class);
						context.sendBroadcast(new Intent("com.example.chartview"));
					} else {
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).getTime() == 15) {
								slotSaved = true;
							}
						}
					}
					if (!slotSaved) {
						db.save(data15);
						context.sendBroadcast(new Intent("com.example.chartview"));
					}

				}

			} catch (DbException e) {
				e.printStackTrace();
			}

		}
		// Slot 16 at "16:00", limit 17.
		if ("16:00".equals(time)) {
			slotSaved = false;
			CurrentPower data16 = new CurrentPower();
			data16.setPower(dianliang);
			data16.setTime(16);
			data16.setDateTime(dateTime);
			try {
				list = db.findAll(CurrentPower.class);
				if (list == null || list.size() == 0) {
					db.save(data16);
					context.sendBroadcast(new Intent("com.example.chartview"));
				} else {
					if (list.size() > 17) {
						db.deleteAll(CurrentPower.class);
						context.sendBroadcast(new Intent("com.example.chartview"));
					} else {
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).getTime() == 16) {
								slotSaved = true;
							}
						}
					}
					if (!slotSaved) {
						db.save(data16);
						context.sendBroadcast(new Intent("com.example.chartview"));
					}

				}

			} catch (DbException e) {
				e.printStackTrace();
			}

		}
		// Slot 17 at "17:00", limit 18.
		if ("17:00".equals(time)) {
			slotSaved = false;
			CurrentPower data17 = new CurrentPower();
			data17.setPower(dianliang);
			data17.setTime(17);
			data17.setDateTime(dateTime);
			try {
				list = db.findAll(CurrentPower.class);
				if (list == null || list.size() == 0) {
					db.save(data17);
					context.sendBroadcast(new Intent("com.example.chartview"));
				} else {
					if (list.size() > 18) {
						db.deleteAll(CurrentPower.class);
						context.sendBroadcast(new Intent("com.example.chartview"));
					} else {
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).getTime() == 17) {
								slotSaved = true;
							}
						}
					}
					if (!slotSaved) {
						db.save(data17);
						context.sendBroadcast(new Intent("com.example.chartview"));
					}

				}
			} catch (DbException e) {
				e.printStackTrace();
			}

		}
		// Slot 18 at "18:00", limit 19.
		if ("18:00".equals(time)) {
			slotSaved = false;
			CurrentPower data18 = new CurrentPower();
			data18.setPower(dianliang);
			data18.setTime(18);
			data18.setDateTime(dateTime);
			try {
				list = db.findAll(CurrentPower.class);
				if (list == null || list.size() == 0) {
					db.save(data18);
					context.sendBroadcast(new Intent("com.example.chartview"));
				} else {
					if (list.size() > 19) {
						db.deleteAll(CurrentPower.class);
						context.sendBroadcast(new Intent("com.example.chartview"));
					} else {
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).getTime() == 18) {
								slotSaved = true;
							}
						}
					}
					if (!slotSaved) {
						db.save(data18);
						context.sendBroadcast(new Intent("com.example.chartview"));
					}

				}

			} catch (DbException e) {
				e.printStackTrace();
			}

		}
		// Slot 19 at "19:00", limit 20.
		if ("19:00".equals(time)) {
			slotSaved = false;
			CurrentPower data19 = new CurrentPower();
			data19.setPower(dianliang);
			data19.setTime(19);
			data19.setDateTime(dateTime);
			try {
				list = db.findAll(CurrentPower.class);
				if (list == null || list.size() == 0) {
					db.save(data19);
					context.sendBroadcast(new Intent("com.example.chartview"));
				} else {
					if (list.size() > 20) {
						db.deleteAll(CurrentPower.class);
						context.sendBroadcast(new Intent("com.example.chartview"));
					} else {
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).getTime() == 19) {
								slotSaved = true;
							}
						}
					}
					if (!slotSaved) {
						db.save(data19);
						context.sendBroadcast(new Intent("com.example.chartview"));
					}

				}

			} catch (DbException e) {
				e.printStackTrace();
			}

		}
		// Slot 20 at "20:00", limit 21.
		if ("20:00".equals(time)) {
			slotSaved = false;
			CurrentPower data20 = new CurrentPower();
			data20.setPower(dianliang);
			data20.setTime(20);
			data20.setDateTime(dateTime);
			try {
				list = db.findAll(CurrentPower.class);
				if (list == null || list.size() == 0) {
					db.save(data20);
					context.sendBroadcast(new Intent("com.example.chartview"));
				} else {
					if (list.size() > 21) {
						db.deleteAll(CurrentPower.class);
						context.sendBroadcast(new Intent("com.example.chartview"));
					} else {
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).getTime() == 20) {
								slotSaved = true;
							}
						}
					}
					if (!slotSaved) {
						db.save(data20);
						context.sendBroadcast(new Intent("com.example.chartview"));
					}

				}

			} catch (DbException e) {
				e.printStackTrace();
			}

		}
		// Slot 21 at "21:00", limit 22.
		if ("21:00".equals(time)) {
			slotSaved = false;
			CurrentPower data21 = new CurrentPower();
			data21.setPower(dianliang);
			data21.setTime(21);
			data21.setDateTime(dateTime);
			try {
				list = db.findAll(CurrentPower.class);
				if (list == null || list.size() == 0) {
					db.save(data21);
					context.sendBroadcast(new Intent("com.example.chartview"));
				} else {
					if (list.size() > 22) {
						db.deleteAll(CurrentPower.class);
						context.sendBroadcast(new Intent("com.example.chartview"));
					} else {
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).getTime() == 21) {
								slotSaved = true;
							}
						}
					}
					if (!slotSaved) {
						db.save(data21);
						context.sendBroadcast(new Intent("com.example.chartview"));
					}

				}

			} catch (DbException e) {
				e.printStackTrace();
			}

		}
		// Slot 22 at "22:00", limit 23.
		if ("22:00".equals(time)) {
			slotSaved = false;
			CurrentPower data22 = new CurrentPower();
			data22.setPower(dianliang);
			data22.setTime(22);
			data22.setDateTime(dateTime);
			try {
				list = db.findAll(CurrentPower.class);
				if (list == null || list.size() == 0) {
					db.save(data22);
					context.sendBroadcast(new Intent("com.example.chartview"));
				} else {
					if (list.size() > 23) {
						db.deleteAll(CurrentPower.class);
						context.sendBroadcast(new Intent("com.example.chartview"));
					} else {
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).getTime() == 22) {
								slotSaved = true;
							}
						}
					}
					if (!slotSaved) {
						db.save(data22);
						context.sendBroadcast(new Intent("com.example.chartview"));
					}

				}

			} catch (DbException e) {
				e.printStackTrace();
			}

		}
		// Slot 23 at "23:00", limit 24. A complete day has 23 rows at this point (slots 0 to 22),
		// below the limit.
		if ("23:00".equals(time)) {
			slotSaved = false;
			CurrentPower data23 = new CurrentPower();
			data23.setPower(dianliang);
			data23.setTime(23);
			data23.setDateTime(dateTime);
			try {
				list = db.findAll(CurrentPower.class);
				if (list == null || list.size() == 0) {
					db.save(data23);
					context.sendBroadcast(new Intent("com.example.chartview"));
				} else {
					if (list.size() > 24) {
						db.deleteAll(CurrentPower.class);
						context.sendBroadcast(new Intent("com.example.chartview"));
					} else {
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).getTime() == 23) {
								slotSaved = true;
							}
						}
					}
					if (!slotSaved) {
						db.save(data23);
						context.sendBroadcast(new Intent("com.example.chartview"));
					}

				}

			} catch (DbException e) {
				e.printStackTrace();
			}

		}
		// Slot 24 is written at "23:50" rather than at an hour mark. With slots 0 to 23 present
		// the table holds 24 rows, under the limit of 25, so a full day ends with 25 rows.
		if ("23:50".equals(time)) {
			slotSaved = false;
			CurrentPower data24 = new CurrentPower();
			data24.setPower(dianliang);
			data24.setTime(24);
			data24.setDateTime(dateTime);
			try {
				list = db.findAll(CurrentPower.class);
				if (list == null || list.size() == 0) {
					db.save(data24);
					context.sendBroadcast(new Intent("com.example.chartview"));
				} else {
					if (list.size() > 25) {
						db.deleteAll(CurrentPower.class);
						context.sendBroadcast(new Intent("com.example.chartview"));
					} else {
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).getTime() == 24) {
								slotSaved = true;
							}
						}
					}
					if (!slotSaved) {
						db.save(data24);
						context.sendBroadcast(new Intent("com.example.chartview"));
					}

				}

			} catch (DbException e) {
				e.printStackTrace();
			}

		}
		// At "23:55" the whole table is emptied without a check. Repeated broadcasts in that
		// minute repeat the delete and the chart broadcast, and "00:01" then begins the next day's
		// samples.
		if ("23:55".equals(time)) {
			try {
				db.deleteAll(CurrentPower.class);
				context.sendBroadcast(new Intent("com.example.chartview"));
			} catch (DbException e) {
				e.printStackTrace();
			}

		}

	}

}
