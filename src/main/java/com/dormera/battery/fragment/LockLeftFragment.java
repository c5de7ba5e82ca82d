/*
 * Inflates the activity_lock_left layout as a page with no behaviour of its own, and reports its
 * start and end to Umeng analytics under mPageName on resume and pause.
 */
package com.dormera.battery.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dormera.battery.R;
import com.umeng.analytics.MobclickAgent;

/**
 * @功能介绍 -- 解锁Fragment：向左滑动
 */
public class LockLeftFragment extends Fragment {

	private String mPageName = "LockLeftFragment";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// No view inside the layout is looked up or changed here.
		View view = inflater.inflate(R.layout.activity_lock_left, null);

		return view;
	}

	@Override
	public void onResume() {
		// 友盟统计
		MobclickAgent.onResume(getActivity());
		MobclickAgent.onPageStart(mPageName);
		super.onResume();
	}

	@Override
	public void onPause() {
		// 友盟统计
		MobclickAgent.onPause(getActivity());
		MobclickAgent.onPageEnd(mPageName);
		super.onPause();
	}
}
