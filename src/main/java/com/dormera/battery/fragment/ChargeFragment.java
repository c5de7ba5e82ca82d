/*
 * Drives the Charge tab from the battery broadcast: the receiver turns each ACTION_BATTERY_CHANGED
 * into a percent and a status, and showBattery updates the level, the wave, the three stage rings,
 * their icons, the state text and the time to full. The receiver is registered in onCreateView,
 * after the views it writes to have been found, and unregistered in onDestroy. The two buttons
 * only open other screens.
 */
package com.dormera.battery.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormera.battery.R;
import com.dormera.battery.activity.ChargeHistoryActivity;
import com.dormera.battery.activity.LeanMore;
import com.dormera.battery.view.RoundProgressBar;
import com.john.waveview.WaveView;

/**
 * The Charge tab: level, charging state, the three charge stages (fast below 80 %, full from 80 to
 * 99 %, trickle at 100 %, as on the lock screen) and the time to full, all from the battery
 * broadcast; and the ways in to the charge history and the charging tips.
 */
public class ChargeFragment extends Fragment implements View.OnClickListener {

    /** Where the fast stage ends and the full stage begins, in percent. */
    private static final int FULL_STAGE_START = 80;

    /**
     * Minutes to full while charging, for the highest even level from 98 down to 2 that is not
     * above the current level (index 0 is 98 %): the lock screen's table.
     */
    private static final int[] MINUTES_TO_FULL = {2, 5, 14, 15, 19, 21, 22, 24, 26, 30, 32, 33,
            35, 37, 39, 42, 44, 45, 47, 49, 50, 52, 53, 54, 55, 56, 57, 58, 59, 60, 62, 63, 64, 65,
            66, 67, 68, 69, 70, 71, 73, 74, 75, 76, 77, 78, 80, 81, 82};

    private WaveView waveView;
    private TextView tvLevel, tvState, tvRemainLabel, tvRemainTime;
    private RoundProgressBar rpFast, rpFull, rpTrickle;
    private ImageView ivFast, ivFull, ivTrickle, ivLine1, ivLine2;

    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                // Scaled to percent with the broadcast's own scale: level 150 of scale 200 gives
                // 75. Missing extras read as level 0 of 100 and an unknown status.
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS,
                        BatteryManager.BATTERY_STATUS_UNKNOWN);
                showBattery(level * 100 / scale, status);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_charge, null);
        waveView = (WaveView) view.findViewById(R.id.charge_wave);
        tvLevel = (TextView) view.findViewById(R.id.charge_level);
        tvState = (TextView) view.findViewById(R.id.charge_state);
        tvRemainLabel = (TextView) view.findViewById(R.id.charge_remain_label);
        tvRemainTime = (TextView) view.findViewById(R.id.charge_remain_time);
        rpFast = (RoundProgressBar) view.findViewById(R.id.charge_rp_fast);
        rpFull = (RoundProgressBar) view.findViewById(R.id.charge_rp_full);
        rpTrickle = (RoundProgressBar) view.findViewById(R.id.charge_rp_trickle);
        ivFast = (ImageView) view.findViewById(R.id.charge_iv_fast);
        ivFull = (ImageView) view.findViewById(R.id.charge_iv_full);
        ivTrickle = (ImageView) view.findViewById(R.id.charge_iv_trickle);
        ivLine1 = (ImageView) view.findViewById(R.id.charge_iv_line1);
        ivLine2 = (ImageView) view.findViewById(R.id.charge_iv_line2);
        view.findViewById(R.id.charge_history).setOnClickListener(this);
        view.findViewById(R.id.charge_learn_more).setOnClickListener(this);
        // The battery broadcast is sticky: the current state arrives at once. Unregistered in
        // onDestroy.
        getActivity().registerReceiver(mBatInfoReceiver,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return view;
    }

    /**
     * Sets every widget on each call from percent and status alone; nothing is kept from the
     * previous broadcast.
     */
    private void showBattery(int percent, int status) {
        boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING;
        boolean full = status == BatteryManager.BATTERY_STATUS_FULL;
        tvLevel.setText(percent + "%");
        waveView.setProgress(percent);

        // The fast ring fills up to 80 %; the full and trickle rings move only on the charger.
        rpFast.setProgress(Math.min(100, percent * 100 / FULL_STAGE_START));
        // For the fast ring, 40 % gives 40*100/80 = 50, and 80 % or more is capped at 100. The
        // other two rings start empty, and only a full status or the charger at 80 % or more fills
        // them.
        int fullStage = 0;
        int trickleStage = 0;
        // A full status fills both rings whatever the percent; charging at 100 % does the same.
        if (full || (charging && percent >= 100)) {
            fullStage = 100;
            trickleStage = 100;
        } else if (charging && percent >= FULL_STAGE_START) {
            // Each percent above 80 adds 5: 85 gives 25 and 99 gives 95, so the ring reaches 100
            // only through the branch above.
            fullStage = (percent - FULL_STAGE_START) * 5;
        }
        rpFull.setProgress(fullStage);
        rpTrickle.setProgress(trickleStage);
        // The fast icon is the same in every state.
        ivFast.setImageResource(R.drawable.lc_fasted);
        // The first connector switches at 80 % while charging or full, and the second only when
        // the trickle stage is complete, so the icons follow the rings.
        ivLine1.setImageResource((charging || full) && percent >= FULL_STAGE_START
                ? R.drawable.lc_tiao1 : R.drawable.lc_tiao);
        ivFull.setImageResource(fullStage == 100 ? R.drawable.lc_fulled : R.drawable.lc_full);
        ivLine2.setImageResource(trickleStage == 100 ? R.drawable.lc_tiao1 : R.drawable.lc_tiao);
        ivTrickle.setImageResource(trickleStage == 100 ? R.drawable.lc_trickled
                : R.drawable.lc_trickle);

        if (charging) {
            tvState.setText("Charging");
            // The label names the current stage, using the same 80 and 100 bounds as the rings.
            if (percent < FULL_STAGE_START) {
                tvRemainLabel.setText(R.string.fast_remaining);
            } else if (percent < 100) {
                tvRemainLabel.setText(R.string.full_remaining);
            } else {
                tvRemainLabel.setText(R.string.trickle_remaining);
            }
            // Clamped to an even level from 2 to 98, then indexed down from 98: 85 % gives 84,
            // index 7 and 24 minutes, shown as "00:24"; 100 % gives 98 and 2 minutes; 0 or 1 %
            // gives 2 and 82 minutes, shown as "01:22".
            int even = Math.max(2, Math.min(98, percent - percent % 2));
            int minutes = MINUTES_TO_FULL[(98 - even) / 2];
            tvRemainTime.setText(String.format("%02d:%02d", minutes / 60, minutes % 60));
        } else if (full) {
            tvState.setText("Fully charged");
            tvRemainLabel.setText("The battery is full");
            tvRemainTime.setText("00:00");
        } else {
            // Any other status, discharging or unknown included, shows no time.
            tvState.setText("Not charging");
            tvRemainLabel.setText("Plug in the charger to see the time to full");
            tvRemainTime.setText("--:--");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.charge_history:
                startActivity(new Intent(getActivity(), ChargeHistoryActivity.class));
                break;
            case R.id.charge_learn_more:
                startActivity(new Intent(getActivity(), LeanMore.class));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView.
        getActivity().unregisterReceiver(mBatInfoReceiver);
    }
}
