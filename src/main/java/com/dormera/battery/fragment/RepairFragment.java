/*
 * Shows live battery voltage, temperature and technology from the system battery-changed
 * broadcast, next to a Bad/Best/Good status chosen from values read through
 * SharedPreferencesConfig. The receiver is registered in onCreateView and unregistered in
 * onDestroy, and its updates write to views that initView binds before registration. The same
 * three-way status choice is made in initView, onResume and setUserVisibleHint. The last of these
 * can also start a status animation whose end triggers a blink sequence through handler,
 * show_runnable and warmingcounter. The repair button opens one of two activities depending on a
 * stored timestamp, which it pushes five minutes ahead.
 */
package com.dormera.battery.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormera.battery.R;
import com.dormera.battery.activity.BatteryInfoActivity;
import com.dormera.battery.activity.RepairActivity;
import com.dormera.battery.activity.RepariWanCheng;
import com.umeng.analytics.MobclickAgent;
import com.melvavio.utils.SharedPreferencesConfig;

import java.math.BigDecimal;

public class RepairFragment extends Fragment {
    private Handler handler = new Handler();
    private LinearLayout info;
    private TextView tvWenDu;
    private TextView tvDy;
    private TextView tvGy;
    private TextView tvJiank;
    private Button btRepair;
    private ImageView iv_battery_health;
    private RelativeLayout rl_status;
    private SharedPreferences preference;
    private SharedPreferences.Editor editor;
    private TextView rvTopHealth;
    private Animation animation;
    private Runnable show_runnable;
    /**
     * Fills the three text views on each battery-changed broadcast; missing voltage or temperature
     * extras fall back to 0, which shows as "0mV" and "0.0℃".
     */
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        @SuppressLint("ResourceAsColor")
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {

                int dianya = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
                int wendu = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
                // The temperature extra is in tenths of a degree Celsius, so 305 becomes 30.5; the
                // scale-1 half-up rounding below trims any floating-point tail the multiplication
                // leaves.
                double celsius = wendu * 0.1;
                //保留1位小数
                BigDecimal bd = new BigDecimal(celsius).setScale(1, BigDecimal.ROUND_HALF_UP);
                intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN);//电池健康

