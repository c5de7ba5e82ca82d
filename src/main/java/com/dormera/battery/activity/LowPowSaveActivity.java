/*
 * Settings screen for low-battery saving, backed by the "Switch" preferences file. initView loads
 * the saved values into the views. The click handlers and the seek bar listener then write changes
 * back, each batch followed by commit. A master switch stored as "isswitch" dims the threshold,
 * mode and disable rows to half opacity and disables them when off. The two mode rows open a
 * LowPowerDialog whose callback stores the chosen text under "currentMode" or "recoversMode".
 * initView must run before any click, since it creates the editor and finds every view the
 * handlers touch.
 */
package com.dormera.battery.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.dormera.battery.R;
import com.garnorio.material.widget.LImageButton;
import com.umeng.analytics.MobclickAgent;

import vn.brilazo.obs.android.dialog.LowPowerDialog;
import vn.brilazo.obs.android.dialog.LowPowerDialog.OnModeCListener;

public class LowPowSaveActivity extends Activity implements OnClickListener{
	private LImageButton ivBack;
	private SeekBar seekBar;
	private TextView currentBar;
	/**
	 * Battery threshold in percent. The seek bar shows it offset by 10, so progress 0 means 10%.
	 */
	private int lowPowerValue;
	private ImageView iv_disable,iv_switch;
	private String currentMode,recoversMode;
	private TextView tvPow,tvRecovers;
	/**
	 * Cached copies of "isdisable" and "isswitch". The toggle handlers reread the preference
	 * before flipping, so these are only snapshots.
	 */
	private boolean is_disable,is_switch;
	private RelativeLayout rl_disable,rl_switch,rl_islow,rl_recovers,rl_seekbar;
	
	private SharedPreferences sharedPreferences;
	/**
	 * One editor is shared by every handler, and each batch of puts is committed at once, so a
	 * write is stored before the next handler runs.
	 */
	private Editor editor;
	
