/*
 * Shows the learnfg1 layout, sets its tv_turn text in the Roboto Light font loaded from the app's
 * assets, and reports the page's start and end to Umeng analytics under mPageName as the fragment
 * resumes and pauses.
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

public class Fragment1 extends Fragment {

    private String mPageName = "Fragment1";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Passing null as the parent means the root layout parameters in the XML are not applied
        // against container.
        View view = inflater.inflate(R.layout.learnfg1, null);
        TextView tv_turn = (TextView) view.findViewById(R.id.tv_turn);
        tv_turn.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));

        return view;
    }

    @Override
    public void onResume() {
        MobclickAgent.onResume(getActivity());
        MobclickAgent.onPageStart(mPageName);
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPause(getActivity());
        MobclickAgent.onPageEnd(mPageName);
        super.onPause();
    }
}