                String gongyi = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);

                tvGy.setText(gongyi);
                tvDy.setText(dianya + "mV");
                tvWenDu.setText(bd + "℃");

            }
        }
    };
    /**
     * Counts show_runnable runs; it is set back to 0 before each animation start so the blink
     * sequence can play again.
     */
    private int warmingcounter = 0;
    private String mPageName = "RepairFragment";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_repair, null);
        preference = getActivity().getSharedPreferences("repair", Context.MODE_PRIVATE);
        editor = preference.edit();
        initView(view);
        setListener();
        // Registering with ACTION_BATTERY_CHANGED also delivers the current sticky battery state,
        // so the text views fill without waiting for a change.
        getActivity().registerReceiver(mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return view;
    }

    private void setListener() {
        btRepair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //友盟统计
                MobclickAgent.onEvent(getActivity(), "repair_button");
                //点击repair跳转Activity
                if (System.currentTimeMillis() > SharedPreferencesConfig.GetRrpair(getActivity())) {
                    //记录5分钟后才可再次修复
                    long time = System.currentTimeMillis();
                    // Stores a deadline of now plus 300000 ms: a click at time t opens
                    // RepairActivity, and any click before t+300000 falls to the else branch and
                    // opens RepariWanCheng instead.
                    SharedPreferencesConfig.SetRrpair(getActivity(), time + 5 * 60 * 1000L);
                    Intent intent = new Intent(getActivity(), RepairActivity.class);
                    startActivity(intent);
                } else {
                    //如果还在修复时间内就直接跳转到修复完成页面
                    Intent intent = new Intent(getActivity(), RepariWanCheng.class);
                    startActivity(intent);
                }

            }
        });
    }

    private void initView(View view) {
        tvWenDu = (TextView) view.findViewById(R.id.tv_wendu);
        tvDy = (TextView) view.findViewById(R.id.tv_dianya);
        tvGy = (TextView) view.findViewById(R.id.tv_gongyi);
        tvJiank = (TextView) view.findViewById(R.id.tv_jiankang);
        btRepair = (Button) view.findViewById(R.id.bt_repair);
        rvTopHealth = (TextView) view.findViewById(R.id.tv_top_health);
        iv_battery_health = (ImageView) view.findViewById(R.id.iv_battery_health);
        rl_status = (RelativeLayout) view.findViewById(R.id.rl_status);

        // Bad wins whenever GetRepairFirst is true; otherwise the status is Best while the current
        // time is before the GetRepairThreeMonth timestamp, and Good once that time has passed.
        if (SharedPreferencesConfig.GetRepairFirst(getActivity())) {

            rl_status.setBackgroundResource(R.drawable.battery_bad);
            tvJiank.setText("Bad");
            rvTopHealth.setText("Bad");

        } else if (System.currentTimeMillis() < SharedPreferencesConfig.GetRepairThreeMonth(getActivity())) {

            rl_status.setBackgroundResource(R.drawable.battery_best);
            tvJiank.setText("Best");
            rvTopHealth.setText("Best");

        } else {

            rl_status.setBackgroundResource(R.drawable.battery_good);
            tvJiank.setText("Good");
            rvTopHealth.setText("Good");

        }
        info = (LinearLayout) view.findViewById(R.id.battery_info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BatteryInfoActivity.class);
                // Passes the status word currently on screen, so the info activity shows the same
                // Bad, Best or Good.
                intent.putExtra("health", tvJiank.getText().toString());
                startActivity(intent);
            }
        });

        // 状态栏闪烁两次
        show_runnable = new Runnable() {
            @Override
            public void run() {
                // Runs 1 and 3 hide the bar and runs 2 and 4 show it, each rescheduling itself 750
                // ms later; run 5 exceeds 4 and posts nothing more, leaving the bar visible after
                // two blinks.
                warmingcounter++;
                if (warmingcounter <= 4) {
                    if (warmingcounter % 2 == 1) {
                        rl_status.setVisibility(View.GONE);
                    } else {
                        rl_status.setVisibility(View.VISIBLE);
                    }
                    handler.postDelayed(this, 750);
                }
            }
        };

        animation = AnimationUtils.loadAnimation(getActivity(), R.anim.animiation_battery_status);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Starts the blink sequence 350 ms after the status animation ends, so the hiding
                // and showing follow the animation instead of overlapping it.
                handler.postDelayed(show_runnable, 350);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Acts only while the GetAPPIsAlive flag is set and clears it at once, so the refresh
            // and animation run once per setting of that flag, not on every visibility change.
            if (SharedPreferencesConfig.GetAPPIsAlive(getActivity())) {
                SharedPreferencesConfig.SetAPPIsAlive(getActivity(), false);

                if (SharedPreferencesConfig.GetRepairFirst(getActivity())) {
                    rl_status.setBackgroundResource(R.drawable.battery_bad);
                    warmingcounter = 0;
                    // Bad and Good reset the counter and replay the animation and blinks; Best
                    // only swaps the background and texts, without animating.
                    rl_status.startAnimation(animation);

                    tvJiank.setText("Bad");
                    rvTopHealth.setText("Bad");

                } else if (System.currentTimeMillis() < SharedPreferencesConfig.GetRepairThreeMonth(getActivity())) {
                    if (rl_status != null)
                        rl_status.setBackgroundResource(R.drawable.battery_best);
                    tvJiank.setText("Best");
                    rvTopHealth.setText("Best");

                } else {
                    rl_status.setBackgroundResource(R.drawable.battery_good);
                    warmingcounter = 0;
                    rl_status.startAnimation(animation);

                    tvJiank.setText("Good");
                    rvTopHealth.setText("Good");

                }
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView; getActivity() must still be attached here
        // for the unregister call.
        getActivity().unregisterReceiver(mBatInfoReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
        MobclickAgent.onPageStart(mPageName);

        // Re-reads the stored values on each resume, so a status that changed while the fragment
        // was paused is shown again.
        if (SharedPreferencesConfig.GetRepairFirst(getActivity())) {
            rl_status.setBackgroundResource(R.drawable.battery_bad);
            tvJiank.setText("Bad");
            rvTopHealth.setText("Bad");
        } else if (System.currentTimeMillis() < SharedPreferencesConfig.GetRepairThreeMonth(getActivity())) {
            rl_status.setBackgroundResource(R.drawable.battery_best);
            tvJiank.setText("Best");
            rvTopHealth.setText("Best");
        } else {
            rl_status.setBackgroundResource(R.drawable.battery_good);
            tvJiank.setText("Good");
            rvTopHealth.setText("Good");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page session that onResume opened with onPageStart under the same
        // mPageName.
        MobclickAgent.onPause(getActivity());
        MobclickAgent.onPageEnd(mPageName);
    }
}
