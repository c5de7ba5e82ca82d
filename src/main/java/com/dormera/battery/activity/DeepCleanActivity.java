package com.dormera.battery.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dormera.battery.R;
import com.dormera.battery.application.OBS;
import com.dormera.battery.dao.IgnoreListDBDao;
import com.dormera.battery.dialog.Version5DialogTwo;
import com.dormera.battery.entity.Info;
import com.dormera.battery.service.MyAccessibilityService;
import com.dormera.battery.util.PhoneVersion;
import com.dormera.battery.view.AccessibilityTipsToast;
import com.dormera.battery.view.TipsToast;
import com.umeng.analytics.MobclickAgent;
import com.melvavio.utils.SharedPreferencesConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import vn.brilazo.obs.android.dialog.AccessibilityDialog;
import vn.brilazo.obs.android.dialog.ChiLunDialog;

/**
 * Builds a list of user apps, then opens each one's app-details settings screen in turn while
 * ChiLunDialog shows the progress. On versions "5" and "6" the list comes from recent usage stats;
 * otherwise it comes from running processes.
 */
public class DeepCleanActivity extends Activity {
	private List<Info> list = new ArrayList<Info>();
	private int packageIndex;
	private ActivityManager am;
	public boolean sending;
	private ChiLunDialog dialog;
	public static boolean running;
	private TipsToast tipsToast;
	private Version5DialogTwo version5Dialog2;
	private int jindu_num = 0;
	private IgnoreListDBDao dao;
	private PackageManager pManager;
	private ActivityManager aManager;
	private static final int MESSAGE_ROTATE_FINISHED = 0;
	private RelativeLayout mRelativeLayout;
	private Button btn;
	private AccessibilityDialog dialogserverce;
	private AccessibilityTipsToast tipstoast;

