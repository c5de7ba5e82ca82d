/*
 * Screen with three checkboxes backed by the "showbar" preferences file. iv_switch stores "show"
 * as 0 when checked or 1 when unchecked, and broadcasts "cn.show0" or "cn.show1" to match.
 * iv_showbar and iv_showbar1 form a pair choosing "showbr" 0 or 1, each unchecking the other when
 * checked. Every listener is attached before its box's stored state is restored, so the restoring
 * setChecked calls can fire them and rewrite or rebroadcast the same values.
 */
package com.dormera.battery.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.dormera.battery.R;
import com.garnorio.material.widget.LFrameLayout;
import com.garnorio.material.widget.LImageButton;
import com.umeng.analytics.MobclickAgent;

/**
 * 电量条切换
 */
public class ShowStaticBar extends Activity implements OnClickListener {
	private CheckBox iv_switch;
	private CheckBox iv_showbar;
	private CheckBox iv_showbar1;
	private SharedPreferences userInfo;
	private String mPageName = "ShowStaticBar";
	private LImageButton header_left_bar;
    private LFrameLayout framelayout2;
    
	protected void onCreate(Bundle savedInstanceState) {
		// Requesting the window feature must happen before any content view is set, so it comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showbar);

		iv_switch = (CheckBox) findViewById(R.id.iv_switch);
		iv_showbar = (CheckBox) findViewById(R.id.iv_showbar);
		iv_showbar1 = (CheckBox) findViewById(R.id.iv_showbar1);
		
		header_left_bar = (LImageButton)findViewById(R.id.header_left_bar);
		header_left_bar.setOnClickListener(this);
		userInfo = getSharedPreferences("showbar", Context.MODE_PRIVATE);

		iv_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {

							userInfo.edit().putInt("show", 0).commit();
							Intent intent = new Intent();
				    		intent.setAction("cn.show0");
				    		intent.putExtra("show0", 0);
				    		sendBroadcast(intent);
							
							
						} else {
							userInfo.edit().putInt("show", 1).commit();
							Toast.makeText(getApplicationContext(), "Restart the program, you can refresh", Toast.LENGTH_LONG).show();
							Intent intent = new Intent();
				    		intent.setAction("cn.show1");
				    		intent.putExtra("show1", 1);
				    		sendBroadcast(intent);
						
							
						}
					}
				});

		SharedPreferences sp = this.getSharedPreferences("showbar",
				Context.MODE_PRIVATE);		
		// A missing key reads as 0, so the box starts checked; a value other than 0 or 1 leaves
		// the layout's state.
		int showState = sp.getInt("show", 0);
		if (showState == 0) {
			iv_switch.setChecked(true);
		} else if (showState == 1) {
			iv_switch.setChecked(false);
		}
		iv_showbar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// A checked box becomes unclickable. When the partner's listener unchecks it, it
				// gets false here and becomes clickable again, without a write.
				buttonView.setClickable(!isChecked);
				if (isChecked) {
					userInfo = getSharedPreferences("showbar", Context.MODE_PRIVATE);
					userInfo.edit().putInt("showbr", 0).commit();
					iv_showbar1.setChecked(false);

				}
			}
		});
		SharedPreferences sp1 = this.getSharedPreferences("showbar", Context.MODE_PRIVATE);
		// barStyle is read once and used for both boxes. For example with 1, iv_showbar is
		// unchecked first. Once the listener below is attached, checking iv_showbar1 writes 1
		// again and shows the restart toast on opening.
		int barStyle = sp1.getInt("showbr", 0);
		if (barStyle == 0) {
			iv_showbar.setChecked(true);
		} else if (barStyle == 1) {
			iv_showbar.setChecked(false);
		}
		// The checked box of the pair is unclickable, so a tap on it cannot leave both boxes
		// unchecked; the listeners keep this as the check moves from one box to the other.
		if(iv_showbar.isChecked())
		{  iv_showbar.setClickable(false);
		}
		iv_showbar1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				buttonView.setClickable(!isChecked);
				if (isChecked) {
					userInfo = getSharedPreferences("showbar", Context.MODE_PRIVATE);
					userInfo.edit().putInt("showbr", 1).commit();
					
					iv_showbar.setChecked(false);
					Toast.makeText(getApplicationContext(), "Restart the program, you can refresh", Toast.LENGTH_LONG).show();

				}
			}
		});
		if (barStyle == 1) {
			iv_showbar1.setChecked(true);
		} else if (barStyle == 0) {
			iv_showbar1.setChecked(false);
		}
		if(iv_showbar1.isChecked())
		{ iv_showbar1.setClickable(false);
		}

	}
	/**
	 * Only the header back button is routed here; it closes the screen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case  R.id.header_left_bar:
			finish();
			break;
		default:
			break;
		}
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
