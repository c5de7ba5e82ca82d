/*
 * Hosts the app's five-tab main screen and its start-up side work. onCreate bumps a launch counter
 * in preferences, builds a ViewPager of five fragments kept in step with five radio buttons,
 * starts three services and spawns a thread that fetches a remote JSON config. That config can
 * start a repeating timer that posts to handlertimer to load interstitial ads, and can pass a
 * GameInfosVersionModel to handlerVersion. handlerVersion shows an update dialog and, 15 seconds
 * later, has handlertimer show a promotion dialog. onResume and onPause toggle windowFocus and
 * adAllowed, which both handlers check, so dialogs and ads appear only while the screen is in
 * front.
 */
package com.dormera.battery;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.dormera.battery.activity.DeepCleanActivity;
import com.dormera.battery.activity.MyConfig;
import com.dormera.battery.adapter.MyFragmentPagerAdapter;
import com.dormera.battery.entity.GameInfosVersionModel;
import com.dormera.battery.fragment.ChargeFragment;
import com.dormera.battery.fragment.ModeTabFragment;
import com.dormera.battery.fragment.RankFragment1;
import com.dormera.battery.fragment.RepairFragment;
import com.dormera.battery.fragment.SaveFragment;
import com.dormera.battery.service.BatteryInfoService1;
import com.dormera.battery.service.LockScreenService;
import com.dormera.battery.service.LowPowerNotificationService;
import com.dormera.battery.util.LauncherUtil;
import com.dormera.battery.util.PhoneVersion;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;
import com.garnorio.material.dialog.LAlertDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.melvavio.utils.SharedPreferencesConfig;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener,
		AdListener {
	/**
	 * Assigned in onCreate to the most recently created instance.
	 */
	public static MainActivity instance = null;

	private RadioButton btSave;
	private RadioButton btCharge;
	private RadioButton btRepair;
	private RadioButton btMode;
	private RadioButton btRank;

	private InterstitialAd interstitial;
	private Timer timer = new Timer();// the interstitial timer, cancelled in onDestroy
	/**
	 * Set true in onResume and false in onPause; timer ticks that arrive while it is false are
	 * dropped, not queued.
	 */
	private boolean adAllowed = false;// 判断插屏广告的条件

    /**
     * Mirrors the resume state rather than real window focus. handlerVersion checks it, so an
     * update message that arrives while paused is discarded, together with the promotion check it
     * would have scheduled.
     */
    private boolean windowFocus = true;

	private ViewPager mPager;

	private boolean schedule;
	private boolean charge;
	private boolean repair;
	private int pingfen;
	private int fankui;
	/**
	 * Launch count, read and incremented by count() in onCreate before neitui() starts, so the
	 * background thread sees the current launch number.
	 */
	private int record;

	private SaveFragment fragmentSave;
	private ChargeFragment fragmentCharge;
	private RepairFragment fragmentRepair;
	private RankFragment1 fragmentRank1;
	private ModeTabFragment fragmentMode;
	private Intent intentNoti;
	private ArrayList<Fragment> fragmentsList;
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;
	PackageInfo packageInfo;

	private Resources resources;

	protected BatteryInfoService1 batteryinfoservice;

	// ---------------------------------------------------消息推送定义的参数
	/** 是否在前台 */
	public static boolean isForeground = false;
	/**
	 * Package name from the first promotion entry; handlertimer's 10000 case skips the promotion
	 * when this is null or empty.
	 */
	private String ntId;
	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	// ----------------------------------------------------------添加shortcuts的参数
	public static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// -------------------------------------------友盟更新注册
		UmengUpdateAgent.update(this);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setUpdateCheckConfig(false);

		instance = this;
		setContentView(R.layout.activity_main1);

		// -------------------------------------------添加到shortcut
		if (!("5".equals(PhoneVersion.GetVersion())
				|| "6".equals(PhoneVersion.GetVersion()) || hasShortcut(this))) {
			// The shortcut is created only when PhoneVersion reports neither "5" nor "6" and the
			// launcher has no shortcut with this title yet.
			createShortCut();
			MobclickAgent.onEvent(MainActivity.this, "shortcuts");// 将添加到shortcuts设为事件
		}

		SharedPreferencesConfig.SetAPPIsAlive(this, true);

		resources = this.getResources();
		//计数框架
		sharedPreferences = getSharedPreferences("countName",
				Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		// count() must run before neitui(), because the background thread reads record to decide
		// whether to show any dialog.
		count();
		initView();
		// 启动service
		Intent intent = new Intent(this, BatteryInfoService1.class);
		this.startService(intent);
		Intent intent1 = new Intent(this, LockScreenService.class);
		this.startService(intent1);
		intentNoti = new Intent(this, LowPowerNotificationService.class);
		this.startService(intentNoti);
		neitui();
	}

	// -------------------------添加到shortcuts

	private void createShortCut() {
		// Broadcasts the launcher install-shortcut intent. The shortcut opens DeepCleanActivity
		// rather than this screen, with its label and icon taken from the shortcutname resources,
		// and the "duplicate" extra set to false.
		Intent shortcutintent = new Intent(ACTION_INSTALL_SHORTCUT);
		// 是否允许重复创建
		shortcutintent.putExtra("duplicate", false);
		// 快捷方式的标题
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources()
				.getString(R.string.shortcutname));
		// 快捷方式的图标
		Parcelable icon = Intent.ShortcutIconResource.fromContext(
				getApplicationContext(), R.drawable.shortcutname);
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
		// 快捷方式的动作
		Intent intent = new Intent(getApplicationContext(),
				DeepCleanActivity.class);
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
		sendBroadcast(shortcutintent);
	}
	/**
	 * 是否已经添加快捷方式
	 */
	public static boolean hasShortcut(Context cx) {
		// Queries the launcher's content provider, whose authority comes from LauncherUtil, for
		// rows whose title equals the shortcut name; any row means the shortcut exists. Any
		// exception, such as a provider that cannot be read, is swallowed and yields false, so the
		// caller goes on to create the shortcut.
		boolean result = false;
		
		try {
			// 快捷方式的名称
			String title = cx.getString(R.string.shortcutname);
			String uriStr = LauncherUtil.getAuthorityFromPermission(cx);
			Uri CONTENT_URI = Uri.parse(uriStr);
			Cursor c = cx.getContentResolver().query(CONTENT_URI, null,
					"title=?",
					new String[] { title }, null);

			// 如果大于0，说明已经存在快捷方式

			if (c != null && c.getCount() > 0) {
				result = true;
			}
			if (c != null) {
				c.close();
			}

		} catch (Exception e) {
			e.printStackTrace();

		}

		return result;

	}

	// -------------------------------进行推送获取信息
	public int status;
	GameInfosVersionModel info;
	public int in_control;

	/**
	 * Runs once per onCreate on a plain thread and waits 2 s before the request. All UI work is
	 * handed to the handlers. Any exception from the network, the JSON or number parsing ends the
	 * run silently.
	 */
	private void neitui() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				Log.v("version", "11111111getversion");
				HttpURLConnection conn = null;
				try {
					Thread.sleep(2000);
					String path = "http://api.example/gonglue_xilie/ping.php?id=com.dormera.battery&version=1.1.0&is_android=1";
					Log.e("wwwww", path + "----------------");
					URL url = new URL(path);
					conn = (HttpURLConnection) url
							.openConnection();
					conn.setConnectTimeout(60000);
					conn.setRequestMethod("GET");

					// A non-200 response leaves everything off: no ad timer and no dialogs.
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						InputStream inputStream = conn.getInputStream();
						StringBuffer sb = new StringBuffer();
						String line;

						BufferedReader reader = new BufferedReader(
								new InputStreamReader(inputStream));

						// Lines are joined without separators, which does not affect JSON parsing
						// of the body.
						while ((line = reader.readLine()) != null) {
							sb.append(line);
						}
						JSONObject object = new JSONObject(sb.toString());

						status = object.getInt("status");
						in_control = object.getInt("in_control");
						Log.v("version", "22222222status:" + status);
						Log.v("version", "3333333in_control" + in_control);
						// Only status 1 with in_control 0 continues; any other pair leaves ads and
						// dialogs off for this launch.
						if (status == 1 && in_control == 0) {
							GameInfosVersionModel info = new GameInfosVersionModel();

							info.setUpdatePath(object.getString("update_url"));
							// The interval arrives as a string of seconds: "30" becomes 30000 ms.
							// A non-numeric value throws here, and the outer catch ends the whole
							// run.
							MyConfig.big_ad_interval = Integer
									.parseInt(object
											.getString("big_ad_interval"))
									* 1000;
							Log.v("fdfd", "dd" + MyConfig.big_ad_interval);
							// A value of "0" means no interstitial timer. Otherwise the first tick
							// fires at once and then once per interval.
							if (!object.getString("big_ad_interval").equals("0")) {
								Log.v("version", "3333");
								// TimerTask runs on the Timer's own thread, so it only posts
								// what=20. handlertimer was created on the main thread and does
								// the UI work.
								TimerTask task = new TimerTask() {
									@Override
									public void run() {

										Message mymsg = new Message();
										mymsg.what = 20;
										handlertimer.sendMessage(mymsg);
									}
								};

								timer.schedule(task, 0,
										MyConfig.big_ad_interval);
							}

							Boolean has_neitui = false;// 内推
							Boolean has_update = false;

							// A missing or malformed neitui_list is caught here, so the update
							// fallback below still runs. Only the first entry of the list is used.
							try {
								JSONArray array = object
										.getJSONArray("neitui_list");
								if (array.length() > 0) {
									Log.v("wwwww", "has=========" + array.length());
									has_neitui = true;

									JSONObject object2 = array.getJSONObject(0);
									info.setNtTitle(object2
											.getString("headline"));// 标题
									info.setNtMsg(object2
											.getString("description"));// 内容
									info.setPicPath(object2
											.getString("thumb_url")); // 图片地址
									info.setNtPath(object2.getString("url")); // 推送的链接
									info.setNtId(object2
											.getString("url_scheme"));// 推送应用的包名

									Log.v("version", "44444");
								} 
							}catch(Exception e) {
							}
							// An update is offered only when there is no promotion and update_url
							// is non-empty. In that case the link kept for the promotion step is
							// the update URL.
							if(has_neitui==false&&!object.getString("update_url").equals(""))
							{
								has_update=true;
								info.setNtPath(object.getString("update_url")); // 更新的下载地址
								Log.v("version", "55555");
								}
							Log.e("www", "record="+record);
							// Dialogs appear only on even-numbered launches: record 1 skips,
							// record 2 shows, record 3 skips.
							if (record%2==0&&(has_neitui || has_update)) {
								handlerVersion
										.sendMessage(handlerVersion
												.obtainMessage(UPDATE_TAG,
														info));
								Log.v("version", "66666");
							}
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}).start();
	}

	/**
	 * Message code that carries a GameInfosVersionModel from the network thread to handlerVersion.
	 */
	public static final int UPDATE_TAG = 0x234;
	private String newVersionUrl = "";

	/**
	 * Created during field initialisation on the main thread, so its messages run on the UI
	 * thread. Messages are ignored while windowFocus is false.
	 */
	Handler handlerVersion = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			Log.v("wwwww", "564===============" + windowFocus);
			if (msg.what == UPDATE_TAG && windowFocus) {

				// Kept in the field so that handlertimer's 10000 case can read the promotion data
				// later.
				info = (GameInfosVersionModel) msg.obj;
				ntId = info.getNtId();
				Log.e("wwwww", "ntId=" + ntId);
				newVersionUrl = info.getUpdatePath();
				// With an empty update path no dialog is shown, but the promotion check below is
				// still scheduled.
				if (newVersionUrl.equals(""))
					;
				else {
					// Errors while building or showing the dialog, for example when the activity
					// is finishing, are swallowed.
					try {
						new LAlertDialog.Builder(MainActivity.this)
								.setIcon(R.drawable.icon_update)
								.setTitle(
										resources
												.getString(R.string.update_dialog_title))
								.setMessage(
										resources
												.getString(R.string.update_dialog_msg))
								.setPositiveButton("OK",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();

												// 优先用应用商店打开，失败则用浏览器下载
												try {
													Intent launchIntent = getPackageManager()
															.getLaunchIntentForPackage(
																	"com.android.vending");
													ComponentName comp = new ComponentName(
															"com.android.vending",
															"com.google.android.finsky.activities.LaunchUrlHandlerActivity");
													launchIntent
															.setComponent(comp);
													launchIntent
															.setData(Uri
																	.parse("market://details?id=com.dormera.battery"));
													startActivity(launchIntent);
												} catch (Exception e) {
													startActivity(new Intent(
															Intent.ACTION_VIEW,
															Uri.parse("http://apktop.downloadatoz.com/upload_swf/com.freeapp.batterysaver.apk")));
												}

											}
										})
								.setNegativeButton("Cancel",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										}).show();
					} catch (Exception e) {
					}
				}
				// ---------------------------15秒后再判断通知
				Message mymsg = new Message();
				mymsg.what = 10000;
				handlertimer.sendMessageDelayed(mymsg, 15000);
				Log.v("ppp", "10000");
			}
		}
	};

	/**
	 * Handles two codes: 20 from the ad timer and 10000 from handlerVersion.
	 */
	Handler handlertimer = new Handler() {

		@Override
		public void handleMessage(final Message mymsg) {
			switch (mymsg.what) {

			// A tick that arrives while paused is dropped; the next tick tries again.
			case 20:
				if (adAllowed) {
					Log.e("asd", "adadad");
					show_big_ad();
				}
				break;
			case 10000:

				if (ntId == null || "".equals(ntId)) {

				} else {

					Log.e("wwwww", "neitui------------------------");
					try {
						// getPackageInfo throws NameNotFoundException for a package that is not
						// installed. The resulting null means "not installed", which is the only
						// case in which the promotion is shown.
						packageInfo = getPackageManager().getPackageInfo(ntId,
								0);
					} catch (PackageManager.NameNotFoundException e1) {
						packageInfo = null;
						e1.printStackTrace();
					}

					final String ntPath = info.getNtPath();
					Log.e("wwww", "ntPath=" + ntPath);
					// The promotion needs both an uninstalled target and a non-empty link; OK
					// opens the link with ACTION_VIEW.
					if (packageInfo == null && ntPath != null
							&& !"".equals(ntPath)) {
						String ntTitle = info.getNtTitle();
						String ntMsg = info.getNtMsg();
						try {
							new LAlertDialog.Builder(MainActivity.this)
									.setTitle(ntTitle)
									.setMessage(ntMsg)
									.setPositiveButton(
											"OK",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													dialog.dismiss();
													Uri uri = Uri
															.parse(ntPath);
													Intent intent = new Intent(
															Intent.ACTION_VIEW,
															uri);
													startActivity(intent);
												}
											})
									.setNegativeButton(
											"Cancel",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													dialog.dismiss();
												}
											}).show();
						} catch (Exception e) {

						}
					}
				}
				break;
			}
			super.handleMessage(mymsg);
		}

		


		// Builds a new interstitial on every tick and replaces the field, so onReceiveAd shows
		// only the newest one. The activity is the ad listener.
		private void show_big_ad() {
			Log.v("lll",""+MyConfig.to_show_big_ad());
			interstitial = new InterstitialAd(MainActivity.this,
					"ca-app-pub-0000000000000000/0000000000");
			AdRequest adRequest = new AdRequest();
			interstitial.loadAd(adRequest);
			interstitial.setAdListener(MainActivity.this);
		}
	};

	// =============================下面是所有的初始化

	private ServiceConnection serviceConnection = new ServiceConnection() {

		/**
		 * ★★获取服务对象时的操作★★
		 */
		public void onServiceConnected(ComponentName name, IBinder service) {
			batteryinfoservice = (BatteryInfoService1) service;

		}

		/**
		 * ☆☆无法获取到服务对象时的操作☆☆
		 */
		public void onServiceDisconnected(ComponentName name) {
			batteryinfoservice = null;

		}
	};

	// --------------------------------------初始化页面视图
	private void initView() {

		// Order matters. Page indices 0 save, 1 charge, 2 repair, 3 mode and 4 rank must match
		// radio0 to radio4, the MyOnClickListener indices, the onPageSelected cases and
		// fragmentsList below, so change them all together.
		btSave = (RadioButton) findViewById(R.id.radio0);
		btCharge = (RadioButton) findViewById(R.id.radio1);
		btRepair = (RadioButton) findViewById(R.id.radio2);
		btMode = (RadioButton) findViewById(R.id.radio3);
		btRank = (RadioButton) findViewById(R.id.radio4);

		mPager = (ViewPager) findViewById(R.id.viewpager1);
		btSave.setOnClickListener(new MyOnClickListener(0));
		btCharge.setOnClickListener(new MyOnClickListener(1));
		btRepair.setOnClickListener(new MyOnClickListener(2));
		btMode.setOnClickListener(new MyOnClickListener(3));
		btRank.setOnClickListener(new MyOnClickListener(4));

		fragmentsList = new ArrayList<Fragment>();
		fragmentSave = new SaveFragment();
		fragmentCharge = new ChargeFragment();
		fragmentRepair = new RepairFragment();
		fragmentRank1 = new RankFragment1();
		fragmentMode = new ModeTabFragment();

		fragmentsList.add(fragmentSave);
		fragmentsList.add(fragmentCharge);
		fragmentsList.add(fragmentRepair);
		fragmentsList.add(fragmentMode);
		fragmentsList.add(fragmentRank1);

		mPager.setCurrentItem(0);
		MobclickAgent.onEvent(this, "save_show");
		mPager.setAdapter(new MyFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentsList));
		// A limit of 4 keeps all five pages in memory, so no fragment is destroyed when switching
		// tabs.
		mPager.setOffscreenPageLimit(4);

		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	// ///// 计数////////
	private void count() {
		// On the first run the default 0 is read and 1 is stored. commit writes synchronously
		// before onCreate continues.
		record = sharedPreferences.getInt("key_record", 0);
		record++;
		editor.putInt("key_record", record);
		editor.commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
	}

	boolean firstBackPress = true;

	/**
	 * The first back press shows a toast and opens a 5 s window. A second press within that window
	 * sends the user to the home screen instead of finishing the activity, so the activity and its
	 * timer stay alive. Back is always consumed.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (firstBackPress) {

				Toast.makeText(
						this.getApplication(),
						getResources().getString(R.string.back_again),
						Toast.LENGTH_SHORT).show();
				firstBackPress = false;

				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						firstBackPress = true;
					}
				}, 5000);

			} else if (!firstBackPress) {
				Intent home = new Intent(Intent.ACTION_MAIN);
				home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				home.addCategory(Intent.CATEGORY_HOME);
				startActivity(home);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// ----这里判断一下方式，看是否要跳转
	@Override
	public void onResume() {
		super.onResume();
		Log.i("log", "onResume");
		   // Flags set elsewhere ask for a tab on return, and each is cleared after use so the
		   // jump happens once. The checks run charge, repair, rank, so if several flags are set,
		   // rank wins.
		   if(SharedPreferencesConfig.GetCharge(this))
		   {
		     mPager.setCurrentItem(1);
		     btCharge.setChecked(true);
                 SharedPreferencesConfig.SetCharge(this, false);

		   }
		   
		   if(SharedPreferencesConfig.GetRepair(this))
		   {
		     mPager.setCurrentItem(2);
		     btRepair.setChecked(true);
                  SharedPreferencesConfig.SetRepair(this, false);
		   }
		   if(SharedPreferencesConfig.GetRank(this))
		   {
		     mPager.setCurrentItem(4);
		     btRank.setChecked(true);
              SharedPreferencesConfig.SetRank(this, false);
		   }
		
		// Re-enables the handlers' dialog and ad paths now that the screen is in front.
		isForeground = true;
		windowFocus = true;
		adAllowed = true;
		JPushInterface.onResume(this);
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("MainActivity");
		Log.v("wwww", "Main onResume");
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paused: later update messages and ad ticks are ignored until the next onResume.
		isForeground = false;
		windowFocus = false;
		adAllowed = false;
		JPushInterface.onPause(this);
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("MainActivity");
		Log.v("wwww", "Main OnPaues");
	}

	@Override
	protected void onDestroy() {
		// Stops further ad ticks; a cancelled Timer cannot be scheduled again.
		timer.cancel();
		super.onDestroy();
	}

	@Override
	public void onReceiveAd(Ad ad) {

		// Only the latest request is shown; an older request that finishes later is ignored.
		if (ad == interstitial) {
			interstitial.show();
		}

	}

	@Override
	public void onDismissScreen(Ad ad) {

	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {

	}

	@Override
	public void onLeaveApplication(Ad ad) {

	}

	@Override
	public void onPresentScreen(Ad ad) {

	}

	/**
	 * index is the page position. A click logs analytics events and then jumps without animation;
	 * onPageSelected keeps the radio buttons in sync.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {

			if (index == 0) {
				MobclickAgent.onEvent(MainActivity.this, "save_click");
				MobclickAgent.onEvent(MainActivity.this, "save_show");
			}

			if (index == 1) {
				MobclickAgent.onEvent(MainActivity.this, "charge_click");
				MobclickAgent.onEvent(MainActivity.this, "charge_show");

			}

			if (index == 2) {
				MobclickAgent.onEvent(MainActivity.this, "repair_click");
				MobclickAgent.onEvent(MainActivity.this, "repair_show");
			}
			if (index == 3) {
				MobclickAgent.onEvent(MainActivity.this, "mode_click");
				MobclickAgent.onEvent(MainActivity.this, "save_mode");

			}

			if (index == 4) {
				MobclickAgent.onEvent(MainActivity.this, "rank_click");
				MobclickAgent.onEvent(MainActivity.this, "rank_show");
			}

			mPager.setCurrentItem(index, false);
		}

	}

	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {

			// Keeps the radio buttons in step with swipes and logs one analytics event per page.
			// The cases follow fragmentsList order.
			switch (position) {
			case 0:
				btSave.setChecked(true);
				MobclickAgent.onEvent(MainActivity.this, "save_show");
				break;
			case 1:
				btCharge.setChecked(true);
				MobclickAgent.onEvent(MainActivity.this, "charge_show");
				break;
			case 2:
				btRepair.setChecked(true);
				MobclickAgent.onEvent(MainActivity.this, "repair_show");
				break;
			case 3:
				btMode.setChecked(true);
				MobclickAgent.onEvent(MainActivity.this, "save_mode");
				break;
			case 4:
				btRank.setChecked(true);
				MobclickAgent.onEvent(MainActivity.this, "rank_show");
				break;
			}

		}

	}

}