	/**
	 * Message codes: 100 means the list is built, 400 opens one package's settings (package name
	 * in obj), and 500 means the whole sequence is done.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 100) {
					// An empty list ends the activity with a toast and does not start the
					// sequence.
					if (list.size() == 0) {
						if (tipsToast == null) {
							tipsToast = TipsToast.makeText_3(DeepCleanActivity.this, R.drawable.iconclean, Toast.LENGTH_SHORT);
						}
						tipsToast.setText("Your device is in optimal state.");
						tipsToast.show();
						finish();
					} else {
						// When GetIsOn is false, the accessibility dialog is shown instead and
						// this activity finishes at once.
						if (SharedPreferencesConfig.GetIsOn(DeepCleanActivity.this)) {
							SharedPreferencesConfig.SetIsShow(DeepCleanActivity.this, true);
							dialog.show();
							new Thread() {
								public void run() {
									super.run();
									packageIndex = 0;
									sending = true;
									while (sending) {
										if (list.size() != 0) {
											// sending is cleared once packageIndex reaches the last index, so
											// the last package is still sent before the loop ends.
											// With 4 packages, the 400 messages go out at about 0,
											// 3, 6 and 9 s, and 500 follows after the last sleep,
											// at about 12 s.
											if (packageIndex == list.size() - 1) {
												sending = false;
											}
											Message m = new Message();
											m.obj = list.get(packageIndex).getPackagename();
											m.what = 400;
											handler.sendMessage(m);
											try {
												sleep(3000);
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
											packageIndex++;
											if (!sending) {
												handler.sendEmptyMessage(500);
											}
										}
									}
								};
							}.start();
						} else {
							dialogserverce.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
							dialogserverce.show();
							finish();
						}
					}
				}
			if (msg.what == 400) {
				// Shows how many packages have been opened against the list size, e.g. "2" of "5".
				jindu_num++;
				ChiLunDialog.deppclean_jindu1.setText(jindu_num + "");
				ChiLunDialog.deppclean_jindu.setText("" + list.size() + "");
				String newname = (String) msg.obj;
				try {
					// If the package is gone, the icon is left unchanged but its settings screen
					// is still opened.
					Drawable icon = pManager.getApplicationIcon(newname);
					dialog.SetIcon(icon);
				} catch (NameNotFoundException e) {
					e.printStackTrace();
				}
				MyAccessibilityService.INVOKE_TYPE = 1;
				Intent killIntent1 = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				Uri packageURI1 = Uri.parse("package:" + newname);
				// With NO_HISTORY, the settings screen is not kept on the back stack once it is
				// left.
				killIntent1.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				killIntent1.setData(packageURI1);
				startActivity(killIntent1);
			}
			if (msg.what == 500) {
				// running is true from onCreate until the sequence ends here or the activity is
				// destroyed.
				running = false;
				jindu_num = 0;
				dialog.setTime();
				// Shows finish_shortcut and keeps the dialog up for 1 s before this activity
				// finishes.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						ChiLunDialog.finish_shortcut.setVisibility(View.VISIBLE);
						finish();
					}
				}, 1000);
			}
		};
	};
	private String mPageName = "DeepCleanActivity";
	/**
	 * <br>
	 * function 用来执行耗时载入操作，抛出消息到handler
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deepclean);
		MobclickAgent.onEvent(this, "shortcuts_click");
		running = true;
		am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		aManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		pManager = getPackageManager();
		dao = new IgnoreListDBDao(this);
	version5Dialog2 = new Version5DialogTwo(this, R.style.CustomDialog4,new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.textViewgot2:
					version5Dialog2.dismiss();
					break;
				}
			}
		});
		Intent intent = getIntent();
		if (intent == null) {
			finish();
		} else {
			String v = PhoneVersion.GetVersion();
			if ("5".equals(v)||"6".equals(v)) {
				try {
					if (PhoneVersion.needPermissionForBlocking(this)) {
							version5Dialog2.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
							version5Dialog2.show();
							Intent intent1 = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
							startActivity(intent1);
					}
				} catch (Exception e) {
				}
			}
			// These dialogs use the application context and a TYPE_SYSTEM_ALERT window, so they
			// are not tied to this activity's window. The finish() after show() then leaves the dialog
			// showing.
			dialogserverce = new AccessibilityDialog(OBS.getInstance(), R.style.CustomDialog4,new OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.accessibilityno:
						dialogserverce.dismiss();
						SharedPreferencesConfig.SetIsShow(DeepCleanActivity.this, false);
						finish();
						break;
					case R.id.accessibilitygot:
						Intent killIntent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
						startActivity(killIntent);
						SharedPreferencesConfig.SetIsShow(DeepCleanActivity.this, true);
						dialogserverce.dismiss();
						new Thread(){
							public void run() {
								try {
									sleep(1000);
									runOnUiThread(new Runnable() {
										public void run() {
											// tipstoast is assigned below, before any click on
											// this dialog can happen.
											tipstoast.show();
										}
									});
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							};
						}.start();
						break;

					}
				}
			});
			tipstoast = AccessibilityTipsToast.makeText_3(this, R.drawable.iconclean, Toast.LENGTH_LONG);
			tipstoast.setText(Html.fromHtml("Scroll to find <b>'AIO Battery Super Optimize'</b> and turn it on"));
			dialog = new ChiLunDialog(OBS.getInstance(), R.style.Dialog_Fullscreen);
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
			dialog.setCanceledOnTouchOutside(true);
			String version = PhoneVersion.GetVersion();
			// If usage access is still missing, no list is built here; onRestart builds it after
			// the user returns. If the permission check throws, the process-based list is used
			// instead.
			if ("5".equals(version)||"6".equals(version)) {
				try {
					if (!PhoneVersion.needPermissionForBlocking(this)) {
						AsnycDataTwo();
					}
				} catch (Exception e) {
					setData();
				}

			} else {
				setData();
			}
		}
	}
	@Override
	public void onRestart() {
		super.onRestart();
		// Back from an App-info screen during the run the list is kept, as in SavePowerActivity.
		if (list.size() != 0) {
			return;
		}
		String version = PhoneVersion.GetVersion();
		if ("5".equals(version)||"6".equals(version)) {
			if (!PhoneVersion.needPermissionForBlocking(this)) {
				if(SharedPreferencesConfig.GetIsOn(DeepCleanActivity.this)){
					AsnycDataTwo();
				}else{
					
					dialogserverce.getWindow().setType(
							WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
					dialogserverce.show();
				}
			}else{
				finish();
			}	
		} else {
			finish();
		}
		
	}

	

	/**
	 * Looks back 3 days: 1000*60*60*24*3 = 259,200,000 ms, which still fits in an int. Packages
	 * are visited newest first. Names containing "google", the store package, this app, system
	 * apps, ignored packages and duplicates are skipped. Uninstalled packages drop out through
	 * NameNotFoundException.
	 */
	private void AsnycDataTwo() {
		new Thread() {
			public void run() {
				long ts = System.currentTimeMillis();
				RecentUseComparator mRecentComp = new RecentUseComparator();
				UsageStatsManager mUsageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
				List<UsageStats> usageStats = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, ts - 1000 * 60 * 60 * 24 * 3, ts);
				Collections.sort(usageStats, mRecentComp);
				for (UsageStats pn : usageStats) {
					if (!pn.getPackageName().contains("google") && !pn.getPackageName().equals("com.android.vending")) {
						if (!pn.getPackageName().equals("com.dormera.battery")) {
							try {
								ApplicationInfo appinfo = pManager.getApplicationInfo(pn.getPackageName(), 0);
								if ((appinfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !dao.find(pn.getPackageName()) && !isCunZai(pn.getPackageName())) {
									Info info1 = new Info();
									info1.setPackagename(pn.getPackageName());
									info1.setIcon(pManager.getApplicationIcon(pn.getPackageName()));
									list.add(info1);
								}
							} catch (final NameNotFoundException e) {
							}
						}
					}
				}
				// list is filled off the UI thread, and the handler reads it only after message
				// 100.
				handler.sendEmptyMessage(100);
			}
		}.start();
	}

