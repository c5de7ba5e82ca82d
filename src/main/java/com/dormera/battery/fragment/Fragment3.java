/*
 * Shows the learnfg3 layout, sets its tv_reduce text in the Roboto Light font from the app's
 * assets, and reports page start and end under mPageName to Umeng analytics on resume and pause.
 */
package com.dormera.battery.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormera.battery.R;
import com.umeng.analytics.MobclickAgent;

public class Fragment3 extends Fragment {

	private String mPageName = "Fragment3";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.learnfg3, null);
		TextView tv_reduce= (TextView) view.findViewById(R.id.tv_reduce);
		tv_reduce.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
		return view;
	}
	@Override
	public void onResume() {
		// 友盟统计
		MobclickAgent.onResume(getActivity());
		// The page end in onPause uses the same mPageName, so each page start reported here is
		// paired with an end.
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
