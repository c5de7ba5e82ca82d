/*
 * Runs the battery home screen: a level ring with estimated remaining times, a ranking of the top
 * energy-using apps, quick toggles for Wi-Fi, screen timeout, brightness, ring or vibrate and
 * Bluetooth, a chart of today's battery readings, an optimize entry point and a native ad block.
 * onCreateView wires every view and starts all of this. The battery broadcast receiver drives the
 * ring and the time tables. A worker thread builds the app ranking and hands it to the main-thread
 * handler with message 500. optimize() and onResume() share a saved flag so the optimize screen
 * opens once usage access has been granted in Settings. Both receivers registered on the activity
 * in onCreateView are unregistered in onDestroy.
 */
package com.dormera.battery.fragment;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dormera.battery.MainActivity;
import com.dormera.battery.R;
import com.dormera.battery.activity.BatteryDetailsActivity;
import com.dormera.battery.activity.ChapingActivity;
import com.dormera.battery.activity.OptimizedActivity;
import com.dormera.battery.activity.SavePowerActivity;
import com.dormera.battery.activity.SettingActivity;
import com.dormera.battery.application.OBS;
import com.dormera.battery.dialog.Version5Dialog;
import com.dormera.battery.dialog.Version5Dialog3;
import com.dormera.battery.dialog.Version5DialogTwo;
import com.dormera.battery.entity.Bean;
import com.dormera.battery.entity.CurrentPower;
import com.dormera.battery.indicator.AVLoadingIndicatorView;
import com.dormera.battery.util.DateUtils;
import com.dormera.battery.util.DensityUtil;
import com.dormera.battery.util.FBAdTool;
import com.dormera.battery.util.LightnessControl;
import com.dormera.battery.util.PhoneVersion;
import com.dormera.battery.util.ShowGooglePlay;
import com.dormera.battery.view.ChartView;
import com.dormera.battery.view.RoundProgressBar;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.garnorio.material.dialog.LAlertDialog;
import com.garnorio.material.widget.LFrameLayout;
import com.garnorio.material.widget.LImageButton;
import com.umeng.analytics.MobclickAgent;
import com.melvavio.utils.SharedPreferencesConfig;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Random;

import vn.brilazo.obs.andriod.batterystats2.service.ICounterService;
import vn.brilazo.obs.andriod.batterystats2.service.UidInfo;
import vn.brilazo.obs.andriod.batterystats2.util.SystemInfo;

/**
 * Acts as the click listener for the toggle buttons and the popup menu items through one id
 * switch. It is also the listener for its own native ad load.
 */
public class SaveFragment extends Fragment implements OnClickListener, AdListener {
	private Button wifi, shiju, liangdu, zhengdong, lanya;
	private LImageButton optimize, bt_More, bt_Shangdian;
	private WifiManager wm;
	private ConnectivityManager cm;
	private PopupWindow mWindow;
	private TelephonyManager telephonyManager;
	private BluetoothAdapter mBluetoothAdapter;
	private AudioManager mAudioManager;
	private LocationManager manager;
	/**
	 * max and current are the ring stream's maximum and current volume, read once in onCreateView.
	 * max is what the vibrate toggle restores.
	 */
	private int max, current;
	/**
	 * vibrateStep is the vibrate button's position in its cycle, 0, 1 or 2, kept only in memory.
	 */
	private int i = 0, x = 0, vibrateStep = 0;
	/**
	 * Static, so every instance of this fragment shares one count-up value and one running flag.
	 */
	private static int cont = 0;
	private static volatile boolean countingUp = false;
	/**
	 * Written on the main thread by the battery receiver and read by the count-up threads as the
	 * value they stop at.
	 */
	private int intLevel;
	protected int intScale;
	private TextView tv_time_h, tv_time_m, tv_lashen;
	private TextView tv_call_h, tv_call_m;
	private TextView tv_music_h, tv_music_m;
	private TextView tv_wifi_h, tv_wifi_m;
	private TextView tv_movies_h, tv_movies_m;
	private TextView tv_plane_h, tv_plane_m;
	private RoundProgressBar rp, rp_20, rp_50;
	private Animation circle_animation, back_animation;
	// Apps below this share (percent) of the total energy are not listed
	private static final double HIDE_UID_THRESHOLD = 0.1;

	private RelativeLayout rl, rl_la, rl_lashen, rl_fb;
	private TextView tv_liwu_count;
	private RelativeLayout rv_liwu_count;
	private AVLoadingIndicatorView av_loading;

	private LinearLayout ll_banner, ll_rank;
	/**
	 * Thresholds from 98 down to 2 in steps of 2, so index k holds 98 - 2k: battery[0] is 98,
	 * battery[24] is 50 and battery[48] is 2. The time tables test them from index 48 up to 0.
	 */
	private int[] battery = { 98, 96, 94, 92, 90, 88, 86, 84, 82, 80, 78, 76,
			74, 72, 70, 68, 66, 64, 62, 60, 58, 56, 54, 52, 50, 48, 46, 44, 42,
			40, 38, 36, 34, 32, 30, 28, 26, 24, 22, 20, 18, 16, 14, 12, 10, 8,
			6, 4, 2 };
	private ImageView iv_fb;
	private TextView tv_fb_title, tv_fb_body, tv_fb_bt;
	private LinearLayout ll_fb;
	/**
	 * The ad this fragment requests itself, compared by identity in onAdLoaded so that only its
	 * own load result is used.
	 */
	private NativeAd nativeAd;
	private ChartViewBroadcastReceiver chartviewreceiver;
	private ChartView chartview;
	private ChartView cv;
	private LinearLayout llDetails;
	private boolean isVisible = true;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private boolean yindao;

	private Version5Dialog version5Dialog;
	private Version5Dialog3 version5Dialog3;
	private Version5DialogTwo version5Dialog2;

	private TextView tv_rank_name_1, tv_rank_1, tv_power_1, tv_rank_name_2,
			tv_rank_2, tv_rank_name_3, tv_rank_3;
	private ImageView iv_rank_1, iv_rank_2, iv_rank_3;
	private LinearLayout ll_pro, ll_rank_content;

	private Bean bean;
	/**
	 * Filled by the setData worker thread and read by the handler only after message 500 arrives,
	 * so it is complete by the time the handler reads it.
	 */
	private List<Bean> list = new ArrayList<Bean>();
	private ICounterService mCounterService;
	private DbUtils db;
	private List<CurrentPower> listData = new ArrayList<CurrentPower>();
	private String currentDate;
	/**
	 * One chart slot per time index, 0 to 24. setChartView fills it and passes it to the chart
	 * view.
	 */
	private String[] data;

