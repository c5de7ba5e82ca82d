/*
 * Watches the battery through the sticky ACTION_BATTERY_CHANGED broadcast and posts low-battery or
 * high-temperature notifications, each throttled by a next-allowed time kept in
 * SharedPreferencesConfig. When auto switching is on, it also applies a stored power mode through
 * ModeSwitcherTask as the level crosses a user threshold. The isLow and isRecovers flags in the
 * "Switch" preferences make that switching two-sided. The receiver reads those flags, and the
 * charging logic rewrites them. onStartCommand must load the "Switch" preferences before
 * registering the receiver, because the sticky broadcast arrives at once.
 */
package com.dormera.battery.service;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.dormera.battery.R;
import com.dormera.battery.entity.Info;
import com.umeng.analytics.MobclickAgent;
import com.melvavio.utils.SharedPreferencesConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;

import vn.brilazo.obs.android.listeners.ModeSwitcherListener;
import vn.brilazo.obs.android.provider.OptimalMode;
import vn.brilazo.obs.android.tasks.ModeSwitcherTask;

public class LowPowerNotificationService extends Service implements ModeSwitcherListener {
	/**
	 * Actions of the broadcasts sent when a notification is tapped: low-battery notifications use
	 * the first, the temperature notification uses the second.
	 */
	public static final String STATUS_LOW_POWER = "com.aio.lowpower";
	public static final String STATUS_REPAIR = "com.aio.repair";
	/**
	 * Raw "level" extra from the latest battery broadcast, before scaling to a percent.
	 */
	protected int intLevel;
	/**
	 * "isnoti" holds notification settings and "currentpower" holds the chosen notification
	 * threshold; both are loaded on every broadcast. "Switch" holds the auto-switch settings and
	 * is loaded in onStartCommand.
	 */
	protected SharedPreferences sharedPreferences, sharedPreferencescurrent,
			sharedPreferencesSwitch;
	/**
	 * editor writes the "Switch" file and is shared by all auto-switch branches of the receiver.
	 */
	protected SharedPreferences.Editor isnotiEditor, editor;
	protected boolean is10, is15, is20, is25, is30, is40;
	protected boolean is_switch, isfirst;
	/**
	 * Task applying a mode right now, or null when none is running; switchToMode replaces it and
	 * switchComplete clears it.
	 */
	protected ModeSwitcherTask mModeSwicherTask;
	/**
	 * Modes read from the content resolver; it is reloaded just before each choose call.
	 */
	protected List<OptimalMode> list;

	protected boolean isCharging;
	protected Timer timer;
	/**
	 * Rebuilt on each showNotifi call; they feed the app icons shown in the notification.
	 */
	private List<Info> userApps = new ArrayList<Info>();
	private List<Info> runningUserApps = new ArrayList<Info>();
	private boolean isDrain;
	/**
	 * Held only in memory, so it is true again for each new service instance. The not-disabled
	 * charging branch uses it to re-arm the low switch once, until a switch or the disabled
	 * charging branch resets it.
	 */
	private boolean isAutoSwitchArmed = true;
	private boolean isReceiverRegistered;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// These are assigned before registering because the sticky broadcast may be delivered
		// right away, and the receiver reads both at once.
		sharedPreferencesSwitch = getSharedPreferences("Switch", MODE_PRIVATE);
		editor = sharedPreferencesSwitch.edit();
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
		// state right after registering, not only on the next change. A later start registers it
		// again in place of the registration before.
		if (isReceiverRegistered) {
			unregisterReceiver(mBatInfoReceiver);
		}
		registerReceiver(mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		isReceiverRegistered = true;
		// START_STICKY asks the system to recreate the service after it is killed, which runs
		// onStartCommand again and re-registers the receiver.
		return Service.START_STICKY;
	}

	@Override
	public void onDestroy() {
		// Leaves foreground state and drops the receiver, then asks for a fresh start of this same
		// service so monitoring resumes.
		stopForeground(true);
		if (isReceiverRegistered) {
			unregisterReceiver(mBatInfoReceiver);
		}
		startService(new Intent(this, LowPowerNotificationService.class));
		super.onDestroy();
	}