	private String mPageName = "LowPowSaveActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature is requested before any content is set, as the platform requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_low_save);
		initView();
	}
	
	private void initView() {
		sharedPreferences = getSharedPreferences("Switch", Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		tvPow = (TextView) findViewById(R.id.tv_pow_mode);
		// Until a mode is picked, the labels show the default strings themselves.
		tvPow.setText(sharedPreferences.getString("currentMode", "mode_name_long"));
		tvRecovers = (TextView) findViewById(R.id.tv_recovers_mode);
		tvRecovers.setText(sharedPreferences.getString("recoversMode", "mode_name_short"));
		
		rl_switch = (RelativeLayout) findViewById(R.id.rl_batterysave);
		iv_switch = (ImageView) findViewById(R.id.iv_switch);
		rl_switch.setOnClickListener(this);
		
		rl_disable = (RelativeLayout) findViewById(R.id.rl_disable);
		iv_disable = (ImageView) findViewById(R.id.iv_disable);
		rl_disable.setOnClickListener(this);  
		
		rl_seekbar = (RelativeLayout) findViewById(R.id.rl_seekbar);
		
		rl_islow = (RelativeLayout) findViewById(R.id.rl_is_low);
		rl_islow.setOnClickListener(this);
		rl_recovers = (RelativeLayout) findViewById(R.id.rl_recovers);
		rl_recovers.setOnClickListener(this);
		
		lowPowerValue = sharedPreferences.getInt("lowpowervalue", 10);
		seekBar = (SeekBar) findViewById(R.id.sb_low_save);
		// Restores the bar: a stored 25 becomes progress 15, and with nothing stored the default
		// 10 gives progress 0.
		seekBar.setProgress(lowPowerValue-10);
		currentBar = (TextView) findViewById(R.id.tv_current_bar);
		currentBar.setText(lowPowerValue+"%");
		
		// A missing key counts as on. Both "isdisable" and "iskaiqi" are rewritten so the second
		// mirrors the first, even on a first launch.
		is_disable = sharedPreferences.getBoolean("isdisable", true);
		if (is_disable) {
			iv_disable.setBackgroundResource(R.drawable.switch_on);
			editor.putBoolean("isdisable", true);
			editor.putBoolean("iskaiqi", true);
			editor.commit();
		} else {
			iv_disable.setBackgroundResource(R.drawable.switch_off);
			editor.putBoolean("isdisable", false);
			editor.putBoolean("iskaiqi", false);
			editor.commit();
		}
		
		// Off by default. While off, the dependent rows are greyed and ignore taps, and the bar
		// itself stops responding.
		is_switch = sharedPreferences.getBoolean("isswitch", false);
		if (is_switch) {
			iv_switch.setBackgroundResource(R.drawable.switch_on);
			
			rl_islow.setAlpha(1f);
			rl_recovers.setAlpha(1f);
			rl_seekbar.setAlpha(1f);
			rl_disable.setAlpha(1f);
			
			rl_islow.setEnabled(true);
			rl_recovers.setEnabled(true);
			rl_disable.setEnabled(true);			
			seekBar.setEnabled(true);
		} else {
			iv_switch.setBackgroundResource(R.drawable.switch_off);
			
			rl_islow.setAlpha(0.5f);
			rl_recovers.setAlpha(0.5f);
			rl_seekbar.setAlpha(0.5f);
			rl_disable.setAlpha(0.5f);
			
			rl_islow.setEnabled(false);
			rl_recovers.setEnabled(false);
			rl_disable.setEnabled(false);
			seekBar.setEnabled(false);
		}
		
		ivBack = (LImageButton) findViewById(R.id.iv_low_back);
		ivBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Registered after setProgress, so restoring the saved value does not trigger a write.
		seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Fires on every step, dragged or not, and commits each one: progress 40 stores
				// and shows 50%.
				currentBar.setText((progress+10)+"%");
				editor.putInt("lowpowervalue", (progress+10));
				editor.commit();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_batterysave:
			// Reads the stored value rather than the cached field, then flips it.
			is_switch = sharedPreferences.getBoolean("isswitch", false);
			if (is_switch) {
				iv_switch.setBackgroundResource(R.drawable.switch_off);
				// Switching off also clears "isLow" and "isRecovers". Switching on sets "isLow"
				// and leaves "isRecovers" false.
				editor.putBoolean("isswitch", false);
				editor.putBoolean("isLow", false);
				editor.putBoolean("isRecovers", false);
				editor.commit();
				
				rl_islow.setAlpha(0.5f);
				rl_recovers.setAlpha(0.5f);
				rl_seekbar.setAlpha(0.5f);
				rl_disable.setAlpha(0.5f);
				
				rl_islow.setEnabled(false);
				rl_recovers.setEnabled(false);
				seekBar.setEnabled(false);
				rl_disable.setEnabled(false);
			} else {
				iv_switch.setBackgroundResource(R.drawable.switch_on);
				editor.putBoolean("isswitch", true);
				editor.putBoolean("isLow", true);
				editor.putBoolean("isRecovers", false);
				editor.commit();
				
				rl_islow.setAlpha(1f);
				rl_recovers.setAlpha(1f);
				rl_seekbar.setAlpha(1f);
				rl_disable.setAlpha(1f);
				
				rl_islow.setEnabled(true);
				rl_recovers.setEnabled(true);
				seekBar.setEnabled(true);
				rl_disable.setEnabled(true);
			}
			break;
			
		case R.id.rl_is_low:
			LowPowerDialog dialog = new LowPowerDialog(LowPowSaveActivity.this);  
			// The dialog is seeded with the stored mode, and its callback updates the label and
			// commits the new choice.
			currentMode = sharedPreferences.getString("currentMode", "mode_name_long");
			dialog.setAddress(currentMode);  
	        dialog.show();  
	        dialog.setAddresskListener(new OnModeCListener() {
				
				@Override  
			    public void onClick(String mode) {  
					tvPow.setText(mode);
					editor.putString("currentMode", mode);
					editor.commit();
				}
			});
			break;
			
		case R.id.rl_recovers:
			LowPowerDialog recoversDialog = new LowPowerDialog(LowPowSaveActivity.this);  
			recoversMode = sharedPreferences.getString("recoversMode", "mode_name_short");
			recoversDialog.setAddress(recoversMode);  
	        recoversDialog.show();  
	        recoversDialog.setAddresskListener(new OnModeCListener() {
				
				@Override  
			    public void onClick(String mode) {  
					tvRecovers.setText(mode);
					editor.putString("recoversMode", mode);
					editor.commit();
				}
			});
			break;
		
		case R.id.rl_disable:
			// Flips whatever is stored, writing the same value to both keys as initView does.
			is_disable = sharedPreferences.getBoolean("isdisable", true);
			if (is_disable) {
				iv_disable.setBackgroundResource(R.drawable.switch_off);
				editor.putBoolean("isdisable", false);
				editor.putBoolean("iskaiqi", false);
				editor.commit();
			} else {
				iv_disable.setBackgroundResource(R.drawable.switch_on);
				editor.putBoolean("isdisable", true);
				editor.putBoolean("iskaiqi", true);
				editor.commit();
			}
			break;
		}
			
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Analytics page timing; each start here is paired with an end in onPause.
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
