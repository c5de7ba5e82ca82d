/*
 * Sends the "service_data_new" analytics event at most once per day. The time of the last send is
 * stored through SharedPreferencesConfig, where 0 means none yet. A later broadcast sends again
 * only when TimeUtil reports the stored and current times on different days.
 */
package com.dormera.battery.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dormera.battery.util.TimeUtil;
import com.umeng.analytics.MobclickAgent;
import com.melvavio.utils.SharedPreferencesConfig;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        long last_time = SharedPreferencesConfig.GetService(context);
        if (last_time == 0) {
            SharedPreferencesConfig.SetService(context, System.currentTimeMillis());
            MobclickAgent.onEvent(context, "service_data_new");
        } else {
            if (!TimeUtil.isSameDayOfMillis(last_time, System.currentTimeMillis())) {
                MobclickAgent.onEvent(context, "service_data_new");
                SharedPreferencesConfig.SetService(context, System.currentTimeMillis());
            }
        }
    }
}