	/**
	 * Relies on sharedPreferences, which onReceive assigns before it calls this method. With
	 * "isdrain" on, which is the default, it shows the layout with app icons; otherwise it shows a
	 * plain text layout.
	 */
	public void showNotifi(int dianliang) {
		MobclickAgent.onEvent(this, "lowpower_notifi_show");
		isDrain = sharedPreferences.getBoolean("isdrain", true);
		if (isDrain) {
			String ns = Context.NOTIFICATION_SERVICE;
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);
			int icon = R.drawable.icon;
			CharSequence tickerText = "The battery is low !";
			long when = System.currentTimeMillis();
			Notification notification = new Notification(icon, tickerText, when);
			PackageManager pm = getPackageManager();
			// Only non-system apps are collected. userApps holds all of them, and runningUserApps
			// holds those that isForeground reports as running.
			List<ApplicationInfo> ai = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
			userApps.clear();
			runningUserApps.clear();
			for (int i = 0; i < ai.size(); i++) {
				ApplicationInfo info = ai.get(i);
				if ((ai.get(i).flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
					Info appItem = new Info();
					appItem.setName(pm.getApplicationLabel(ai.get(i)).toString());
					appItem.setIcon(ai.get(i).loadIcon(pm));
					appItem.setPackagename(ai.get(i).packageName);
					// The same three packages are left out of both lists, so runningUserApps only
					// ever holds apps that are also in userApps.
					if (!"com.evzapp.cleanmaster".equals(ai.get(i).packageName)
							&& !"com.aio.downloader".equals(ai.get(i).packageName)
							&& !"com.dormera.battery".equals(ai.get(i).packageName)) {
						userApps.add(appItem);
					}
					if (isForeground(getApplicationContext(), ai.get(i).packageName)) {
						if (!"com.evzapp.cleanmaster".equals(ai.get(i).packageName)
								&& !"com.aio.downloader".equals(ai.get(i).packageName)
								&& !"com.dormera.battery".equals(ai.get(i).packageName)) {
							runningUserApps.add(appItem);
						}
					}
				}
			}
			RemoteViews rv = new RemoteViews(getPackageName(), R.layout.noti_dianliang);
			rv.setTextViewText(R.id.dl_title, new StringBuilder(String.valueOf(dianliang)).append(
					"%Remaining!Power draining apps!!").toString());
			// Running apps come first. With 1 running app and 8 user apps, the first branch fails,
			// so three independent random draws from the 8 are used, and one app may appear twice.
			// If both lists hold fewer than three apps, no icon is set.
			if (runningUserApps.size() >= 3) {
				rv.setImageViewBitmap(R.id.dl_iv1, drawableToBitmap(runningUserApps.get(0).getIcon()));
				rv.setImageViewBitmap(R.id.dl_iv2, drawableToBitmap(runningUserApps.get(1).getIcon()));
				rv.setImageViewBitmap(R.id.dl_iv3, drawableToBitmap(runningUserApps.get(2).getIcon()));
			} else if (userApps.size() >= 3) {

				rv.setImageViewBitmap(R.id.dl_iv1,
						drawableToBitmap(userApps.get(new Random().nextInt(userApps.size())).getIcon()));
				rv.setImageViewBitmap(R.id.dl_iv2,
						drawableToBitmap(userApps.get(new Random().nextInt(userApps.size())).getIcon()));
				rv.setImageViewBitmap(R.id.dl_iv3,
						drawableToBitmap(userApps.get(new Random().nextInt(userApps.size())).getIcon()));
			}

			// The request code differs from the plain layout's 100 and the temperature
			// notification's 102, so each notification gets its own PendingIntent.
			Intent notificationIntent = new Intent(STATUS_LOW_POWER);
			PendingIntent contentIntent = PendingIntent.getBroadcast(getApplicationContext(), 101,
					notificationIntent, 1);

			notification.contentView = rv;
			notification.contentIntent = contentIntent;
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			// Every notification here uses id 14, so a new one replaces whichever low-battery or
			// temperature notice is showing.
			mNotificationManager.notify(14, notification);
		} else {

			// Text-only variant; any exception while building or posting it is printed and
			// swallowed, so the receiver keeps running.
			try {
				String ns = Context.NOTIFICATION_SERVICE;
				NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);
				int icon = R.drawable.icon;
				CharSequence tickerText = "The battery is low !";
				long when = System.currentTimeMillis();
				Notification notification = new Notification(icon, tickerText, when);
				RemoteViews rv = new RemoteViews(getPackageName(), R.layout.noti_dianliang1);
				rv.setTextViewText(R.id.dl_ti, new StringBuilder(String.valueOf(dianliang)).append(
						"%Remaining!").toString());
				rv.setTextViewText(R.id.dl_ti1, "Battery is low,turn on battery saver");
				Intent notifiIntent = new Intent(STATUS_LOW_POWER);

				PendingIntent contentIntent = PendingIntent.getBroadcast(getApplicationContext(),
						100, notifiIntent, 0);

				notification.contentView = rv;
				notification.contentIntent = contentIntent;
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				mNotificationManager.notify(14, notification);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Draws the drawable at its intrinsic size into a new bitmap, using an alpha-capable config
	 * unless the drawable reports itself opaque. It needs a positive intrinsic width and height,
	 * since createBitmap rejects sizes of zero or less.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
				drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
						: Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	// 判断一个应用程序是否处于前台
	public static boolean isForeground(Context context, String packageName) {
		// The first process whose name equals the package decides the result. Any importance other
		// than IMPORTANCE_BACKGROUND counts as in front, and no matching process gives false.
		boolean istop = false;
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		for (RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(packageName)) {
				if (appProcess.importance == RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
					Log.e("后台", appProcess.processName);
				} else {
					Log.e("前台", appProcess.processName);
					istop = true;
				}
				break;
			}
		}
		return istop;

	}

	/**
	 * Handles each battery broadcast in this order: auto mode switching, then the temperature
	 * check, then the threshold notifications, then the charging adjustments to the switch flags.
	 */
	private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
				int status = intent.getIntExtra("status", BatteryManager.BATTERY_STATUS_UNKNOWN);
				intLevel = intent.getIntExtra("level", 0);
				int scale = intent.getIntExtra("scale", 100);
				// Integer percent: level 90 with scale 200 gives 45, and level 1 with scale 3
				// truncates to 33.
				int dianliang = (intLevel * 100) / scale;
				int wendu = intent.getIntExtra("temperature", 0);
				// The extra is in tenths of a degree, so 412 becomes 41.2 and passes the 40-degree
				// check below.
				double celsius = wendu * 0.1;

				// The comparisons are strict, so a level equal to the threshold fires neither
				// branch. With threshold 10, level 9 switches to "currentMode" and arms recovery,
				// and a later 11 switches to "recoversMode" and arms the low side again.
				is_switch = sharedPreferencesSwitch.getBoolean("isswitch", false);
				if (is_switch) {
					int currentbar = sharedPreferencesSwitch.getInt("lowpowervalue", 10);
					list = OptimalMode.getModes(context.getContentResolver(), null, null);
					Boolean isLow = sharedPreferencesSwitch.getBoolean("isLow", true);
					Boolean isRecovers = sharedPreferencesSwitch.getBoolean("isRecovers", false);
					if (dianliang < currentbar && isLow) {
						String current = sharedPreferencesSwitch.getString("currentMode",
								"mode_name_long");
						OptimalMode mode = choose(current);
						switchToMode(mode.id);
						Toast.makeText(context, "Have to switch to " + current + " mode!",
								Toast.LENGTH_LONG).show();
						// These flags choose which branch may fire on a later broadcast. The
						// charging-status block below may write them again on this same pass.
						editor.putBoolean("isLow", false);
						editor.putBoolean("isRecovers", true);
						editor.commit();
						isAutoSwitchArmed = false;
					} else if (dianliang > currentbar && isRecovers) {
						String current = sharedPreferencesSwitch.getString("recoversMode",
								"mode_name_short");
						OptimalMode mode = choose(current);
						switchToMode(mode.id);
						Toast.makeText(context, "Have to switch to " + current + " mode!",
								Toast.LENGTH_LONG).show();
						editor.putBoolean("isLow", true);
						editor.putBoolean("isRecovers", false);
						editor.commit();
						isAutoSwitchArmed = false;
					}

				}

				// Loaded on each broadcast, which is why showNotifi, called later on this pass,
				// can read sharedPreferences.
				sharedPreferences = getSharedPreferences("isnoti", MODE_PRIVATE);
				isnotiEditor = sharedPreferences.edit();
				sharedPreferencescurrent = getSharedPreferences("currentpower", MODE_PRIVATE);

				boolean isNoti = sharedPreferences.getBoolean("isNoti", true);
				// Both stored times must have passed; after a notice, the next one is pushed
				// 86,400,000 ms (24 hours) ahead.
				if (celsius >= 40) {
					if (System.currentTimeMillis() > SharedPreferencesConfig.GetHightWendu(context)) {
						if (System.currentTimeMillis() > SharedPreferencesConfig
								.GetFirstAPP(context)) {
							showWendu();
							long time = System.currentTimeMillis();
							SharedPreferencesConfig
									.SetHightWendu(context, time + 24 * 60 * 60 * 1000);
						}
					}
				}

				if (isNoti) {

					// Only the block matching the stored threshold runs, with 30 as the default;
					// any other stored value shows nothing.
					int current = sharedPreferencescurrent.getInt("current", 30);
					// The 10 and 20 thresholds share the GetLowPower time and a 120-minute gap; 30
					// and 40 each keep their own time, with 180- and 240-minute gaps.
					if (current == 10) {
						is10 = sharedPreferences.getBoolean("is10", true);
						if (dianliang <= 10) {
							if (System.currentTimeMillis() > SharedPreferencesConfig
									.GetLowPower(context)) {
								if (System.currentTimeMillis() > SharedPreferencesConfig
										.GetFirstAPP(context)) {

									showNotifi(dianliang);
									long time = System.currentTimeMillis();
									SharedPreferencesConfig.SetLowPower(context,
											time + 120 * 60 * 1000);

								}
							}
						}
					}
					if (current == 20) {
						is20 = sharedPreferences.getBoolean("is20", true);
						if (dianliang <= 20) {
							if (System.currentTimeMillis() > SharedPreferencesConfig
									.GetLowPower(context)) {
								if (System.currentTimeMillis() > SharedPreferencesConfig
										.GetFirstAPP(context)) {

									showNotifi(dianliang);
									long time = System.currentTimeMillis();
									SharedPreferencesConfig.SetLowPower(context,
											time + 120 * 60 * 1000);

								}
							}
						}
					}
					if (current == 30) {
						is30 = sharedPreferences.getBoolean("is30", true);
						if (dianliang <= 30) {
							if (System.currentTimeMillis() > SharedPreferencesConfig
									.GetLowPowerThree(context)) {
								if (System.currentTimeMillis() > SharedPreferencesConfig
										.GetFirstAPP(context)) {

									showNotifi(dianliang);
									long time = System.currentTimeMillis();
									SharedPreferencesConfig.SetLowPowerThree(context, time
											+ 180 * 60 * 1000);

								}
							}
						}
					}
					if (current == 40) {
						is40 = sharedPreferences.getBoolean("is40", true);
						if (dianliang <= 40) {
							if (System.currentTimeMillis() > SharedPreferencesConfig
									.GetLowPowerFour(context)) {
								if (System.currentTimeMillis() > SharedPreferencesConfig
										.GetFirstAPP(context)) {

									showNotifi(dianliang);
									long time = System.currentTimeMillis();
									SharedPreferencesConfig.SetLowPowerFour(context, time
											+ 240 * 60 * 1000);

								}
							}
						}
					}

				}

				// Charging runs only when auto switching is on; "isdisable" picks between the two
				// branches below.
				if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
					if (is_switch) {
						boolean is_disable = sharedPreferencesSwitch.getBoolean("isdisable", true);
						boolean iskaiqi = sharedPreferencesSwitch.getBoolean("iskaiqi", true);
						boolean isRecover = sharedPreferencesSwitch.getBoolean("isRecovers", false);
						// This runs only while "iskaiqi" is true, and it sets that flag to false.
						// If recovery is armed, it first applies "recoversMode". It then disarms
						// both switches, so the else-if for a non-charging broadcast later re-arms
						// the low switch.
						if (is_disable) {
							if (iskaiqi) {
								if (isRecover) {
									list = OptimalMode.getModes(context.getContentResolver(), null,
											null);
									String current = sharedPreferencesSwitch.getString(
											"recoversMode", "mode_name_short");
									OptimalMode mode = choose(current);
									switchToMode(mode.id);
									Toast.makeText(context,
											"Have to switch to " + current + " mode!",
											Toast.LENGTH_LONG).show();
								}
								editor.putBoolean("isLow", false);
								editor.putBoolean("isRecovers", false);
								editor.putBoolean("iskaiqi", false);
								editor.commit();
								isAutoSwitchArmed = true;
							}
						} else {
							// While charging with "isdisable" off, this re-arms the low switch at
							// most once per arming of isAutoSwitchArmed.
							if (isAutoSwitchArmed) {
								editor.putBoolean("isLow", true);
								editor.putBoolean("isRecovers", false);
								editor.commit();
								isAutoSwitchArmed = false;
							}
						}
					}

				} else if (!sharedPreferencesSwitch.getBoolean("isLow", true)
						&& !sharedPreferencesSwitch.getBoolean("isRecovers", false)) {
					// Charging disarms both switches. The first broadcast after it that does not
					// report charging re-arms the low switch and leaves recovery disarmed.
					editor.putBoolean("isLow", true);
					editor.putBoolean("isRecovers", false);
					editor.commit();
				}

			}

		}

		// A call made while a switch is in flight cancels that switch and then starts the requested
		// mode, so the last mode asked for is the one applied.
		private void switchToMode(long id) {
			// The listener is detached before cancelling, so a late callback from the old task
			// cannot reach this service and clear the new task.
			if (mModeSwicherTask != null) {
				mModeSwicherTask.setModeSwitcherListener(null);
				ModeSwitcherTask t = mModeSwicherTask;
				mModeSwicherTask = null;
				t.cancel(true);
			}
			mModeSwicherTask = new ModeSwitcherTask();
			mModeSwicherTask.setModeSwitcherListener(LowPowerNotificationService.this);
			mModeSwicherTask.execute(id);
		}

		// A linear scan that returns the first mode whose name matches exactly, or null if none
		// matches.
		private OptimalMode choose(String currentText) {
			OptimalMode mode = null;
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).name.equals(currentText)) {
					mode = list.get(i);
					break;
				}
			}
			return mode;
		}
	};

	/**
	 * Posted at most once per 24 hours by the receiver; it reuses the text-only layout, and its
	 * tap sends STATUS_REPAIR.
	 */
	protected void showWendu() {
		MobclickAgent.onEvent(this, "repair_notifi_show");
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);

		int icon = R.drawable.icon;
		CharSequence tickerText = "Temperature is too high ！";
		long when = System.currentTimeMillis();
		Notification notification = new Notification(icon, tickerText, when);
		RemoteViews rv = new RemoteViews(getPackageName(), R.layout.noti_dianliang1);
		rv.setTextViewText(R.id.dl_ti, "Temperature is too high");
		rv.setTextViewText(R.id.dl_ti1, "Seriously affects the battery health.");
		Intent notificationIntent = new Intent(STATUS_REPAIR);
		PendingIntent contentIntent = PendingIntent.getBroadcast(getApplicationContext(), 102,
				notificationIntent, 1);

		notification.contentView = rv;
		notification.contentIntent = contentIntent;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		mNotificationManager.notify(14, notification);

	}

	/**
	 * Detaches the listener and clears the field on completion, so the next switchToMode starts
	 * fresh with no task to cancel.
	 */
	@Override
	public void switchComplete() {
		mModeSwicherTask.setModeSwitcherListener(null);
		ModeSwitcherTask t = mModeSwicherTask;
		mModeSwicherTask = null;
		t.cancel(true);
	}

	/**
	 * Nothing is done on error; the failed task stays in mModeSwicherTask until the next
	 * switchToMode cancels it.
	 */
	@Override
	public void switchError(String errorMsg) {
	}
}
