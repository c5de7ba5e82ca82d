/*
 * Shows the learnfg4 layout, sets its tv_tricklechange text in the Roboto Light font from the
 * app's assets, and reports page start and end under mPageName to Umeng analytics on resume and
 * pause.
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

public class Fragment4 extends Fragment {

	private String mPageName = "Fragment4";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.learnfg4, null);
		TextView tv_tricklechange= (TextView) view.findViewById(R.id.tv_tricklechange);
		// A new Typeface is built from the asset file each time the view is created; the fragment
		// is attached while onCreateView runs, so getActivity is non-null here.
		tv_tricklechange.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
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