	/**
	 * Linear scan of list; returns true if any entry has the same package name.
	 */
	private boolean isCunZai(String packagename) {
		boolean result = false;
		if (list != null && list.size() != 0) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getPackagename().equals(packagename)) {
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * Returns true only when a running process name equals processName exactly. A process named with a
	 * suffix such as ":remote" does not match.
	 */
	public static boolean isBackground(Context context, String processName) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// 获得当前运行的进程
		List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		for (RunningAppProcessInfo appProcess : appProcesses) {
			// 找到对应的进程
			if (appProcess.processName.equals(processName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Keeps non-system, non-ignored apps that have a running process named after the package.
	 */
	private void setData() {
		new Thread() {
			public void run() {
				PackageManager pm = getPackageManager();
				// 获得手机里所有已经安装的程序，要理解为什么包含了没有安装的程序需要查看相关API。
				List<ApplicationInfo> ai = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
				for (int i = 0; i < ai.size(); i++) {
					ApplicationInfo info = ai.get(i);
					if ((ai.get(i).flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !dao.find(ai.get(i).packageName)) {
						Info info1 = new Info();
						// 程序名
						info1.setName(pm.getApplicationLabel(ai.get(i)).toString());
						// 程序图标
						info1.setIcon(ai.get(i).loadIcon(pm));
						// 程序包名
						info1.setPackagename(ai.get(i).packageName);
						if (isBackground(DeepCleanActivity.this, ai.get(i).packageName)) {
							list.add(info1);
						}
						if (ai.get(i).packageName.equals("com.dormera.battery")) {
							// Removes the same object that was just added; nothing changes if it
							// was never added.
							list.remove(info1);
						}
					}

				}
				handler.sendEmptyMessage(100);
			};
		}.start();
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		running = false;
	}

	static class RecentUseComparator implements Comparator<UsageStats> {

		@Override
		public int compare(UsageStats lhs, UsageStats rhs) {
			// Sorts newest first; equal last-used times compare as 0.
			return (lhs.getLastTimeUsed() > rhs.getLastTimeUsed()) ? -1 : (lhs.getLastTimeUsed() == rhs.getLastTimeUsed()) ? 0 : 1;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(mPageName);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(mPageName);
	}
}
