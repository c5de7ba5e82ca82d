/*
 * Builds a settings screen whose rows flip boolean switches, open other screens, set a low-battery
 * percentage or add a home-screen shortcut. initView reads the stored values to draw each switch
 * icon and the percentage text. The single onClick handler then serves every row, and the popup
 * those rows open. Each switch re-reads its stored flag, writes the opposite, commits it and
 * redraws its icon. The percentage popup is rebuilt by showPopuWindow on every tap, and its rows
 * write 10, 20, 30 or 40 to a second preferences file. onResume and onPause report page start and
 * end to Umeng analytics.
 */
package com.dormera.battery.activity;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dormera.battery.BaseActivity;
import com.dormera.battery.R;
import com.dormera.battery.util.LauncherUtil;
import com.garnorio.material.widget.LImageButton;
import com.umeng.analytics.MobclickAgent;
import com.melvavio.utils.SharedPreferencesConfig;

/**
 * 通知栏设置
 */
public class SettingActivity extends BaseActivity implements OnClickListener {

	protected LImageButton bt;
	protected AlertDialog dialog;
	private LImageButton ivBack;
	/**
	 * Page name sent to Umeng in both onResume and onPause, so the start and end events pair up
	 * under one name.
	 */
	private String mPageName = "SettingActivity";
	private RelativeLayout rlShortcut;
	private Button btnShortcut;
	private RelativeLayout ignore_list;
	private ImageView ivcpu;
	private RelativeLayout rlcpuShow;
	
	private RelativeLayout rlLowSave;//低电省电
	private RelativeLayout rlSchedule;//任务计划
	
	private RelativeLayout llPowerIs;
	private TextView tvPoweris;
	
	private ImageView imLowPower;
	private ImageView imCharging;
	private ImageView imFloating;
	private ImageView imDrain;
	private ImageView imLockScreen;
	
	/**
	 * "isnoti" holds every switch flag shown here except the CPU one, which lives in
	 * SharedPreferencesConfig.
	 */
	private SharedPreferences sharedPreferences;
	/**
	 * "currentpower" holds only the low-battery percentage, under the key "current".
	 */
	private SharedPreferences sharedPreferencescurrent;
	/**
	 * Both editors are created once in initView and reused by onClick, so initView must run before
	 * any click is handled.
	 */
	private Editor editor1;
	private Editor editorcurrent;
	
