/*
 * Shows a four-page swipeable guide in a ViewPager, with one page each from Fragment1 through
 * Fragment4. A text button styled with a Roboto Light font from assets and an image button both
 * close the screen. Page timing is reported to analytics in onResume and onPause.
 */
package com.dormera.battery.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;

import com.dormera.battery.R;
import com.dormera.battery.fragment.Fragment1;
import com.dormera.battery.fragment.Fragment2;
import com.dormera.battery.fragment.Fragment3;
import com.dormera.battery.fragment.Fragment4;
import com.garnorio.material.widget.LButton;
import com.umeng.analytics.MobclickAgent;

public class LeanMore extends FragmentActivity {
	private ViewPager vp;
	private LButton tv_back;
	private String mPageName = "LeanMoreActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requesting no title bar has to happen before setContentView, or the window feature
		// request fails.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉界面的标题
		 super.onCreate(savedInstanceState);
		setContentView(R.layout.learnmore);
		 vp = (ViewPager) findViewById(R.id.vp);
		ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
		ImageView iv_right = (ImageView) findViewById(R.id.iv_right);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		 tv_back = (LButton) findViewById(R.id.tv_back);
		 // The font is read from assets/fonts on every create, so that file must ship with the
		 // app.
		 Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
		 tv_back.setTypeface(tf);
		 tv_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
		 iv_back.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
					
				}
			});
		
		 Myadapter adapter = new Myadapter(getSupportFragmentManager());
		 vp.setAdapter(adapter);
	}
	
	class Myadapter extends FragmentPagerAdapter {

		public Myadapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {

			// Fixed at 4 to match the four positions that getItem handles.
			return 4;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment f = null;
			// FragmentPagerAdapter calls getItem only when a page's fragment is not already held
			// by the FragmentManager, so this log marks first creations.
			Log.e("tag", "position=" + position);
			if (position == 0) {
				f = new Fragment1();
			} else if (position == 1) {
				f = new Fragment2();
			} else if (position == 2) {
				f = new Fragment3();
			} else if (position == 3) {
				f = new Fragment4();
			}
			// Positions outside 0 to 3 would get null; getCount keeps the pager within that range.
			return f;

		}
	}
	/**
	 * Starts this page's analytics timing, which onPause ends.
	 */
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