	/**
	 * Builds the whole screen. The order matters: the rank views must exist before setData starts,
	 * the database and data array must exist before setChartView, and tv_lashen must be found
	 * before the guide animation can end.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_save, null);

		preferences = getActivity().getSharedPreferences("yindao",
				Context.MODE_PRIVATE);
		editor = preferences.edit();

		// Its only action is closing itself on the got-it view.
		version5Dialog2 = new Version5DialogTwo(getActivity(),
				R.style.CustomDialog4, new OnClickListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.textViewgot2:
							version5Dialog2.dismiss();
							break;
						}
					}
				});

		version5Dialog3 = new Version5Dialog3(getActivity(),
				R.style.CustomDialog4, new OnClickListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.dialog3_rl:
							version5Dialog3.dismiss();
							break;
						}
					}
				});

		// Typed as a system alert so it can appear on top of the Settings screen opened from
		// version5Dialog.
		version5Dialog3.getWindow().setType(
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

		// The usage-access prompt shown by optimize(). Cancel just closes it. Got-it closes it,
		// opens the usage access settings and then may show version5Dialog3 as a guide over them.
		version5Dialog = new Version5Dialog(getActivity(),
				R.style.CustomDialog4, new OnClickListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.bt_cancel1:
							version5Dialog.dismiss();
							break;

						case R.id.bt_gotit1:
							version5Dialog.dismiss();

							Intent intent = new Intent(
									Settings.ACTION_USAGE_ACCESS_SETTINGS);
							startActivity(intent);

							// Only a system alert shows over Settings, and it needs the right to
							// draw over other apps, which a user can refuse from Android 6 on.
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
									|| Settings.canDrawOverlays(getActivity())) {
								version5Dialog3.show();
							}

							break;
						}
					}
				});
		// Shown over this screen, so an application window: a system alert would need the right
		// to draw over other apps.
		version5Dialog.getWindow().setType(
				WindowManager.LayoutParams.TYPE_APPLICATION);

		// Must run before setData, because the handler that setData triggers writes straight into
		// the rank views found here.
		initRank(view);
		// setData's worker thread reads mCounterService, so it has to be assigned before the
		// thread starts.
		mCounterService = OBS.getInstance().getCounterService();
		setData();

		rl = (RelativeLayout) view.findViewById(R.id.rl_battery_history);
		cv = (ChartView) view.findViewById(R.id.chartview);
		// Opens the local database holding the CurrentPower rows that setChartView reads.
		db = DbUtils.create(getActivity(), "AIOBattery");
		// 25 slots, so a row's time index has to be between 0 and 24.
		data = new String[25];
		setChartView();

		wifi = (Button) view.findViewById(R.id.wifi);
		shiju = (Button) view.findViewById(R.id.shiju);
		liangdu = (Button) view.findViewById(R.id.liangdu);
		zhengdong = (Button) view.findViewById(R.id.zhengdong);
		lanya = (Button) view.findViewById(R.id.lanya);
		optimize = (LImageButton) view.findViewById(R.id.bt_optimize);
		bt_More = (LImageButton) view.findViewById(R.id.setwallpaper);
		bt_Shangdian = (LImageButton) view.findViewById(R.id.setshangdian);

		tv_liwu_count = (TextView) view.findViewById(R.id.tv_liwu_count);
		rv_liwu_count = (RelativeLayout) view.findViewById(R.id.rv_liwu_count);
		av_loading = (AVLoadingIndicatorView) view
				.findViewById(R.id.av_loading);

		// nextInt(4) gives 0 to 3, so the badge shows one of "1" to "4" while the loading
		// indicator runs.
		Random random = new Random();
		int index = random.nextInt(4);
		String[] arr2 = { "1", "2", "3", "4", "5" };
		String liwu_count = String.valueOf(arr2[index]);
		tv_liwu_count.setText(liwu_count);

		// Starts the 3-second delay after which the loading indicator gives way to the gift badge
		// and button.
		checkLiwe();

		tv_time_h = (TextView) view.findViewById(R.id.tv_time_h);
		tv_time_m = (TextView) view.findViewById(R.id.tv_time_m);

		// Played on the guide bubble. When it ends the hint text appears. fillAfter keeps the end
		// state, so the view does not snap back.
		circle_animation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.set_mainbt_circle);
		circle_animation.setFillAfter(true);
		circle_animation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {

				tv_lashen.setVisibility(View.VISIBLE);
			}
		});

		// Played when the guide is dismissed. It hides the hint text as it starts and removes the
		// guide overlay as it ends.
		back_animation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.set_mainbt_back);
		back_animation.setFillAfter(true);
		back_animation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				tv_lashen.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				rl_la.setVisibility(View.GONE);
			}
		});
		// Assigned after the listeners that use it are built. This is safe because no animation
		// starts before this point.
		tv_lashen = (TextView) view.findViewById(R.id.tv_lashen);
		rl_lashen = (RelativeLayout) view.findViewById(R.id.rl_lashen);
		rl_la = (RelativeLayout) view.findViewById(R.id.rl_lasen_dianji);
		rl_la.setOnClickListener(this);

		// The guide shows only once the saved optimize time has passed. Tapping the guide or
		// optimize sets that time 24 hours ahead, so the guide then stays hidden for a day.
		if (System.currentTimeMillis() > SharedPreferencesConfig
				.GetOptimizeTime(getActivity())) {
			rl_la.setVisibility(View.VISIBLE);
			MobclickAgent.onEvent(getActivity(), "guide_show");
			rl_lashen.startAnimation(circle_animation);
		} else

		{
			rl_la.setVisibility(View.GONE);
		}

		iv_fb = (ImageView) view.findViewById(R.id.iv_fb1);
		tv_fb_title = (TextView) view.findViewById(R.id.tv_fb_title1);
		tv_fb_body = (TextView) view.findViewById(R.id.tv_fb_body1);
		ll_fb = (LinearLayout) view.findViewById(R.id.ll_fb1);
		rl_fb = (RelativeLayout) view.findViewById(R.id.rl_fb1);
		tv_fb_bt = (TextView) view.findViewById(R.id.tv_fb_bt1);

		// An ad cached by an earlier load is shown at once, before this fragment's own request
		// completes.
		if (FBAdTool.getInstance().tempAd != null) {
			facebookad(FBAdTool.getInstance().tempAd);
		}

		// Requests a fresh ad. With media cached, onAdLoaded or onError is called back on this
		// fragment.
		nativeAd = new NativeAd(OBS.getInstance(),
				"YOUR_PLACEMENT_ID");

		nativeAd.setAdListener(this);
		nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);

		tv_call_h = (TextView) view.findViewById(R.id.call_h);
		tv_call_m = (TextView) view.findViewById(R.id.call_m);

		tv_music_h = (TextView) view.findViewById(R.id.music_h);
		tv_music_m = (TextView) view.findViewById(R.id.music_m);

		tv_wifi_h = (TextView) view.findViewById(R.id.wifi_h);
		tv_wifi_m = (TextView) view.findViewById(R.id.wifi_m);

		tv_movies_h = (TextView) view.findViewById(R.id.movies_h);
		tv_movies_m = (TextView) view.findViewById(R.id.movies_m);

		tv_plane_h = (TextView) view.findViewById(R.id.plane_h);
		tv_plane_m = (TextView) view.findViewById(R.id.plane_m);

		rp = (RoundProgressBar) view.findViewById(R.id.rp);
		rp_20 = (RoundProgressBar) view.findViewById(R.id.rp_20);
		rp_50 = (RoundProgressBar) view.findViewById(R.id.rp_50);
		ll_banner = (LinearLayout) view.findViewById(R.id.ll_banner);

		// Animates this ring from 0 up to the battery level on a background thread. Each progress
		// step is posted to the ring's own UI thread.
		rp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg) {
				MobclickAgent.onEvent(getActivity(), "round_progress_bar");
				// One count-up at a time, each from 0: a tap while one runs does nothing.
				if (countingUp) {
					return;
				}
				countingUp = true;
				cont = 0;

				new Thread() {
					public void run() {
						super.run();
						// countingUp and cont are static, shared by all three rings and outliving this
						// fragment. The count-up runs until cont reaches intLevel.
						while (countingUp) {
							cont += 1;

							rp.post(new Runnable() {
								@Override
								public void run() {
									rp.setProgress(cont);
								}
							});

							try {
								Thread.sleep(30);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}

							// Within 10 of the level, each step waits 130 ms instead of 30, so the
							// count slows at the end. For intLevel 60, steps 1 to 49 take 30 ms
							// each and steps 50 to 60 take 130 ms each, about 2.9 s in all.
							if (cont >= intLevel - 10) {
								try {
									Thread.sleep(100);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							// The loop ends here. If intLevel is 0 or below, it stops after the
							// first step, with cont at 1.
							if (cont >= intLevel) {
								countingUp = false;
							}
						}
					}
				}.start();
			}
		});

		// Same count-up as the main ring, drawn on the ring shown below 20 percent. It uses the
		// same static flag, so only one ring animates at a time.
		rp_20.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg) {
				MobclickAgent.onEvent(getActivity(), "round_progress_bar");
				if (countingUp) {
					return;
				}
				countingUp = true;
				cont = 0;

				new Thread() {
					public void run() {
						super.run();
						while (countingUp) {
							cont += 1;
							rp_20.post(new Runnable() {
								@Override
								public void run() {
									rp_20.setProgress(cont);
								}
							});
							try {
								Thread.sleep(30);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}

							if (cont >= intLevel - 10) {
								try {
									Thread.sleep(100);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							if (cont >= intLevel) {
								countingUp = false;
							}
						}
					}
				}.start();
			}
		});

		// Same count-up again, drawn on the ring shown from 20 to 49 percent.
		rp_50.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg) {
				MobclickAgent.onEvent(getActivity(), "round_progress_bar");
				if (countingUp) {
					return;
				}
				countingUp = true;
				cont = 0;

				new Thread() {
					public void run() {
						super.run();
						while (countingUp) {
							cont += 1;
							rp_50.post(new Runnable() {
								@Override
								public void run() {
									rp_50.setProgress(cont);
								}
							});
							try {
								Thread.sleep(30);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}

							if (cont >= intLevel - 10) {
								try {
									Thread.sleep(100);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							if (cont >= intLevel) {
								countingUp = false;
							}
						}
					}
				}.start();
			}
		});

		// 注册电池信息接收器
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		// The battery-changed broadcast is sticky, so registering delivers the current state right
		// away. The rings and time tables fill in without waiting for a change.
		getActivity().registerReceiver(mBatInfoReceiver, filter);

		IntentFilter filterchartview = new IntentFilter();
		filterchartview.addAction("com.example.chartview");
		chartviewreceiver = new ChartViewBroadcastReceiver();
		// Any broadcast with this action makes the chart reload from the database.
		getActivity().registerReceiver(chartviewreceiver, filterchartview);

		wm = (WifiManager) getActivity().getSystemService(
				Context.WIFI_SERVICE);
		cm = (ConnectivityManager) getActivity().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		telephonyManager = (TelephonyManager) getActivity().getSystemService(
				Context.TELEPHONY_SERVICE);
		int lightness = LightnessControl.GetLightness(getActivity());
		Log.e("ass", "getLightness=" + lightness);
		mAudioManager = (AudioManager) getActivity().getSystemService(
				Context.AUDIO_SERVICE);
		// Read once here. The vibrate icon below and the vibrate toggle's restore volume both come
		// from these values.
		max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
		current = mAudioManager.getStreamVolume(AudioManager.STREAM_RING);
		Log.e("ass", "max=" + max + "----current=" + current);
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		wifi.setOnClickListener(this);
		shiju.setOnClickListener(this);
		liangdu.setOnClickListener(this);
		zhengdong.setOnClickListener(this);
		lanya.setOnClickListener(this);
		optimize.setOnClickListener(this);
		bt_More.setOnClickListener(this);
		bt_Shangdian.setOnClickListener(this);

		// The icon reflects the current brightness. Automatic mode shows the auto icon. In manual
		// mode, up to 64 shows 25 percent, 65 to 127 shows 50 percent, and 128 to 255 shows 100
		// percent.
		if (getScreenMode(getActivity()) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
			liangdu.setBackgroundResource(R.drawable.light_auto);
		} else if (getScreenBrightness(getActivity()) <= 64) {
			liangdu.setBackgroundResource(R.drawable.light_25percent);
		} else if (getScreenBrightness(getActivity()) <= 127
				&& getScreenBrightness(getActivity()) > 64) {
			liangdu.setBackgroundResource(R.drawable.light_50percent);
		} else if (getScreenBrightness(getActivity()) <= 255
				&& getScreenBrightness(getActivity()) > 127) {
			liangdu.setBackgroundResource(R.drawable.light_100percent);
		}

		// The enabling and disabling states match neither check and keep the layout's icon.
		if (wm.getWifiState() == wm.WIFI_STATE_DISABLED) {
			wifi.setBackgroundResource(R.drawable.wifi_off);
		}
		if (wm.getWifiState() == wm.WIFI_STATE_ENABLED) {
			wifi.setBackgroundResource(R.drawable.wifi_on);
		}
		// Reads the screen-off timeout in milliseconds, with -1 when it is unset. Unset and 15000
		// both show the 15-second icon, and Integer.MAX_VALUE shows the 10-minute icon. A value
		// not listed here, such as the 30 minutes the timeout button can write, keeps the layout's
		// icon.
		long defTimeOut = android.provider.Settings.System.getInt(
				getActivity().getContentResolver(),
				android.provider.Settings.System.SCREEN_OFF_TIMEOUT, -1);
		if (defTimeOut == -1) {
			shiju.setBackgroundResource(R.drawable.timeout_15s);
		}
		if (defTimeOut == Integer.MAX_VALUE) {
			shiju.setBackgroundResource(R.drawable.timeout_10m);
		}
		if (defTimeOut == 15000) {
			shiju.setBackgroundResource(R.drawable.timeout_15s);
		}
		if (defTimeOut == 30000) {

			shiju.setBackgroundResource(R.drawable.timeout_30s);
		}
		if (defTimeOut == 60000) {

			shiju.setBackgroundResource(R.drawable.timeout_1m);
		}
		if (defTimeOut == 120000) {

			shiju.setBackgroundResource(R.drawable.timeout_2m);
		}
		if (defTimeOut == 300000) {

			shiju.setBackgroundResource(R.drawable.timeout_5m);
		}
		if (defTimeOut == 600000) {

			shiju.setBackgroundResource(R.drawable.timeout_10m);
		}

		// A ring volume above 0 shows the vibrate-off icon. A volume of 0 shows vibrate-on.
		if (current > 0) {

			zhengdong.setBackgroundResource(R.drawable.vibrate_off);
		}
		if (current == 0) {

			zhengdong.setBackgroundResource(R.drawable.vibrate_on);
		}
		// A null adapter means the device has no Bluetooth, and the icon is left as laid out.
		// Turning-on and turning-off states change nothing here.
		if (mBluetoothAdapter != null) {
			int state_blue = mBluetoothAdapter.getState();
			if (state_blue == BluetoothAdapter.STATE_OFF) {

				lanya.setBackgroundResource(R.drawable.bluetooth_off);
			}
			if (state_blue == BluetoothAdapter.STATE_ON) {

				lanya.setBackgroundResource(R.drawable.bluetooth_on);
			}
		}

		llDetails = (LinearLayout) view.findViewById(R.id.ll_battery_details);
		// Passes the ten displayed hour and minute strings to the details screen as extras. That
		// screen shows what this fragment currently shows.
		llDetails.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						BatteryDetailsActivity.class);

				String call_h = tv_call_h.getText().toString();
				String call_m = tv_call_m.getText().toString();

				String music_h = tv_music_h.getText().toString();
				String music_m = tv_music_m.getText().toString();

				String video_h = tv_movies_h.getText().toString();
				String video_m = tv_movies_m.getText().toString();

				String internet_h = tv_wifi_h.getText().toString();
				String internet_m = tv_wifi_m.getText().toString();

				String plane_h = tv_plane_h.getText().toString();
				String plane_m = tv_plane_m.getText().toString();

				intent.putExtra("call_h", call_h);
				intent.putExtra("call_m", call_m);
				intent.putExtra("music_h", music_h);
				intent.putExtra("music_m", music_m);
				intent.putExtra("video_h", video_h);
				intent.putExtra("video_m", video_m);
				intent.putExtra("internet_h", internet_h);
				intent.putExtra("internet_m", internet_m);
				intent.putExtra("plane_h", plane_h);
				intent.putExtra("plane_m", plane_m);

				SaveFragment.this.startActivity(intent);
			}
		});
		return view;
	}

	/**
	 * Each call posts a new 3-second timer. onCreateView and onResume can both leave one pending,
	 * and every timer that fires picks a fresh count from "1" to "4" and shows the badge and
	 * button again.
	 */
	private void checkLiwe() {
		new Handler().postDelayed(new Runnable() {
			public void run() {
				Random random = new Random();
				int index = random.nextInt(4);
				String[] arr2 = { "1", "2", "3", "4", "5" };
				String liwu_count = String.valueOf(arr2[index]);
				tv_liwu_count.setText(liwu_count);
				av_loading.setVisibility(View.GONE);
				rv_liwu_count.setVisibility(View.VISIBLE);
				tv_liwu_count.setVisibility(View.VISIBLE);
				bt_Shangdian.setVisibility(View.VISIBLE);
			}
		}, 3000);
	}