	/**
	 * Cached flags; onClick does not trust them and re-reads the stored value before each flip.
	 */
	private boolean isNoti;
	private boolean isShow;
	private boolean isCharging;
	private boolean isDrain;
	private boolean isLockScreen;
	private RelativeLayout rlLowPowerNoti;
	//低电通知
	private RelativeLayout rlChargingNotifi;
	//充电通知
	private RelativeLayout rlFloating;
	//浮窗
	private RelativeLayout rlPowerDraining;
	private RelativeLayout rlDrain;
	//电量流失快
	private RelativeLayout rlshowBar;
	//电量条切换栏
	private RelativeLayout rlMode;
	private RelativeLayout rlLockScreen ;
	//显示在锁屏界面
	private PopupWindow mWindow;
	/**
	 * Assigned only in showPopuWindow from the freshly inflated popup, so they always point at the
	 * latest popup's views.
	 */
	private RelativeLayout r1,r2,r3,r4,r5,r6;
	private ImageView cb10,cb15,cb20,cb25,cb30,cb40;
	private Button cancel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initView();

	}

	/**
	 * Order matters: tvPoweris and llPowerIs must be found before the low-power block uses them,
	 * and sharedPreferences must be opened before any getBoolean call.
	 */
	private void initView() {
		rlcpuShow = (RelativeLayout)findViewById(R.id.rl_show_cpu);
		rlcpuShow.setOnClickListener(this);
		ivcpu =(ImageView)findViewById(R.id.im_show_cpu);
		// The CPU switch state comes from SharedPreferencesConfig rather than the "isnoti" file.
		if(SharedPreferencesConfig.GetCPUisShow(SettingActivity.this)){
			 ivcpu.setBackgroundResource(R.drawable.switch_on);
		}else{
			 ivcpu.setBackgroundResource(R.drawable.switch_off);
		}
		rlShortcut = (RelativeLayout)findViewById(R.id.rl_add_shortcut);
		btnShortcut = (Button)findViewById(R.id.bt_add_shortcut);
		rlShortcut.setOnClickListener(this);
		btnShortcut.setOnClickListener(this);
		ignore_list = (RelativeLayout)findViewById(R.id.rl_ignore_list);
		ignore_list.setOnClickListener(this);
        tvPoweris = (TextView)findViewById(R.id.power_is);
		
		
		ivBack = (LImageButton)findViewById(R.id.iv_setting_back);
		ivBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		//省电
				rlLowSave = (RelativeLayout)findViewById(R.id.rl_low_save);
				rlLowSave.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(SettingActivity.this, LowPowSaveActivity.class);
						startActivity(intent);
					}
				});
				
		//任务计划
				rlSchedule = (RelativeLayout)findViewById(R.id.rl_schedule);
				rlSchedule.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(SettingActivity.this, ScheduleActivity.class);
						startActivity(intent);
					}
				});
				//低电百分比
				llPowerIs = (RelativeLayout)findViewById(R.id.ll_power_is);
				// Each tap inflates a new popup and then shows it centred over the tapped row's
				// window.
				llPowerIs.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showPopuWindow();
						mWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
					}
				});
				
			// 通知栏开关，低电通知
			rlLowPowerNoti = (RelativeLayout) findViewById(R.id.rl_low_power_noti);
			sharedPreferences = getSharedPreferences("isnoti", Context.MODE_PRIVATE);
			editor1 = sharedPreferences.edit();
			sharedPreferencescurrent = getSharedPreferences("currentpower", Context.MODE_PRIVATE);
			editorcurrent = sharedPreferencescurrent.edit();
			isNoti = sharedPreferences.getBoolean("isNoti", true);
			// A missing key falls back to 30, so on first run the row reads "30%" and the popup
			// marks the 30% choice.
			int current = sharedPreferencescurrent.getInt("current", 30); //默认30%
			
			rlLowPowerNoti.setOnClickListener(this);
			imLowPower = (ImageView) findViewById(R.id.im_low_power_noti);
			
			// The percentage text is set in both branches; only clickability differs, so the row
			// ignores taps while the low-power notice is off.
			if (isNoti) {
				imLowPower.setBackgroundResource(R.drawable.switch_on);
				tvPoweris.setText(current+"%");
				llPowerIs.setClickable(true);
			} else {
				imLowPower.setBackgroundResource(R.drawable.switch_off);
				tvPoweris.setText(current+"%");
				llPowerIs.setClickable(false);
			}

			// 通知栏开关，电量流失快
			rlPowerDraining = (RelativeLayout) findViewById(R.id.rl_power_draining);
			rlPowerDraining.setOnClickListener(this);
			
			// 通知栏开关，充电通知
			rlChargingNotifi = (RelativeLayout) findViewById(R.id.rl_charging_notifi);
			rlChargingNotifi.setOnClickListener(this);
			imCharging = (ImageView) findViewById(R.id.im_charging_notifi);
			isCharging = sharedPreferences.getBoolean("isCharging", true);
			if (isCharging) {
				imCharging.setBackgroundResource(R.drawable.switch_on);
			} else {
				imCharging.setBackgroundResource(R.drawable.switch_off);
			}
			
			// 通知栏开关，悬浮窗
			rlFloating = (RelativeLayout) findViewById(R.id.rl_show_floating);
			rlFloating.setOnClickListener(this);
			imFloating = (ImageView) findViewById(R.id.im_show_floating);
			isShow = sharedPreferences.getBoolean("isshow", true);
			if (isShow) {
				imFloating.setBackgroundResource(R.drawable.switch_on);
			} else {
				imFloating.setBackgroundResource(R.drawable.switch_off);
			}
			
			// 通知栏开关，消耗比快
			rlDrain = (RelativeLayout) findViewById(R.id.rl_power_draining);
			// Clicks for this switch reach onClick through the listener set on rlPowerDraining,
			// since both fields come from the same view id.
			imDrain= (ImageView) findViewById(R.id.im_power_draining);
			isDrain = sharedPreferences.getBoolean("isdrain", true);
			if (isDrain) {
				imDrain.setBackgroundResource(R.drawable.switch_on);
			} else {
				imDrain.setBackgroundResource(R.drawable.switch_off);
			}
			//通知栏开关,电量条切换栏
			rlshowBar = (RelativeLayout) findViewById(R.id.rl_showBar);
			rlshowBar.setOnClickListener(this);
					
			// 通知栏开关，显示在锁屏界面
			rlLockScreen = (RelativeLayout) findViewById(R.id.rl_show_lockscreen);
			imLockScreen= (ImageView) findViewById(R.id.im_show_lockscreen);
			isLockScreen = sharedPreferences.getBoolean("islock", true);
			if (isLockScreen) {
				imLockScreen.setBackgroundResource(R.drawable.switch_on);
			} else {
				imLockScreen.setBackgroundResource(R.drawable.switch_off);
			}
			rlLockScreen.setOnClickListener(this);
	}

	/**
	 * Wires four choice rows and a cancel button to onClick, then marks the radio icon matching
	 * the text shown in tvPoweris.
	 */
	protected void showPopuWindow() {
		View view = LayoutInflater.from(SettingActivity.this).inflate(R.layout.switch_power_is_layout, null);
		r1 = (RelativeLayout)view.findViewById(R.id.r1);
		r3 = (RelativeLayout)view.findViewById(R.id.r3);
		r5 = (RelativeLayout)view.findViewById(R.id.r5);
		r6 = (RelativeLayout)view.findViewById(R.id.r6);
		
		cb10 = (ImageView)view.findViewById(R.id.cb_10);
		cb20 = (ImageView)view.findViewById(R.id.cb_20);
		cb30 = (ImageView)view.findViewById(R.id.cb_30);
		cb40 = (ImageView)view.findViewById(R.id.cb_40);
		
		cancel = (Button)view.findViewById(R.id.bt_cancel);
		cancel.setOnClickListener(this);
		
		r1.setOnClickListener(this);
		r3.setOnClickListener(this);
		r5.setOnClickListener(this);
		r6.setOnClickListener(this);
		
	// The displayed text, not the stored int, picks the mark; initView and the choice cases keep
	// the two in step. For example "20%" selects cb20 and clears the other three; text matching
	// none of the four leaves the layout's own icons.
	String current = tvPoweris.getText().toString();
	if(current.equals("10%"))
	{
		cb10.setBackgroundResource(R.drawable.icon_radiobutton_selected);
		cb20.setBackgroundResource(R.drawable.icon_radiobutton_unselected);
		cb30.setBackgroundResource(R.drawable.icon_radiobutton_unselected);
		cb40.setBackgroundResource(R.drawable.icon_radiobutton_unselected);
	}
	if(current.equals("20%"))
	{
		cb10.setBackgroundResource(R.drawable.icon_radiobutton_unselected);
		cb20.setBackgroundResource(R.drawable.icon_radiobutton_selected);
		cb30.setBackgroundResource(R.drawable.icon_radiobutton_unselected);
		cb40.setBackgroundResource(R.drawable.icon_radiobutton_unselected);
	}
	if(current.equals("30%"))
	{
		cb10.setBackgroundResource(R.drawable.icon_radiobutton_unselected);
		cb20.setBackgroundResource(R.drawable.icon_radiobutton_unselected);
		cb30.setBackgroundResource(R.drawable.icon_radiobutton_selected);
		cb40.setBackgroundResource(R.drawable.icon_radiobutton_unselected);
	}
	if(current.equals("40%"))
	{
		cb10.setBackgroundResource(R.drawable.icon_radiobutton_unselected);
		cb20.setBackgroundResource(R.drawable.icon_radiobutton_unselected);
		cb30.setBackgroundResource(R.drawable.icon_radiobutton_unselected);
		cb40.setBackgroundResource(R.drawable.icon_radiobutton_selected);
	}
		mWindow = new PopupWindow(view);
		mWindow.setWidth(LayoutParams.WRAP_CONTENT);
		mWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// Focusable lets the popup take key and touch input; the non-null background, even
		// transparent, lets it close on back press or an outside touch.
		mWindow.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		mWindow.setBackgroundDrawable(dw);
	}
	
	
		@Override
		public void onClick (View v) {
			switch (v.getId()) {
			case R.id.rl_low_power_noti:
				// Switching this off also dims the percentage row to half alpha and stops it
				// taking taps; switching on restores both.
				isNoti = sharedPreferences.getBoolean("isNoti", true);
				if (isNoti) {
					imLowPower.setBackgroundResource(R.drawable.switch_off);
					llPowerIs.setClickable(false);
					llPowerIs.setAlpha(0.5f);
					editor1.putBoolean("isNoti", false);
					editor1.commit();
				} else {
					imLowPower.setBackgroundResource(R.drawable.switch_on);
					llPowerIs.setClickable(true);
					llPowerIs.setAlpha(1.0f);
					editor1.putBoolean("isNoti", true);
					editor1.commit();

				}
				break;
			case R.id.rl_power_draining:
				isDrain = sharedPreferences.getBoolean("isdrain", true);
				if (isDrain) {
					imDrain.setBackgroundResource(R.drawable.switch_off);
					editor1.putBoolean("isdrain", false);
					editor1.commit();
				} else {
					imDrain.setBackgroundResource(R.drawable.switch_on);
					editor1.putBoolean("isdrain", true);
					editor1.commit();
				}
				break;
			case R.id.rl_charging_notifi:
				isCharging = sharedPreferences.getBoolean("isCharging", true);
				if (isCharging) {
					imCharging.setBackgroundResource(R.drawable.switch_off);
					editor1.putBoolean("isCharging", false);
					editor1.commit();
				} else {
					imCharging.setBackgroundResource(R.drawable.switch_on);
					editor1.putBoolean("isCharging", true);
					editor1.commit();
				}
				break;
			case R.id.rl_ignore_list:
				startActivity(new Intent(SettingActivity.this, IgnoreListActivity.class));
				break;
			case R.id.rl_showBar:
				Intent intent = new Intent(SettingActivity.this, ShowStaticBar.class);
				startActivity(intent);
				break;
			case R.id.rl_add_shortcut:
				// Tapping the shortcut row or its button does the same thing. When the launcher
				// already lists the shortcut, only the "hasbeen" toast is shown. Otherwise the
				// install broadcast is sent, the "shortcuts" event is logged and the "added" toast
				// is shown right away, without waiting for the launcher.
				if(hasShortcut(SettingActivity.this)){
					Toast.makeText(mContext, mContext.getResources().getString(R.string.hasbeen), Toast.LENGTH_SHORT).show();	
				}else{
					createShortCut();
					MobclickAgent.onEvent(this, "shortcuts");
					Toast.makeText(mContext, mContext.getResources().getString(R.string.added), Toast.LENGTH_SHORT).show();	
				}
				break;
			case R.id.bt_add_shortcut:
				if(hasShortcut(SettingActivity.this)){
					Toast.makeText(mContext, mContext.getResources().getString(R.string.hasbeen), Toast.LENGTH_SHORT).show();	
				}else{
					createShortCut();
					MobclickAgent.onEvent(this, "shortcuts");
					Toast.makeText(mContext, mContext.getResources().getString(R.string.added), Toast.LENGTH_SHORT).show();	
				}
				break;
			case R.id.rl_show_cpu:
				// Same flip pattern as the other switches, but read and written through
				// SharedPreferencesConfig.
				if(SharedPreferencesConfig.GetCPUisShow(SettingActivity.this)){
					ivcpu.setBackgroundResource(R.drawable.switch_off);
					SharedPreferencesConfig.SetCPUisShow(SettingActivity.this, false);
				}else{
					ivcpu.setBackgroundResource(R.drawable.switch_on);
					SharedPreferencesConfig.SetCPUisShow(SettingActivity.this, true);
				}
				break;
			case R.id.rl_show_floating:
				isShow = sharedPreferences.getBoolean("isshow", true);
				if (isShow) {
					// Turning this off also cancels the notification posted under id 1, so it goes
					// away at once; turning it on only stores the flag.
					NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
					mNotificationManager.cancel(1);
					imFloating.setBackgroundResource(R.drawable.switch_off);
					editor1.putBoolean("isshow", false);
					editor1.commit();
				} else {
					imFloating.setBackgroundResource(R.drawable.switch_on);
					editor1.putBoolean("isshow", true);
					editor1.commit();
				}
				break;
			case R.id.rl_show_lockscreen:
				isLockScreen = sharedPreferences.getBoolean("islock", true);
				if (isLockScreen) {
					// This case writes the flag before changing the icon; the result is the same
					// as in the other switch cases.
					editor1.putBoolean("islock", false);
					editor1.commit();
					imLockScreen.setBackgroundResource(R.drawable.switch_off);
				} else {
					editor1.putBoolean("islock", true);
					editor1.commit();
					imLockScreen.setBackgroundResource(R.drawable.switch_on);
				}
				break;
			// Maps r1 to 10, r3 to 20, r5 to 30 and r6 to 40. Each case updates the text, the
			// stored int and the radio marks. The popup stays open until cancel, back or an
			// outside touch.
			case R.id.r1:
				tvPoweris.setText("10%");  
				editorcurrent.putInt("current", 10); 
				editorcurrent.commit();
				cb10.setBackgroundResource(R.drawable.icon_radiobutton_selected);
				cb20.setBackgroundResource(R.drawable.icon_radiobutton_unselected);
				cb30.setBackgroundResource(R.drawable.icon_radiobutton_unselected);
				cb40.setBackgroundResource(R.drawable.icon_radiobutton_unselected);
				break;
				
			case R.id.r3:
				tvPoweris.setText("20%");  
				editorcurrent.putInt("current", 20); 
				editorcurrent.commit();
				cb10.setBackgroundResource(R.drawable.icon_radiobutton_unselected);
				cb20.setBackgroundResource(R.drawable.icon_radiobutton_selected);
				cb30.setBackgroundResource(R.drawable.icon_radiobutton_unselected);
				cb40.setBackgroundResource(R.drawable.icon_radiobutton_unselected);
				break;
				
			case R.id.r5:
				tvPoweris.setText("30%");  
				editorcurrent.putInt("current", 30); 
				editorcurrent.commit();
				cb10.setBackgroundResource(R.drawable.icon_radiobutton_unselected);
				cb20.setBackgroundResource(R.drawable.icon_radiobutton_unselected);
				cb30.setBackgroundResource(R.drawable.icon_radiobutton_selected);
				cb40.setBackgroundResource(R.drawable.icon_radiobutton_unselected);
				break;
				
			case R.id.r6:
				tvPoweris.setText("40%");  
				editorcurrent.putInt("current", 40); 
				editorcurrent.commit();
				cb10.setBackgroundResource(R.drawable.icon_radiobutton_unselected);
				cb20.setBackgroundResource(R.drawable.icon_radiobutton_unselected);
				cb30.setBackgroundResource(R.drawable.icon_radiobutton_unselected);
				cb40.setBackgroundResource(R.drawable.icon_radiobutton_selected);
				break;
			case R.id.bt_cancel:
				if(mWindow != null){
					mWindow.dismiss();
				}
				break;
			default:
				break;
			}

		}

	private void createShortCut() {
		// Builds the launcher's install-shortcut broadcast. It carries a label from
		// R.string.shortcutname and an icon resource, and opens DeepCleanActivity. The "duplicate"
		// extra set to false asks the launcher not to add a second copy.
		Intent shortcutintent = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");
		// 不允许重复创建
		shortcutintent.putExtra("duplicate", false); 

		// 需要显示的名称
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME,mContext.getResources().getString(R.string.shortcutname));
																	
		// 快捷图片
		Parcelable icon = Intent.ShortcutIconResource.fromContext(getApplicationContext(), R.drawable.shortcutname); // 获取快捷键的图标
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon); 

		// Explicit intent, so the shortcut always opens DeepCleanActivity inside this app.
		Intent intent = new Intent(getApplicationContext(), DeepCleanActivity.class);
		
		
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent); 
		// 发送广播
		sendBroadcast(shortcutintent);

	}

	/**
	 * 判断快捷方式是否已经存在
	 */
	public static boolean hasShortcut(Context cx) {
		// Queries the launcher content URI built from LauncherUtil's authority for rows whose
		// title equals the shortcut label. A null cursor or zero rows gives false, and any cursor
		// is closed before returning.
		boolean result = false;
		String title = cx.getString(R.string.shortcutname);
		final String uriStr = LauncherUtil.getAuthorityFromPermission(cx);
		final Uri CONTENT_URI = Uri.parse(uriStr);
		Cursor c = cx.getContentResolver().query(CONTENT_URI, null, "title=?",
				new String[] { title }, null);
		if (c != null && c.getCount() > 0) {
			result = true;
		}
		if (c != null) {
			c.close();
		}
		return result;
	}
	
	@Override
	public void onResume() {
		// Each Umeng call here is paired with its counterpart in onPause.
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
