/*
 * Runs a timed three-step optimisation animation and shows a battery health number drawn at random
 * from a range chosen by saved preferences. onCreateView binds the views, picks the health value
 * in optimize and builds a Timer with three tasks; onResume starts step one, and each task posts a
 * message whose handler ends its step and schedules the next, 3, 5 and 4 seconds apart. The last
 * step sets health to 100 and shows the finish button. onPause stops the chain, rolls preferences
 * back if that button never appeared, and finishes the host.
 */
package com.dormera.battery.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormera.battery.R;
import com.dormera.battery.activity.RepairedActivity;
import com.umeng.analytics.MobclickAgent;
import com.melvavio.utils.SharedPreferencesConfig;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class OptimizeFragment extends Fragment {
    private ImageView imLP, imVR, imBC;
    private TextView currentPro;
    private TextView lpOK, vrOK, bcOK;
    private Button bt_finish;
    private TextView health;
    private Timer timer;
    /**
     * Each task is created once in onCreateView, and a TimerTask can be scheduled only once; the
     * handler schedules tasks two and three on the same timer.
     */
    private TimerTask timerTask1, timerTask2, timerTask3;
    private Animation animation;
    /**
     * Cleared in onPause and never set back to true here, so after a pause the handler ignores
     * every later message.
     */
    boolean running = true;
    /**
     * Bound to the looper of the thread that builds the fragment, so the Timer thread's messages
     * touch views only there; codes 100, 200 and 300 end steps one to three.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // A step's message sent before onPause cancelled the timer is dropped after it.
            if (!running) {
                return;
            }
            switch (msg.what) {
                // Step one ends: its spinner stops and hides, its label reads done, and step two's
                // image, label and current-step text take over.
                case 100:
                    imLP.clearAnimation();
                    imLP.setVisibility(View.GONE);
                    lpOK.setVisibility(View.VISIBLE);
                    lpOK.setText(getActivity().getResources().getString(R.string.wancheng_name));
                    imVR.setVisibility(View.VISIBLE);
                    imVR.startAnimation(animation);
                    currentPro.setText(getActivity().getResources().getString(R.string.wenya_name));
                    vrOK.setVisibility(View.VISIBLE);
                    vrOK.setText(getActivity().getResources().getString(R.string.zhengzaiyouhua));
                    timer.schedule(timerTask2, 5000);
                    break;
                case 200:
                    imVR.clearAnimation();
                    imVR.setVisibility(View.GONE);
                    vrOK.setVisibility(View.VISIBLE);
                    vrOK.setText(getActivity().getResources().getString(R.string.wancheng_name));
                    currentPro.setText(getActivity().getResources().getString(R.string.lengque_name));
                    imBC.setVisibility(View.VISIBLE);
                    imBC.startAnimation(animation);
                    bcOK.setVisibility(View.VISIBLE);
                    bcOK.setText(getActivity().getResources().getString(R.string.zhengzaiyouhua));
                    // Step three runs 4000 ms, so the whole chain takes about 3 + 5 + 4 = 12
                    // seconds from onResume.
                    timer.schedule(timerTask3, 4000);
                    break;
                case 300:
                    imBC.clearAnimation();
                    imBC.setVisibility(View.GONE);
                    bcOK.setVisibility(View.VISIBLE);
                    bcOK.setText(getActivity().getResources().getString(R.string.wancheng_name));
                    currentPro.setText(getActivity().getResources().getString(R.string.wancheng_name));

                    // Health becomes 100 only here; onPause checks the finish button, shown next,
                    // to tell a finished run from a cut-short one.
                    health.setText(String.valueOf(100));
                    bt_finish.setVisibility(View.VISIBLE);
                    break;

            }

        }

        ;

    };
    private String mPageName = "OptimizeFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.optimize_fragment, null);
        initView(view);
        optimize();
        timer = new Timer();
        timerTask1 = new TimerTask() {

            @Override
            public void run() {
                Message message = new Message();
                message.what = 100;
                handler.sendMessage(message);

            }
        };
        timerTask2 = new TimerTask() {

            @Override
            public void run() {
                Message message = new Message();
                message.what = 200;
                handler.sendMessage(message);

            }
        };

        timerTask3 = new TimerTask() {

            @Override
            public void run() {
                Message message = new Message();
                message.what = 300;
                handler.sendMessage(message);

            }
        };
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 友盟统计
        MobclickAgent.onResume(getActivity());
        MobclickAgent.onPageStart(mPageName);
        try {
            currentPro.setText(getActivity().getResources().getString(
                    R.string.loudianbaohu_name));
            imLP.startAnimation(animation);
            imVR.setVisibility(View.GONE);
            imBC.setVisibility(View.GONE);

            lpOK.setVisibility(View.VISIBLE);

            lpOK.setText(getActivity().getResources().getString(
                    R.string.zhengzaiyouhua));


            // Only step one is scheduled here; later steps chain from the handler, so none starts
            // unless the previous message is handled while running is true.
            timer.schedule(timerTask1, 3000);

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * A first run draws 50 to 59 and starts a three-day window, a run inside that window draws 90
     * to 99, and a run after it draws 80 to 89 and starts a new window.
     */
    private void optimize() {


        if (SharedPreferencesConfig.GetRepairFirst(getActivity())) {

            int[] pro = new int[11];
            for (int i = 0; i < pro.length; i++) {
                pro[i] = 50 + i;
            }
            Random random = new Random();
            // nextInt(10) gives 0 to 9, so the shown value is 50 plus that index; index 7 gives
            // 57.
            int selecmp = random.nextInt(10);

            String currentHealth = String.valueOf(pro[selecmp]);

            health.setText(currentHealth);
            SharedPreferencesConfig.SetRepairFirst(getActivity(), false);
            // 1000 * 60 * 60 * 24 * 3 is 259,200,000 ms, three days, and still fits in an int
            // before it is added to the long time.
            SharedPreferencesConfig.SetRepairThreeMonth(getActivity(), System.currentTimeMillis() + 1000 * 60 * 60 * 24 * 3);

        } else if (System.currentTimeMillis() < SharedPreferencesConfig.GetRepairThreeMonth(getActivity())) {

            // Copies the current deadline into the data key, which onPause uses to put the
            // deadline back if a later 80-to-89 run is cut short.
            SharedPreferencesConfig.SetRepairThreeMonthData(getActivity(), SharedPreferencesConfig.GetRepairThreeMonth(getActivity()));


            int[] pro = new int[10];
            for (int i = 0; i < pro.length; i++) {
                pro[i] = 90 + i;
            }
            Random random = new Random();
            int selecmp = random.nextInt(10);

            String currentHealth = String.valueOf(pro[selecmp]);

            health.setText(currentHealth);


        } else {
            int[] pro = new int[11];
            for (int i = 0; i < pro.length; i++) {
                pro[i] = 80 + i;
            }
            Random random = new Random();
            int selecmp = random.nextInt(10);

            String currentHealth = String.valueOf(pro[selecmp]);

            health.setText(currentHealth);
            // Starts a new three-day window from now; onPause can restore the deadline last copied
            // into the data key by the window branch.
            SharedPreferencesConfig.SetRepairThreeMonth(getActivity(), System.currentTimeMillis() + 1000 * 60 * 60 * 24 * 3);


        }


    }

    private void initView(View view) {
        currentPro = (TextView) view
                .findViewById(R.id.tv_repair_current);
        lpOK = (TextView) view.findViewById(R.id.tv_lp_ok);
        vrOK = (TextView) view.findViewById(R.id.tv_vr_ok);
        bcOK = (TextView) view.findViewById(R.id.tv_bc_ok);
        health = (TextView) view.findViewById(R.id.tv_health);
        imLP = (ImageView) view.findViewById(R.id.im_lp1);
        imVR = (ImageView) view.findViewById(R.id.vr1);
        imBC = (ImageView) view.findViewById(R.id.bc1);
        animation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.loading1);
        bt_finish = (Button) view.findViewById(R.id.bt_finish);
        bt_finish.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(),
                        RepairedActivity.class);
                startActivity(intent);
                getActivity().finish();

            }


        });
    }


    @Override
    public void onPause() {


        // Cancels the pending steps, and running drops a step's message already sent.
        running = false;
        if (timer != null) {
            timer.cancel();
            timer.purge();

        }
        if (timerTask1 != null) {
            timerTask1.cancel();
        }
        if (timerTask2 != null) {
            timerTask2.cancel();
        }
        if (timerTask3 != null) {
            timerTask3.cancel();
        }


        // A hidden finish button means step three never ran, so stored state is rolled back by the
        // range the shown health falls in.
        if (bt_finish.getVisibility() != View.VISIBLE) {


            SharedPreferencesConfig.SetRrpair(getActivity(), 0);
            // 50 to 60 covers the first-run draw; restoring the flag and a deadline of 0 makes the
            // next run take the first branch again.
            if (Integer.valueOf(health.getText().toString()) >= 50 && Integer.valueOf(health.getText().toString()) <= 60) {
                SharedPreferencesConfig.SetRepairFirst(getActivity(), true);
                SharedPreferencesConfig.SetRepairThreeMonth(getActivity(), 0);
            }

            // 80 to 90 covers the after-window draw and also a shown 90 from the window branch;
            // the deadline goes back to the value in the data key.
            if (Integer.valueOf(health.getText().toString()) >= 80 && Integer.valueOf(health.getText().toString()) <= 90) {

                SharedPreferencesConfig.SetRepairThreeMonth(getActivity(), SharedPreferencesConfig.GetRepairThreeMonthData(getActivity()));


            }

        }
        getActivity().finish();
        // 友盟统计
        MobclickAgent.onPause(getActivity());
        MobclickAgent.onPageEnd(mPageName);
        super.onPause();
    }
}