	/**
	 * Only looks up views and makes the ranking block clickable. Filling the block is left to the
	 * handler.
	 */
	private void initRank(View view) {
		ll_pro = (LinearLayout) view.findViewById(R.id.ll_probar);

		iv_rank_1 = (ImageView) view.findViewById(R.id.iv_rank_1);
		iv_rank_2 = (ImageView) view.findViewById(R.id.iv_rank_2);
		iv_rank_3 = (ImageView) view.findViewById(R.id.iv_rank_3);

		tv_rank_name_1 = (TextView) view.findViewById(R.id.tv_rank_name_1);
		tv_rank_name_2 = (TextView) view.findViewById(R.id.tv_rank_name_2);
		tv_rank_name_3 = (TextView) view.findViewById(R.id.tv_rank_name_3);

		tv_power_1 = (TextView) view.findViewById(R.id.tv_power_1);
		tv_rank_1 = (TextView) view.findViewById(R.id.tv_rank_1);
		tv_rank_2 = (TextView) view.findViewById(R.id.tv_rank_2);
		tv_rank_3 = (TextView) view.findViewById(R.id.tv_rank_3);

		ll_rank = (LinearLayout) view.findViewById(R.id.ll_battery_rank);
		ll_rank_content = (LinearLayout) view.findViewById(R.id.ll_rank);
		ll_rank.setOnClickListener(this);
	}

	/**
	 * Builds the app ranking off the main thread. It reads the counter service's per-uid data,
	 * turns each uid's energy into a share of the total, filters the result into list, and then
	 * signals the handler with message 500.
	 */
	private void setData() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {

					// 得到暂时不记录电量的UId
					int noUidMask = mCounterService.getNoUidMask();
					// The raw data arrives as a Java-serialized UidInfo array, which is read back
					// with ObjectInputStream.
					byte[] rawUidInfo = mCounterService.getUidInfo(3,
							noUidMask);

					// A null result sends no message, so the ranking stays hidden. An exception
					// still sends 500, with what was listed before it.
					if (rawUidInfo != null) {
						ByteArrayInputStream bais = new ByteArrayInputStream(
								rawUidInfo);
						ObjectInputStream ois = new ObjectInputStream(bais);
						UidInfo[] uidInfos = (UidInfo[]) ois.readObject();

						// Entries with uid -1 are left out of the total. The loop below still
						// gives them a percentage, but the listing loop drops them.
						double total = 0;
						for (UidInfo uidInfo : uidInfos) {
							if (uidInfo.uid == -1) {
								continue;
							}
							uidInfo.key = uidInfo.totalEnergy;
							uidInfo.unit = "J";
							total += uidInfo.key;
						}
						// When all energy is 0, using 1 as the divisor turns every share into 0
						// percent. All of those fall below HIDE_UID_THRESHOLD, so the list stays
						// empty and the ranking stays hidden.
						if (total == 0) {
							total = 1;// 分母不为为0，否则结果为无穷大
						}

						// For example, key 30 out of a total of 120 gives 30 / 120 * 100 = 25
						// percent.
						for (UidInfo uidInfo : uidInfos) {
							uidInfo.percentage = uidInfo.key / total * 100d;
						}
						// UidInfo's own comparison decides the order, and the handler shows the
						// first three entries after filtering as ranks 1 to 3.
						Arrays.sort(uidInfos);

						for (int i = 0; i < uidInfos.length; i++) {
							UidInfo uidInfo = uidInfos[i];
							double percentOfTotal = uidInfo.percentage;
							if (uidInfo.uid == -1
									|| percentOfTotal < HIDE_UID_THRESHOLD) {
								continue;
							}
							// Called from the worker thread. If the fragment is detached by now,
							// getActivity() returns null, and the catch below still sends 500 with
							// whatever was listed so far.
							PackageManager pm = getActivity()
									.getPackageManager();
							SystemInfo sysInfo = SystemInfo.getInstance();
							String name = sysInfo.getUidName(uidInfo.uid, pm);
							String packagename = sysInfo.getAppId(uidInfo.uid,
									pm);
							// Names containing "Google", this app's own name, and "AIO Cleaner"
							// are skipped.
							if (name.contains("Google")
									|| name.equals(getString(R.string.app_name))
									|| name.equals("AIO Cleaner")) {
								continue;
							}

							String packageName = sysInfo.getAppId(uidInfo.uid,
									pm);
							// Apps with no package id, and names containing system-like words such
							// as "android", "Search" or "System UI", are skipped as well.
							if (packageName == null || name.contains("android")
									|| name.contains("com.android")
									|| name.contains("Search")
									|| name.contains("System UI")
									|| name.contains("Debug")
									|| name.contains("Thread")) {
								continue;
							}
							Drawable icon = sysInfo
									.getUidIcon(uidInfo.uid, pm);
							// Each kept app becomes one Bean holding its name, icon, package and
							// unrounded percent.
							bean = new Bean();
							bean.setPackagebname(packagename);
							bean.setAppname(name);
							bean.setDrawable(icon);
							bean.setAppId(packageName);
							bean.setPercent(percentOfTotal);
							list.add(bean);
						}
						handler.sendEmptyMessage(500);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(500);
				}

			}
		}).start();
	}

	/**
	 * Created on the main thread, so handleMessage runs there and can touch views. It reads list
	 * only after the worker thread is done with it.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 500) {
				// With fewer than three entries the ranking stays hidden. The counter reads the
				// use since boot, so a pass run again at once would find the same apps.
				if (list.size() == 0) {
					ll_rank_content.setVisibility(View.INVISIBLE);
				} else if (list.size() < 3) {
					ll_rank_content.setVisibility(View.INVISIBLE);
				} else {
					ll_pro.setVisibility(View.GONE);
					ll_rank_content.setVisibility(View.VISIBLE);
					Bean bean = list.get(0);
					String name = bean.getAppname();
					StringBuffer appname = new StringBuffer();
					// Names of 25 characters or more are cut to their first 15 characters plus
					// "...", 18 characters in all. A 20-character name is shown whole.
					if (name.length() >= 25) {
						appname.append(name.substring(0, 15));
						appname.append("...");
						tv_rank_name_1.setText(appname);
					} else {
						tv_rank_name_1.setText(name);
					}
					String packageName = bean.getAppId();
					iv_rank_1.setImageDrawable(bean.getDrawable());
					// The share is rounded before it is shown and before the 20 percent test.
					BigDecimal b1 = BigDecimal.valueOf(bean.getPercent());
					BigDecimal b2 = BigDecimal.valueOf(1.0d);
					// Dividing by 1 with scale 1 and ROUND_HALF_UP rounds to one
					// decimal: 23.45 becomes 23.5 and 7.04 becomes 7.0.
					BigDecimal divide = b1.divide(b2, 1, BigDecimal.ROUND_HALF_UP);
					double dd = divide.doubleValue();
					// Only the top entry is tinted, and only when its rounded share exceeds 20. So
					// 20.04 rounds to 20.0 and is not tinted, while 20.05 rounds to 20.1 and is.
					// isAdded() keeps getResources() from running while the fragment is detached.
					if (dd > 20 && isAdded()) {
						tv_rank_name_1.setTextColor(getResources().getColor(
								R.color.rank_height));
						tv_power_1.setTextColor(getResources().getColor(
								R.color.rank_height));
						tv_rank_1.setTextColor(getResources().getColor(
								R.color.rank_height));
					}
					tv_rank_1.setText(dd + "%");
					bean = list.get(1);
					name = bean.getAppname();
					appname = new StringBuffer();
					if (name.length() >= 25) {
						appname.append(name.substring(0, 15));
						appname.append("...");
						tv_rank_name_2.setText(appname);
					} else {
						tv_rank_name_2.setText(name);
					}
					packageName = bean.getAppId();
					iv_rank_2.setImageDrawable(bean.getDrawable());
					b1 = BigDecimal.valueOf(bean.getPercent());
					b2 = BigDecimal.valueOf(1.0d);
					divide = b1.divide(b2, 1, BigDecimal.ROUND_HALF_UP);
					dd = divide.doubleValue();
					tv_rank_2.setText(dd + "%");
					bean = list.get(2);
					name = bean.getAppname();
					appname = new StringBuffer();
					if (name.length() >= 25) {
						appname.append(name.substring(0, 15));
						appname.append("...");
						tv_rank_name_3.setText(appname);
					} else {
						tv_rank_name_3.setText(name);
					}
					packageName = bean.getAppId();
					iv_rank_3.setImageDrawable(bean.getDrawable());
					b1 = BigDecimal.valueOf(bean.getPercent());
					b2 = BigDecimal.valueOf(1.0d);
					divide = b1.divide(b2, 1, BigDecimal.ROUND_HALF_UP);
					dd = divide.doubleValue();
					tv_rank_3.setText(dd + "%");
				}
			}

		};
	};

	/**
	 * Returns 0 if the setting cannot be read. 0 equals SCREEN_BRIGHTNESS_MODE_MANUAL, so a failed
	 * read counts as manual mode.
	 */
	private int getScreenMode(Context context) {
		int screenMode = 0;
		try {
			screenMode = Settings.System.getInt(context.getContentResolver(),
					"screen_brightness_mode");
		} catch (Exception e) {

		}
		return screenMode;
	}

	/**
	 * Falls back to 255 if the setting cannot be read. The brightness toggle treats 255 as full
	 * and switches to automatic next.
	 */
	private int getScreenBrightness(Context context) {
		int screenBrightness = 255;
		try {
			screenBrightness = Settings.System.getInt(
					context.getContentResolver(), "screen_brightness");
		} catch (Exception e) {

		}
		return screenBrightness;
	}

	/**
	 * A failed write, such as a SecurityException without the right to change system settings, is
	 * only printed. The caller goes on and still changes its icon.
	 */
	private void setScreenMode(int mode, Context context) {

		try {
			Settings.System.putInt(context.getContentResolver(),
					"screen_brightness_mode", mode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes the manual brightness level, 0 to 255. Failures are only printed, as in
	 * setScreenMode.
	 */
	private void saveScreenBrightness(int brightness, Context context) {

		try {
			Settings.System.putInt(context.getContentResolver(),
					"screen_brightness", brightness);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unregisters both receivers that onCreateView registered on the activity.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(mBatInfoReceiver);
		getActivity().unregisterReceiver(chartviewreceiver);
	}

	/**
	 * Handles each battery broadcast. It stores the voltage, temperature, health text and
	 * technology in OBS's static fields, picks which ring is visible, and fills the remaining-time
	 * and per-use time tables.
	 */
	private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
		@Override
		@SuppressLint("ResourceAsColor")
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
				// 获取当前剩余电量（level）
				intLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
				intScale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
				// 获取电池电压
				OBS.dian_ya = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE,
						0);
				// 获取电池温度
				OBS.wen_du = intent.getIntExtra(
						BatteryManager.EXTRA_TEMPERATURE, 0);
				// 获取电池健康状况
				int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH,
						BatteryManager.BATTERY_HEALTH_UNKNOWN);

				// Health codes not listed here, such as cold, fall through to "Unknown".
				String strHealth;
				if (health == BatteryManager.BATTERY_HEALTH_GOOD) {
					strHealth = "Good";
				} else if (health == BatteryManager.BATTERY_HEALTH_OVERHEAT) {
					strHealth = "Over Heat";
				} else if (health == BatteryManager.BATTERY_HEALTH_DEAD) {
					strHealth = "Dead";
				} else if (health == BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE) {
					strHealth = "Over Voltage";
				} else if (health == BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE) {
					strHealth = "Unspecified Failure";
				} else {
					strHealth = "Unknown";
				}
				OBS.jian_kang = strHealth;

				// 获取使用的电池类型
				OBS.gong_yi = intent
						.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
				// Each test overrides the one before, so the last match wins. Below 20 shows
				// rp_20, 20 to 49 shows rp_50, and 50 and above shows rp.
				if (intLevel >= 0) {
					rp.setVisibility(View.GONE);
					rp_50.setVisibility(View.GONE);
					rp_20.setVisibility(View.VISIBLE);
				}
				if (intLevel >= 20) {
					rp.setVisibility(View.GONE);
					rp_50.setVisibility(View.VISIBLE);
					rp_20.setVisibility(View.GONE);
				}
				if (intLevel >= 50) {
					rp.setVisibility(View.VISIBLE);
					rp_50.setVisibility(View.GONE);
					rp_20.setVisibility(View.GONE);
				}
				// Sets the ring progress and the main remaining-time estimate before the per-use
				// tables below.
				onBatteryInfoReceiver(intLevel, intScale);
				// The raw level, not a percentage of the scale, is tested against the thresholds
				// from the lowest up, and each match overwrites the texts. So the row for the
				// highest threshold at or below the level is what stays. For level 55, battery[22]
				// = 54 is the last match, giving call 05:44 and plane 05:59. For level 1, nothing
				// matches and the texts keep their earlier values.
				if (intLevel >= battery[48]) {

					tv_call_h.setText("00");
					tv_call_m.setText("12");
					tv_wifi_h.setText("00");
					tv_wifi_m.setText("10");
					tv_music_h.setText("00");
					tv_music_m.setText("13");
					tv_movies_h.setText("00");
					tv_movies_m.setText("05");
					tv_plane_h.setText("00");
					tv_plane_m.setText("30");
				}
				if (intLevel >= battery[47]) {
					tv_call_h.setText("00");
					tv_call_m.setText("24");
					tv_wifi_h.setText("00");
					tv_wifi_m.setText("27");
					tv_music_h.setText("00");
					tv_music_m.setText("19");
					tv_movies_h.setText("00");
					tv_movies_m.setText("11");
					tv_plane_h.setText("00");
					tv_plane_m.setText("45");
				}
				if (intLevel >= battery[46]) {
					tv_call_h.setText("00");
					tv_call_m.setText("35");
					tv_wifi_h.setText("00");
					tv_wifi_m.setText("32");
					tv_music_h.setText("00");
					tv_music_m.setText("21");
					tv_movies_h.setText("00");
					tv_movies_m.setText("13");
					tv_plane_h.setText("00");
					tv_plane_m.setText("51");
				}
				if (intLevel >= battery[45]) {
					tv_call_h.setText("00");
					tv_call_m.setText("45");
					tv_wifi_h.setText("00");
					tv_wifi_m.setText("44");
					tv_music_h.setText("00");
					tv_music_m.setText("30");
					tv_movies_h.setText("00");
					tv_movies_m.setText("14");
					tv_plane_h.setText("00");
					tv_plane_m.setText("59");
				}
				// battery[44] is 10, so from level 10 through 11 this row applies: call and Wi-Fi
				// at one hour.
				if (intLevel >= battery[44]) {
					tv_call_h.setText("01");
					tv_call_m.setText("00");
					tv_wifi_h.setText("01");
					tv_wifi_m.setText("00");
					tv_music_h.setText("00");
					tv_music_m.setText("51");
					tv_movies_h.setText("00");
					tv_movies_m.setText("32");
					tv_plane_h.setText("01");
					tv_plane_m.setText("12");
				}
				if (intLevel >= battery[43]) {
					tv_call_h.setText("01");
					tv_call_m.setText("08");
					tv_wifi_h.setText("01");
					tv_wifi_m.setText("11");
					tv_music_h.setText("01");
					tv_music_m.setText("04");
					tv_movies_h.setText("00");
					tv_movies_m.setText("44");
					tv_plane_h.setText("01");
					tv_plane_m.setText("22");
				}
				if (intLevel >= battery[42]) {
					tv_call_h.setText("01");
					tv_call_m.setText("16");
					tv_wifi_h.setText("01");
					tv_wifi_m.setText("27");
					tv_music_h.setText("01");
					tv_music_m.setText("11");
					tv_movies_h.setText("01");
					tv_movies_m.setText("01");
					tv_plane_h.setText("01");
					tv_plane_m.setText("42");
				}
				if (intLevel >= battery[41]) {
					tv_call_h.setText("01");
					tv_call_m.setText("28");
					tv_wifi_h.setText("01");
					tv_wifi_m.setText("31");
					tv_music_h.setText("01");
					tv_music_m.setText("24");
					tv_movies_h.setText("01");
					tv_movies_m.setText("09");
					tv_plane_h.setText("01");
					tv_plane_m.setText("50");
				}
				if (intLevel >= battery[40]) {
					tv_call_h.setText("01");
					tv_call_m.setText("46");
					tv_wifi_h.setText("01");
					tv_wifi_m.setText("43");
					tv_music_h.setText("01");
					tv_music_m.setText("31");
					tv_movies_h.setText("01");
					tv_movies_m.setText("21");
					tv_plane_h.setText("02");
					tv_plane_m.setText("00");
				}
				if (intLevel >= battery[39]) {
					tv_call_h.setText("02");
					tv_call_m.setText("00");
					tv_wifi_h.setText("02");
					tv_wifi_m.setText("00");
					tv_music_h.setText("01");
					tv_music_m.setText("41");
					tv_movies_h.setText("01");
					tv_movies_m.setText("30");
					tv_plane_h.setText("02");
					tv_plane_m.setText("11");
				}
				if (intLevel >= battery[38]) {
					tv_call_h.setText("02");
					tv_call_m.setText("07");
					tv_wifi_h.setText("02");
					tv_wifi_m.setText("13");
					tv_music_h.setText("02");
					tv_music_m.setText("00");
					tv_movies_h.setText("01");
					tv_movies_m.setText("45");
					tv_plane_h.setText("02");
					tv_plane_m.setText("15");
				}
				if (intLevel >= battery[37]) {
					tv_call_h.setText("02");
					tv_call_m.setText("11");
					tv_wifi_h.setText("02");
					tv_wifi_m.setText("25");
					tv_music_h.setText("02");
					tv_music_m.setText("11");
					tv_movies_h.setText("02");
					tv_movies_m.setText("05");
					tv_plane_h.setText("02");
					tv_plane_m.setText("30");
				}
				if (intLevel >= battery[36]) {
					tv_call_h.setText("02");
					tv_call_m.setText("23");
					tv_wifi_h.setText("02");
					tv_wifi_m.setText("44");
					tv_music_h.setText("02");
					tv_music_m.setText("22");
					tv_movies_h.setText("02");
					tv_movies_m.setText("14");
					tv_plane_h.setText("02");
					tv_plane_m.setText("46");
				}
				if (intLevel >= battery[35]) {
					tv_call_h.setText("03");
					tv_call_m.setText("01");
					tv_wifi_h.setText("03");
					tv_wifi_m.setText("01");
					tv_music_h.setText("02");
					tv_music_m.setText("43");
					tv_movies_h.setText("02");
					tv_movies_m.setText("35");
					tv_plane_h.setText("02");
					tv_plane_m.setText("55");
				}
				if (intLevel >= battery[34]) {
					tv_call_h.setText("03");
					tv_call_m.setText("12");
					tv_wifi_h.setText("03");
					tv_wifi_m.setText("11");
					tv_music_h.setText("02");
					tv_music_m.setText("52");
					tv_movies_h.setText("02");
					tv_movies_m.setText("49");
					tv_plane_h.setText("02");
					tv_plane_m.setText("59");
				}
				if (intLevel >= battery[33]) {
					tv_call_h.setText("03");
					tv_call_m.setText("17");
					tv_wifi_h.setText("03");
					tv_wifi_m.setText("22");
					tv_music_h.setText("03");
					tv_music_m.setText("10");
					tv_movies_h.setText("03");
					tv_movies_m.setText("00");
					tv_plane_h.setText("03");
					tv_plane_m.setText("13");
				}
				if (intLevel >= battery[32]) {
					tv_call_h.setText("03");
					tv_call_m.setText("28");
					tv_wifi_h.setText("03");
					tv_wifi_m.setText("31");
					tv_music_h.setText("03");
					tv_music_m.setText("14");
					tv_movies_h.setText("03");
					tv_movies_m.setText("05");
					tv_plane_h.setText("03");
					tv_plane_m.setText("44");
				}
				if (intLevel >= battery[31]) {
					tv_call_h.setText("03");
					tv_call_m.setText("34");
					tv_wifi_h.setText("03");
					tv_wifi_m.setText("42");
					tv_music_h.setText("03");
					tv_music_m.setText("22");
					tv_movies_h.setText("03");
					tv_movies_m.setText("14");
					tv_plane_h.setText("03");
					tv_plane_m.setText("53");
				}
				if (intLevel >= battery[30]) {
					tv_call_h.setText("04");
					tv_call_m.setText("01");
					tv_wifi_h.setText("04");
					tv_wifi_m.setText("03");
					tv_music_h.setText("03");
					tv_music_m.setText("41");
					tv_movies_h.setText("03");
					tv_movies_m.setText("30");
					tv_plane_h.setText("04");
					tv_plane_m.setText("18");
				}
				if (intLevel >= battery[29]) {
					tv_call_h.setText("04");
					tv_call_m.setText("10");
					tv_wifi_h.setText("04");
					tv_wifi_m.setText("07");
					tv_music_h.setText("03");
					tv_music_m.setText("57");
					tv_movies_h.setText("03");
					tv_movies_m.setText("50");
					tv_plane_h.setText("04");
					tv_plane_m.setText("26");
				}
				if (intLevel >= battery[28]) {
					tv_call_h.setText("04");
					tv_call_m.setText("14");
					tv_wifi_h.setText("04");
					tv_wifi_m.setText("10");
					tv_music_h.setText("04");
					tv_music_m.setText("01");
					tv_movies_h.setText("04");
					tv_movies_m.setText("00");
					tv_plane_h.setText("04");
					tv_plane_m.setText("33");
				}
				if (intLevel >= battery[27]) {
					tv_call_h.setText("04");
					tv_call_m.setText("21");
					tv_wifi_h.setText("04");
					tv_wifi_m.setText("28");
					tv_music_h.setText("04");
					tv_music_m.setText("18");
					tv_movies_h.setText("04");
					tv_movies_m.setText("08");
					tv_plane_h.setText("04");
					tv_plane_m.setText("42");
				}
				if (intLevel >= battery[26]) {
					tv_call_h.setText("04");
					tv_call_m.setText("38");
					tv_wifi_h.setText("04");
					tv_wifi_m.setText("41");
					tv_music_h.setText("04");
					tv_music_m.setText("32");
					tv_movies_h.setText("04");
					tv_movies_m.setText("21");
					tv_plane_h.setText("04");
					tv_plane_m.setText("50");
				}
				if (intLevel >= battery[25]) {
					tv_call_h.setText("05");
					tv_call_m.setText("02");
					tv_wifi_h.setText("05");
					tv_wifi_m.setText("00");
					tv_music_h.setText("04");
					tv_music_m.setText("53");
					tv_movies_h.setText("04");
					tv_movies_m.setText("41");
					tv_plane_h.setText("04");
					tv_plane_m.setText("57");
				}
				if (intLevel >= battery[24]) {
					tv_call_h.setText("05");
					tv_call_m.setText("11");
					tv_wifi_h.setText("05");
					tv_wifi_m.setText("11");
					tv_music_h.setText("05");
					tv_music_m.setText("00");
					tv_movies_h.setText("04");
					tv_movies_m.setText("51");
					tv_plane_h.setText("05");
					tv_plane_m.setText("11");
				}
				if (intLevel >= battery[23]) {
					tv_call_h.setText("05");
					tv_call_m.setText("24");
					tv_wifi_h.setText("05");
					tv_wifi_m.setText("31");
					tv_music_h.setText("05");
					tv_music_m.setText("04");
					tv_movies_h.setText("04");
					tv_movies_m.setText("55");
					tv_plane_h.setText("05");
					tv_plane_m.setText("47");
				}
				if (intLevel >= battery[22]) {
					tv_call_h.setText("05");
					tv_call_m.setText("44");
					tv_wifi_h.setText("05");
					tv_wifi_m.setText("41");
					tv_music_h.setText("05");
					tv_music_m.setText("11");
					tv_movies_h.setText("05");
					tv_movies_m.setText("03");
					tv_plane_h.setText("05");
					tv_plane_m.setText("59");
				}
				if (intLevel >= battery[21]) {
					tv_call_h.setText("06");
					tv_call_m.setText("01");
					tv_wifi_h.setText("06");
					tv_wifi_m.setText("00");
					tv_music_h.setText("05");
					tv_music_m.setText("21");
					tv_movies_h.setText("05");
					tv_movies_m.setText("05");
					tv_plane_h.setText("06");
					tv_plane_m.setText("20");
				}
				if (intLevel >= battery[20]) {
					tv_call_h.setText("06");
					tv_call_m.setText("12");
					tv_wifi_h.setText("06");
					tv_wifi_m.setText("04");
					tv_music_h.setText("05");
					tv_music_m.setText("32");
					tv_movies_h.setText("05");
					tv_movies_m.setText("10");
					tv_plane_h.setText("06");
					tv_plane_m.setText("29");
				}
				if (intLevel >= battery[19]) {
					tv_call_h.setText("06");
					tv_call_m.setText("16");
					tv_wifi_h.setText("06");
					tv_wifi_m.setText("12");
					tv_music_h.setText("05");
					tv_music_m.setText("45");
					tv_movies_h.setText("05");
					tv_movies_m.setText("17");
					tv_plane_h.setText("06");
					tv_plane_m.setText("37");
				}
				if (intLevel >= battery[18]) {
					tv_call_h.setText("06");
					tv_call_m.setText("21");
					tv_wifi_h.setText("06");
					tv_wifi_m.setText("24");
					tv_music_h.setText("05");
					tv_music_m.setText("50");
					tv_movies_h.setText("05");
					tv_movies_m.setText("20");
					tv_plane_h.setText("06");
					tv_plane_m.setText("44");
				}
				if (intLevel >= battery[17]) {
					tv_call_h.setText("06");
					tv_call_m.setText("30");
					tv_wifi_h.setText("06");
					tv_wifi_m.setText("30");
					tv_music_h.setText("05");
					tv_music_m.setText("54");
					tv_movies_h.setText("05");
					tv_movies_m.setText("30");
					tv_plane_h.setText("06");
					tv_plane_m.setText("48");
				}
				if (intLevel >= battery[16]) {
					tv_call_h.setText("06");
					tv_call_m.setText("36");
					tv_wifi_h.setText("06");
					tv_wifi_m.setText("32");
					tv_music_h.setText("06");
					tv_music_m.setText("01");
					tv_movies_h.setText("06");
					tv_movies_m.setText("00");
					tv_plane_h.setText("06");
					tv_plane_m.setText("50");
				}
				if (intLevel >= battery[15]) {
					tv_call_h.setText("06");
					tv_call_m.setText("38");
					tv_wifi_h.setText("07");
					tv_wifi_m.setText("05");
					tv_music_h.setText("06");
					tv_music_m.setText("54");
					tv_movies_h.setText("06");
					tv_movies_m.setText("12");
					tv_plane_h.setText("06");
					tv_plane_m.setText("58");
				}
				if (intLevel >= battery[14]) {
					tv_call_h.setText("07");
					tv_call_m.setText("00");
					tv_wifi_h.setText("07");
					tv_wifi_m.setText("14");
					tv_music_h.setText("07");
					tv_music_m.setText("05");
					tv_movies_h.setText("06");
					tv_movies_m.setText("16");
					tv_plane_h.setText("07");
					tv_plane_m.setText("15");
				}
				if (intLevel >= battery[13]) {
					tv_call_h.setText("07");
					tv_call_m.setText("11");
					tv_wifi_h.setText("07");
					tv_wifi_m.setText("22");
					tv_music_h.setText("07");
					tv_music_m.setText("08");
					tv_movies_h.setText("06");
					tv_movies_m.setText("22");
					tv_plane_h.setText("07");
					tv_plane_m.setText("23");
				}
				if (intLevel >= battery[12]) {
					tv_call_h.setText("07");
					tv_call_m.setText("15");
					tv_wifi_h.setText("07");
					tv_wifi_m.setText("32");
					tv_music_h.setText("07");
					tv_music_m.setText("11");
					tv_movies_h.setText("06");
					tv_movies_m.setText("24");
					tv_plane_h.setText("07");
					tv_plane_m.setText("44");
				}
				if (intLevel >= battery[11]) {
					tv_call_h.setText("07");
					tv_call_m.setText("31");
					tv_wifi_h.setText("07");
					tv_wifi_m.setText("41");
					tv_music_h.setText("07");
					tv_music_m.setText("21");
					tv_movies_h.setText("06");
					tv_movies_m.setText("30");
					tv_plane_h.setText("07");
					tv_plane_m.setText("47");
				}
				if (intLevel >= battery[10]) {
					tv_call_h.setText("07");
					tv_call_m.setText("42");
					tv_wifi_h.setText("07");
					tv_wifi_m.setText("50");
					tv_music_h.setText("07");
					tv_music_m.setText("31");
					tv_movies_h.setText("06");
					tv_movies_m.setText("37");
					tv_plane_h.setText("07");
					tv_plane_m.setText("50");
				}
				if (intLevel >= battery[9]) {
					tv_call_h.setText("07");
					tv_call_m.setText("46");
					tv_wifi_h.setText("08");
					tv_wifi_m.setText("09");
					tv_music_h.setText("07");
					tv_music_m.setText("35");
					tv_movies_h.setText("06");
					tv_movies_m.setText("41");
					tv_plane_h.setText("07");
					tv_plane_m.setText("59");
				}
				if (intLevel >= battery[8]) {
					tv_call_h.setText("07");
					tv_call_m.setText("55");
					tv_wifi_h.setText("08");
					tv_wifi_m.setText("20");
					tv_music_h.setText("07");
					tv_music_m.setText("45");
					tv_movies_h.setText("06");
					tv_movies_m.setText("47");
					tv_plane_h.setText("08");
					tv_plane_m.setText("11");
				}
				if (intLevel >= battery[7]) {
					tv_call_h.setText("07");
					tv_call_m.setText("58");
					tv_wifi_h.setText("08");
					tv_wifi_m.setText("29");
					tv_music_h.setText("07");
					tv_music_m.setText("50");
					tv_movies_h.setText("06");
					tv_movies_m.setText("51");
					tv_plane_h.setText("08");
					tv_plane_m.setText("15");
				}
				if (intLevel >= battery[6]) {
					tv_call_h.setText("08");
					tv_call_m.setText("01");
					tv_wifi_h.setText("08");
					tv_wifi_m.setText("40");
					tv_music_h.setText("07");
					tv_music_m.setText("53");
					tv_movies_h.setText("06");
					tv_movies_m.setText("53");
					tv_plane_h.setText("08");
					tv_plane_m.setText("22");
				}
				if (intLevel >= battery[5]) {
					tv_call_h.setText("08");
					tv_call_m.setText("06");
					tv_wifi_h.setText("09");
					tv_wifi_m.setText("00");
					tv_music_h.setText("08");
					tv_music_m.setText("01");
					tv_movies_h.setText("07");
					tv_movies_m.setText("00");
					tv_plane_h.setText("08");
					tv_plane_m.setText("27");
				}
				if (intLevel >= battery[4]) {
					tv_call_h.setText("08");
					tv_call_m.setText("10");
					tv_wifi_h.setText("09");
					tv_wifi_m.setText("10");
					tv_music_h.setText("08");
					tv_music_m.setText("05");
					tv_movies_h.setText("07");
					tv_movies_m.setText("07");
					tv_plane_h.setText("08");
					tv_plane_m.setText("35");
				}
				if (intLevel >= battery[3]) {
					tv_call_h.setText("08");
					tv_call_m.setText("17");
					tv_wifi_h.setText("09");
					tv_wifi_m.setText("14");
					tv_music_h.setText("08");
					tv_music_m.setText("10");
					tv_movies_h.setText("07");
					tv_movies_m.setText("12");
					tv_plane_h.setText("08");
					tv_plane_m.setText("46");
				}
				if (intLevel >= battery[2]) {
					tv_call_h.setText("08");
					tv_call_m.setText("24");
					tv_wifi_h.setText("09");
					tv_wifi_m.setText("25");
					tv_music_h.setText("08");
					tv_music_m.setText("15");
					tv_movies_h.setText("07");
					tv_movies_m.setText("24");
					tv_plane_h.setText("08");
					tv_plane_m.setText("51");
				}
				if (intLevel >= battery[1]) {
					tv_call_h.setText("08");
					tv_call_m.setText("29");
					tv_wifi_h.setText("09");
					tv_wifi_m.setText("41");
					tv_music_h.setText("08");
					tv_music_m.setText("20");
					tv_movies_h.setText("07");
					tv_movies_m.setText("30");
					tv_plane_h.setText("08");
					tv_plane_m.setText("55");
				}
				// battery[0] is 98, so levels 98 and above end on this row, the longest times in
				// the table.
				if (intLevel >= battery[0]) {
					tv_call_h.setText("08");
					tv_call_m.setText("32");
					tv_wifi_h.setText("09");
					tv_wifi_m.setText("55");
					tv_music_h.setText("08");
					tv_music_m.setText("23");
					tv_movies_h.setText("07");
					tv_movies_m.setText("34");
					tv_plane_h.setText("09");
					tv_plane_m.setText("37");
				}
			}
		}
	};

	/**
	 * Shared handler for the toggle buttons, the optimize and guide taps, the rank block and the
	 * popup menu items. The popup items only exist after showPopuWindow has inflated them.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_optimize:
			MobclickAgent.onEvent(getActivity(), "optimize");
			// If the guide is still showing, optimizing also dismisses it and postpones it like a
			// tap on the guide does.
			if (rl_la.getVisibility() == View.VISIBLE) {
				rl_la.startAnimation(back_animation);
				// 24 * 60 * 60 * 1000 = 86,400,000 ms, so the guide stays hidden until the same
				// time on the next day.
				long currentTime1 = System.currentTimeMillis();
				SharedPreferencesConfig.SetOptimizeTime(getActivity(),
						(currentTime1 + 24 * 60 * 60 * 1000));
			}
			optimize();
			break;
		case R.id.rl_comment:
			MobclickAgent.onEvent(getActivity(), "rating_for_us");
			ShowGooglePlay.showMarket(getActivity(), "com.dormera.battery");
			break;
		case R.id.rl_share:
			MobclickAgent.onEvent(getActivity(), "share");
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
			intent.putExtra(
					Intent.EXTRA_TEXT,
					"Recommended an essential app (Battery Saver)"
							+ "Download Now......Free!!!\n http://play.google.com/store/apps/details?id=com.dormera.battery");
			// NEW_TASK lets the chooser start on its own task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(Intent.createChooser(intent, "Choose type"));
			break;
		case R.id.rl_email:
			MobclickAgent.onEvent(getActivity(), "feed_back");
			String[] email = { "feedback@mail.example" };
			Intent emailIntent = new Intent(Intent.ACTION_SEND);
			emailIntent.setType("message/rfc822");
			emailIntent.putExtra(Intent.EXTRA_EMAIL, email);
			startActivity(Intent.createChooser(emailIntent, "E-mail"));
			break;
		case R.id.rl_versions:
			MobclickAgent.onEvent(getActivity(), "version");
			showNormal(false);
			break;
		case R.id.rl_setting:
			MobclickAgent.onEvent(getActivity(), "setting");
			Intent settingIntent = new Intent(getActivity(), SettingActivity.class);
			startActivity(settingIntent);
			// Posting the dismiss places it after the current click handling, by which time the
			// settings activity has been asked to start.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					mWindow.dismiss();
				}
			});
			break;
		case R.id.setwallpaper:
			MobclickAgent.onEvent(getActivity(), "more_content");
			// A new popup is built on each tap. It is placed at the top-right of the window, 15 px
			// from the right edge and dip2px(15) + 40 px from the top.
			showPopuWindow();
			mWindow.showAtLocation(v, Gravity.RIGHT | Gravity.TOP, 15,
					DensityUtil.dip2px(getActivity(), 15.0F) + 40);
			break;
		case R.id.setshangdian:
			MobclickAgent.onEvent(getActivity(), "li_pin_he");
			Intent intent5_shangdian = new Intent(getActivity(),
					ChapingActivity.class);
			intent5_shangdian.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent5_shangdian);
			// The gift button and badge hide after use. onResume brings back the loading indicator
			// and restarts the timer that shows them again.
			bt_Shangdian.setVisibility(View.INVISIBLE);
			tv_liwu_count.setVisibility(View.INVISIBLE);
			rv_liwu_count.setVisibility(View.INVISIBLE);
			break;
		// The same dismissal and 24-hour delay as on the optimize button, followed by the same
		// optimize flow.
		case R.id.rl_lasen_dianji:
			MobclickAgent.onEvent(getActivity(), "guide_click");
			rl_la.startAnimation(back_animation);
			long currentTime = System.currentTimeMillis();
			SharedPreferencesConfig.SetOptimizeTime(getActivity(),
					(currentTime + 24 * 60 * 60 * 1000));
			optimize();
			break;
		case R.id.ll_battery_rank:
			// Stores a flag for the main activity before starting it. This fragment does not read
			// the flag back.
			SharedPreferencesConfig.SetRank(getActivity(), true);
			Intent intent_schedule = new Intent(getActivity(),
					MainActivity.class);
			startActivity(intent_schedule);
			MobclickAgent.onEvent(getActivity(), "save_rank_click");
			break;
		case R.id.wifi:
			MobclickAgent.onEvent(getActivity(), "home_wifi");
			// Only fully enabled or fully disabled states toggle. While Wi-Fi is turning on or
			// off, a tap does nothing.
			if (wm.getWifiState() == wm.WIFI_STATE_DISABLED) {
				wm.setWifiEnabled(true);
				wifi.setBackgroundResource(R.drawable.wifi_on);
			} else if (wm.getWifiState() == wm.WIFI_STATE_ENABLED) {
				wm.setWifiEnabled(false);
				wifi.setBackgroundResource(R.drawable.wifi_off);
			}
			break;
		case R.id.shiju:
			MobclickAgent.onEvent(getActivity(), "home_timeout");
			// Read once, so every check below compares the value from before the click, and one
			// tap advances one step. The cycle is 15 s, 30 s, 1 m, 2 m, 5 m, 10 m, 30 min, then
			// back to 15 s. Unset goes to 15 s and Integer.MAX_VALUE goes to 30 min, both without
			// a toast. Values outside the cycle change nothing.
			long defTimeOut = android.provider.Settings.System.getInt(
					getActivity().getContentResolver(),
					android.provider.Settings.System.SCREEN_OFF_TIMEOUT, -1);
			if (defTimeOut == -1) {
				android.provider.Settings.System.putInt(getActivity()
						.getContentResolver(),
						android.provider.Settings.System.SCREEN_OFF_TIMEOUT,
						15000);
				shiju.setBackgroundResource(R.drawable.timeout_15s);
			}
			if (defTimeOut == Integer.MAX_VALUE) {
				android.provider.Settings.System.putInt(getActivity()
						.getContentResolver(),
						android.provider.Settings.System.SCREEN_OFF_TIMEOUT,
						30 * 60 * 1000);
				shiju.setBackgroundResource(R.drawable.timeout_10m);
			}
			if (defTimeOut == 15000) {
				android.provider.Settings.System.putInt(getActivity()
						.getContentResolver(),
						android.provider.Settings.System.SCREEN_OFF_TIMEOUT,
						30000);
				shiju.setBackgroundResource(R.drawable.timeout_30s);
				Toast.makeText(
						getActivity(),
						getActivity().getResources().getString(
								R.string.screen_30s), Toast.LENGTH_SHORT)
						.show();
			}
			if (defTimeOut == 30000) {
				android.provider.Settings.System.putInt(getActivity()
						.getContentResolver(),
						android.provider.Settings.System.SCREEN_OFF_TIMEOUT,
						60000);
				shiju.setBackgroundResource(R.drawable.timeout_1m);
				Toast.makeText(
						getActivity(),
						getActivity().getResources().getString(
								R.string.screen_1m), Toast.LENGTH_SHORT)
						.show();
			}
			if (defTimeOut == 60000) {
				android.provider.Settings.System.putInt(getActivity()
						.getContentResolver(),
						android.provider.Settings.System.SCREEN_OFF_TIMEOUT,
						120000);
				shiju.setBackgroundResource(R.drawable.timeout_2m);
				Toast.makeText(
						getActivity(),
						getActivity().getResources().getString(
								R.string.screen_2m), Toast.LENGTH_SHORT)
						.show();
			}
			if (defTimeOut == 120000) {
				android.provider.Settings.System.putInt(getActivity()
						.getContentResolver(),
						android.provider.Settings.System.SCREEN_OFF_TIMEOUT,
						300000);
				shiju.setBackgroundResource(R.drawable.timeout_5m);
				Toast.makeText(
						getActivity(),
						getActivity().getResources().getString(
								R.string.screen_5m), Toast.LENGTH_SHORT)
						.show();
			}
			if (defTimeOut == 300000) {
				android.provider.Settings.System.putInt(getActivity()
						.getContentResolver(),
						android.provider.Settings.System.SCREEN_OFF_TIMEOUT,
						600000);
				shiju.setBackgroundResource(R.drawable.timeout_10m);
				Toast.makeText(
						getActivity(),
						getActivity().getResources().getString(
								R.string.screen_10m), Toast.LENGTH_SHORT)
						.show();
			}
			// 600000 is 10 minutes. It moves to 30 minutes but keeps the 10-minute icon and text.
			if (defTimeOut == 600000) {
				android.provider.Settings.System.putInt(getActivity()
						.getContentResolver(),
						android.provider.Settings.System.SCREEN_OFF_TIMEOUT,
						30 * 60 * 1000);
				shiju.setBackgroundResource(R.drawable.timeout_10m);
				Toast.makeText(
						getActivity(),
						getActivity().getResources().getString(
								R.string.screen_10m), Toast.LENGTH_SHORT)
						.show();
			}
			// 600000 * 3 = 1,800,000 ms, the 30 minutes set above. This step closes the cycle back
			// to 15 seconds.
			if (defTimeOut == 600000 * 3) {
				android.provider.Settings.System.putInt(getActivity()
						.getContentResolver(),
						android.provider.Settings.System.SCREEN_OFF_TIMEOUT,
						15000);
				shiju.setBackgroundResource(R.drawable.timeout_15s);
				Toast.makeText(
						getActivity(),
						getActivity().getResources().getString(
								R.string.screen_15s), Toast.LENGTH_SHORT)
						.show();
			}

			break;
		case R.id.liangdu:
			MobclickAgent.onEvent(getActivity(), "home_light");
			// From automatic mode, the setting becomes manual at 63, and the band checks below
			// then read that value. One tap from auto can therefore land in the lowest band,
			// writing 64 with the 25 percent icon. After that, 64 goes to 127, 127 to 255, and 255
			// back to automatic. Any value in a band moves to that band's top.
			if (getScreenMode(getActivity()) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
				setScreenMode(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, getActivity());
				saveScreenBrightness(63, getActivity());
			}
			if (getScreenBrightness(getActivity()) >= 0
					&& getScreenBrightness(getActivity()) < 64) {
				saveScreenBrightness(64, getActivity());
				liangdu.setBackgroundResource(R.drawable.light_25percent);
			} else if (getScreenBrightness(getActivity()) >= 64
					&& getScreenBrightness(getActivity()) < 127) {
				saveScreenBrightness(127, getActivity());
				liangdu.setBackgroundResource(R.drawable.light_50percent);
			} else if (getScreenBrightness(getActivity()) >= 127
					&& getScreenBrightness(getActivity()) < 255) {
				saveScreenBrightness(255, getActivity());
				liangdu.setBackgroundResource(R.drawable.light_100percent);
			} else if (getScreenBrightness(getActivity()) == 255) {
				setScreenMode(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, getActivity());
				liangdu.setBackgroundResource(R.drawable.light_auto);
			}
			break;
		case R.id.zhengdong:
			MobclickAgent.onEvent(getActivity(), "home_vibrate");

			// vibrateStep is not saved and starts at 0 with each fragment, whatever the ringer state. The
			// checks run in the order 2, 1, 0 so one click advances one step. 0 sets the ring
			// volume to max and moves to 1; 1 switches to vibrate and moves to 2; 2 is reset to 0
			// and handled as 0 in the same click. Swapping the last two checks would let one click
			// run both.
			if (vibrateStep == 2) {
				vibrateStep = 0;
			}
			if (vibrateStep == 1) {

				zhengdong.setBackgroundResource(R.drawable.vibrate_on);
				mAudioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
				vibrateStep = 2;
			}

			if (vibrateStep == 0) {
				zhengdong.setBackgroundResource(R.drawable.vibrate_off);
				mAudioManager.setStreamVolume(AudioManager.STREAM_RING, max,
						max);
				vibrateStep = 1;
			}

			break;

		case R.id.lanya:
			MobclickAgent.onEvent(getActivity(), "home_bluetooth");
			// Without a Bluetooth adapter, only a toast is shown.
			if (mBluetoothAdapter == null) {
				Toast.makeText(getActivity(),
						"This machine is not found bluetooth hardware or drivers！",
						Toast.LENGTH_SHORT).show();
				break;
			}
			// As with Wi-Fi, the turning-on and turning-off states match neither check, and the
			// tap does nothing.
			int state_blue = mBluetoothAdapter.getState();
			if (state_blue == BluetoothAdapter.STATE_OFF) {
				mBluetoothAdapter.enable();
				lanya.setBackgroundResource(R.drawable.bluetooth_on);
			}
			if (state_blue == BluetoothAdapter.STATE_ON) {

				mBluetoothAdapter.disable();
				lanya.setBackgroundResource(R.drawable.bluetooth_off);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * On Android 5.0 and later, optimizing first needs usage access. Without it, the permission
	 * dialog is shown and a flag is saved, and onResume opens the power saver once access has been
	 * granted. Once the saved memory time has passed, SavePowerActivity opens. Otherwise
	 * OptimizedActivity shows the current remaining-time estimate.
	 */
	private void optimize() {
		if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
			if (PhoneVersion.needPermissionForBlocking(getActivity())) {
				version5Dialog.show();
				// The flag tells onResume that the user was sent off to grant access, so it can
				// carry on with the optimize flow when the user comes back.
				SharedPreferencesConfig.SetPermissionShow(getActivity(), true);
			} else {
				// Until the saved memory time passes, the already-optimized screen opens instead
				// of running the saver again.
				if (System.currentTimeMillis() > SharedPreferencesConfig
						.GetMemoryTime(getActivity())) {
					Intent intent = new Intent(getActivity(),
							SavePowerActivity.class);
					startActivity(intent);
					getActivity().overridePendingTransition(
							R.anim.in_from_right, R.anim.out_to_left);
				} else {
					Intent showmemo = new Intent(getActivity(),
							OptimizedActivity.class);
					// Passes the hours and minutes currently shown by onBatteryInfoReceiver.
					showmemo.putExtra("h", tv_time_h.getText().toString());
					showmemo.putExtra("m", tv_time_m.getText().toString());
					startActivity(showmemo);
					getActivity().overridePendingTransition(
							R.anim.in_from_right, R.anim.out_to_left);
				}
			}
		} else {
			if (System.currentTimeMillis() > SharedPreferencesConfig
					.GetMemoryTime(getActivity())) {
				Intent intent = new Intent(getActivity(),
						SavePowerActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			} else {
				Intent showmemo = new Intent(getActivity(),
						OptimizedActivity.class);
				showmemo.putExtra("h", tv_time_h.getText().toString());
				showmemo.putExtra("m", tv_time_m.getText().toString());
				startActivity(showmemo);
				getActivity().overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			}
		}
	}

	/**
	 * Android 4.2 and later keep this setting in Settings.Global, older versions in
	 * Settings.System. The broadcast then tells listeners the new state through the "state" extra.
	 */
	private void setAirplaneModeOn(boolean isEnable) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			Settings.System.putInt(getActivity().getContentResolver(),
					"airplane_mode_on", isEnable ? 1 : 0);
		} else {
			Settings.Global.putInt(getActivity().getContentResolver(),
					"airplane_mode_on", isEnable ? 1 : 0);
		}

		Intent intent = new Intent("android.intent.action.AIRPLANE_MODE");
		intent.putExtra("state", isEnable);
		getActivity().sendBroadcast(intent);
	}

	private void showNormal(boolean longMsg) {
		String longContent = "1."
				+ "If you don't make the time to work on creating the life you want, you're eventually going to be forced to spend a lot of time dealing with a life you don't want."
				+ "\n"
				+ "2."
				+ "One needs 3 things to be truly happy living in the world: some thing to do, some one to love, some thing to hope for."
				+ "\n"
				+ "3."
				+ "Slow the pace of your life and give yourself some time for meditating .It's not death that aman should fear ，but he should fear never live truly."
				+ " \n";
		// The one call shown passes false, so the dialog shows the version line. The OK button
		// only closes it.
		String s = longMsg ? longContent : "Current version is 1.1.0";
		new LAlertDialog.Builder(getActivity()).setTitle("Version").setMessage(s)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}

	/**
	 * Inflates the more menu, routes each item's clicks to onClick, and sizes the popup. The
	 * caller then shows it.
	 */
	private void showPopuWindow() {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.downloadingpopuwidown1, null);
		LFrameLayout rl_comment = (LFrameLayout) view
				.findViewById(R.id.rl_comment);
		LFrameLayout rl_email = (LFrameLayout) view.findViewById(R.id.rl_email);
		LFrameLayout rl_share = (LFrameLayout) view.findViewById(R.id.rl_share);
		LFrameLayout rl_setting = (LFrameLayout) view
				.findViewById(R.id.rl_setting);
		LFrameLayout rl_versions = (LFrameLayout) view
				.findViewById(R.id.rl_versions);

		rl_comment.setOnClickListener(this);
		rl_email.setOnClickListener(this);
		rl_share.setOnClickListener(this);
		rl_setting.setOnClickListener(this);
		rl_versions.setOnClickListener(this);
		// Stored in mWindow so the settings item can dismiss it after its click.
		mWindow = new PopupWindow(view);
		// 获取手机屏幕的高度
		int h = getActivity().getWindowManager().getDefaultDisplay().getHeight();
		int w = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		// The width is half the screen plus 50 px; the height wraps the content.
		mWindow.setWidth(w / 2 + 50);
		mWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable plus a non-null background lets a touch outside or the back key close the
		// popup.
		mWindow.setFocusable(true);
		mWindow.setAnimationStyle(R.style.mystyle);
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		mWindow.setBackgroundDrawable(dw);
	}

	/**
	 * 设置折线图
	 */
	private void setChartView() {
		// currentDate uses the same format as the saved rows' dates, since rows are matched by
		// string equality.
		currentDate = DateUtils.getChangeDateFormat(new Date());
		try {

			// Chart rows are kept for one day only. A row dated today fills data at its time
			// index, which must lie between 0 and 24, the length of data. A row from another date
			// is deleted and blanks its slot; rows are read in the order they were saved, so a
			// later row of today fills it again.
			listData = db.findAll(CurrentPower.class);

			// A slot that no row touches keeps its earlier value: null on the first fill, or
			// whatever the previous refresh put there.
			if (listData != null && listData.size() != 0) {

				for (int i = 0; i < listData.size(); i++) {

					if (listData.get(i).getDateTime().equals(currentDate)) {
						data[listData.get(i).getTime()] = listData.get(i)
								.getPower();
					} else {
						db.delete(listData.get(i));
						data[listData.get(i).getTime()] = "";
					}
				}
			} else {
				// With no rows at all, every slot is blanked, so the chart draws as empty.
				for (int i = 0; i < data.length; i++) {
					data[i] = "";
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}

		// If the database read fails, the chart still draws with whatever data held before the
		// failure.
		cv.setData(data);
		cv.Redraw();
	}

	/**
	 * Reaches the connectivity service behind ConnectivityManager through its private mService
	 * field and calls its setMobileDataEnabled method by reflection. Any reflection or invocation
	 * failure is only printed.
	 */
	private void setMobileDataEnabled(boolean enabled) {
		try {
			Field iConMgrField = Class.forName(cm.getClass().getName())
					.getDeclaredField("mService");
			iConMgrField.setAccessible(true);
			Object iConMgr = iConMgrField.get(cm);
			Class<?> iConMgrClass = Class.forName(iConMgr.getClass().getName());
			Method setMobileDataEnabledMethod = iConMgrClass.getDeclaredMethod(
					"setMobileDataEnabled", boolean.class);
			setMobileDataEnabledMethod.setAccessible(true);
			setMobileDataEnabledMethod.invoke(iConMgr, enabled);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	// 不充电的时间
	public void onBatteryInfoReceiver(int intLevel, int intScale) {
		// Turns the level into a percentage with integer division, so level 74 at scale 200 gives
		// 37. That value picks the estimate from the same threshold table, with the last match
		// winning. Percentage 37 ends on battery[31] = 36 and shows 03:56. The rings, however,
		// take the raw level.
		int bp = (intLevel * 100) / intScale;
		rp.setProgress(intLevel);

		rp_20.setProgress(intLevel);
		rp_50.setProgress(intLevel);

		// Below 2 percent nothing matches, and the estimate keeps its earlier text.
		if (bp >= battery[48]) {
			tv_time_h.setText("00");
			tv_time_m.setText("25");
		}
		if (bp >= battery[47]) {
			tv_time_h.setText("00");
			tv_time_m.setText("36");
		}
		if (bp >= battery[46]) {
			tv_time_h.setText("00");
			tv_time_m.setText("48");
		}
		if (bp >= battery[45]) {
			tv_time_h.setText("00");
			tv_time_m.setText("57");
		}
		if (bp >= battery[44]) {
			tv_time_h.setText("01");
			tv_time_m.setText("12");
		}
		if (bp >= battery[43]) {
			tv_time_h.setText("01");
			tv_time_m.setText("25");
		}
		if (bp >= battery[42]) {
			tv_time_h.setText("01");
			tv_time_m.setText("34");
		}
		if (bp >= battery[41]) {
			tv_time_h.setText("01");
			tv_time_m.setText("42");
		}
		if (bp >= battery[40]) {
			tv_time_h.setText("01");
			tv_time_m.setText("59");
		}
		if (bp >= battery[39]) {
			tv_time_h.setText("02");
			tv_time_m.setText("12");
		}
		if (bp >= battery[38]) {
			tv_time_h.setText("02");
			tv_time_m.setText("25");
		}
		if (bp >= battery[37]) {
			tv_time_h.setText("02");
			tv_time_m.setText("37");
		}
		if (bp >= battery[36]) {
			tv_time_h.setText("02");
			tv_time_m.setText("57");
		}
		if (bp >= battery[35]) {
			tv_time_h.setText("03");
			tv_time_m.setText("13");
		}
		if (bp >= battery[34]) {
			tv_time_h.setText("03");
			tv_time_m.setText("28");
		}
		if (bp >= battery[33]) {
			tv_time_h.setText("03");
			tv_time_m.setText("36");
		}
		if (bp >= battery[32]) {
			tv_time_h.setText("03");
			tv_time_m.setText("49");
		}
		if (bp >= battery[31]) {
			tv_time_h.setText("03");
			tv_time_m.setText("56");
		}
		if (bp >= battery[30]) {
			tv_time_h.setText("04");
			tv_time_m.setText("14");
		}
		if (bp >= battery[29]) {
			tv_time_h.setText("04");
			tv_time_m.setText("17");
		}
		if (bp >= battery[28]) {
			tv_time_h.setText("04");
			tv_time_m.setText("26");
		}
		if (bp >= battery[27]) {
			tv_time_h.setText("04");
			tv_time_m.setText("37");
		}
		if (bp >= battery[26]) {
			tv_time_h.setText("04");
			tv_time_m.setText("58");
		}
		if (bp >= battery[25]) {
			tv_time_h.setText("05");
			tv_time_m.setText("14");
		}
		if (bp >= battery[24]) {
			tv_time_h.setText("05");
			tv_time_m.setText("23");
		}
		if (bp >= battery[23]) {
			tv_time_h.setText("05");
			tv_time_m.setText("44");
		}
		if (bp >= battery[22]) {
			tv_time_h.setText("05");
			tv_time_m.setText("51");
		}
		if (bp >= battery[21]) {
			tv_time_h.setText("06");
			tv_time_m.setText("08");
		}
		if (bp >= battery[20]) {
			tv_time_h.setText("06");
			tv_time_m.setText("19");
		}
		if (bp >= battery[19]) {
			tv_time_h.setText("06");
			tv_time_m.setText("26");
		}
		if (bp >= battery[18]) {
			tv_time_h.setText("06");
			tv_time_m.setText("37");
		}
		if (bp >= battery[17]) {
			tv_time_h.setText("06");
			tv_time_m.setText("43");
		}
		if (bp >= battery[16]) {
			tv_time_h.setText("06");
			tv_time_m.setText("58");
		}
		if (bp >= battery[15]) {
			tv_time_h.setText("07");
			tv_time_m.setText("14");
		}
		if (bp >= battery[14]) {
			tv_time_h.setText("07");
			tv_time_m.setText("26");
		}
		if (bp >= battery[13]) {
			tv_time_h.setText("07");
			tv_time_m.setText("37");
		}
		if (bp >= battery[12]) {
			tv_time_h.setText("07");
			tv_time_m.setText("45");
		}
		if (bp >= battery[11]) {
			tv_time_h.setText("07");
			tv_time_m.setText("49");
		}
		if (bp >= battery[10]) {
			tv_time_h.setText("07");
			tv_time_m.setText("56");
		}
		if (bp >= battery[9]) {
			tv_time_h.setText("08");
			tv_time_m.setText("13");
		}
		if (bp >= battery[8]) {
			tv_time_h.setText("08");
			tv_time_m.setText("29");
		}
		if (bp >= battery[7]) {
			tv_time_h.setText("08");
			tv_time_m.setText("37");
		}
		if (bp >= battery[6]) {
			tv_time_h.setText("08");
			tv_time_m.setText("49");
		}
		if (bp >= battery[5]) {
			tv_time_h.setText("09");
			tv_time_m.setText("04");
		}
		if (bp >= battery[4]) {
			tv_time_h.setText("09");
			tv_time_m.setText("16");
		}
		if (bp >= battery[3]) {
			tv_time_h.setText("09");
			tv_time_m.setText("25");
		}
		if (bp >= battery[2]) {
			tv_time_h.setText("09");
			tv_time_m.setText("37");
		}
		if (bp >= battery[1]) {
			tv_time_h.setText("09");
			tv_time_m.setText("49");
		}
		// At 98 percent and above the estimate ends at its largest value, 10:02.
		if (bp >= battery[0]) {
			tv_time_h.setText("10");
			tv_time_m.setText("02");
		}
	}

	/**
	 * Finishes an optimize that was waiting on usage access. If access is now granted and
	 * optimize() had set the flag, the flag is cleared first, so the power saver opens only once.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
			if (!PhoneVersion.needPermissionForBlocking(getActivity())
					&& SharedPreferencesConfig.GetPermissionShow(getActivity())) {
				SharedPreferencesConfig.SetPermissionShow(getActivity(), false);
				Intent intent = new Intent(getActivity(), SavePowerActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(
						R.anim.in_from_right, R.anim.out_to_left);
			}
		}
		MobclickAgent.onResume(getActivity());
		MobclickAgent.onPageStart(mPageName);
		// The two checks cannot both run on one resume, because checkLiwe changes visibility only
		// after its delay. Either way, the gift button ends up hidden with the loading indicator
		// showing until the timer fires.
		if (bt_Shangdian.getVisibility() == View.INVISIBLE) {
			av_loading.setVisibility(View.VISIBLE);
			checkLiwe();
		}
		if (bt_Shangdian.getVisibility() == View.VISIBLE) {
			rv_liwu_count.setVisibility(View.INVISIBLE);
			tv_liwu_count.setVisibility(View.INVISIBLE);
			bt_Shangdian.setVisibility(View.INVISIBLE);
			av_loading.setVisibility(View.VISIBLE);
			checkLiwe();
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(getActivity());
		MobclickAgent.onPageEnd(mPageName);

	}

	/**
	 * Page name reported to the analytics page start and end calls.
	 */
	private String mPageName = "SaveFragment";

	/**
	 * Fills the ad block from the given ad and makes ll_fb its clickable area.
	 */
	private void facebookad(NativeAd ad) {
		rl_fb.setVisibility(View.VISIBLE);
		Log.e("qwer", "onAdLoaded_nativeAd");
		// Detaches the ad from any view it was registered with before, such as an earlier
		// fragment's view when the cached ad is reused.
		ad.unregisterView();

		// Set the Text.
		tv_fb_title.setText(ad.getAdTitle());
		tv_fb_body.setText(ad.getAdBody());
		tv_fb_bt.setText(ad.getAdCallToAction());
		// Download and display the ad icon.
		NativeAd.Image adIcon = ad.getAdIcon();
		NativeAd.downloadAndDisplayImage(adIcon, iv_fb);
		ad.registerViewForInteraction(ll_fb);
	}

	@Override
	public void onAdClicked(Ad ad) {

	}

	/**
	 * Uses only this fragment's own ad. It fills the views only when no cached ad was shown in
	 * onCreateView, then stores this ad as the cache for later fragments.
	 */
	@Override
	public void onAdLoaded(Ad ad) {
		if (nativeAd != null) {
			if (nativeAd == ad) {
				try {
					if (FBAdTool.getInstance().tempAd == null) {
						facebookad(nativeAd);
					}
					FBAdTool.getInstance().tempAd = (NativeAd) ad;
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Any load error hides the whole ad block, including one already filled from the cache.
	 */
	@Override
	public void onError(Ad ad, AdError error) {
		rl_fb.setVisibility(View.GONE);
	}

	/**
	 * Reloads the chart when the chart-update action is broadcast. It is registered in
	 * onCreateView and unregistered in onDestroy.
	 */
	class ChartViewBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			if ("com.example.chartview".equals(action)) {
				setChartView();
			}
		}

	}

}
