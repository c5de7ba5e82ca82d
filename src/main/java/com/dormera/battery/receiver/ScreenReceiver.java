/*
 * Opens LockScreenActivity1 when the screen turns on or off during charging. The last battery
 * status and level from ACTION_BATTERY_CHANGED are kept in fields, so the screen checks see a
 * status only if this same instance received a battery broadcast earlier. Both screen branches
 * also require the "islock" preference and a current time past
 * SharedPreferencesConfig.GetScreenLock. They further require that two other packages are not
 * installed.
 */
package com.dormera.battery.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;

import com.dormera.battery.activity.LockScreenActivity1;
import com.dormera.battery.util.ShowGooglePlay;
import com.melvavio.utils.SharedPreferencesConfig;

public class ScreenReceiver extends BroadcastReceiver {
    // 电池的当前电量
    private int level;
    // 电池当前的状态
    private int status;

    /**
     * Reassigned on every broadcast; it is always the same context as the onReceive parameter.
     */
    private Context mContext;
    private SharedPreferences showbarPrefs;
    private boolean isAlive;

    @Override
    public void onReceive(final Context context, Intent intent) {
        showbarPrefs = context.getSharedPreferences("showbar",
                Context.MODE_PRIVATE);
        mContext = context;
        String action = intent.getAction();

        // On screen-on, the lock screen also requires "isAlive" in "showbar" to be false.
        if (action.equals(Intent.ACTION_SCREEN_ON) && status == BatteryManager.BATTERY_STATUS_CHARGING) {
            isAlive = showbarPrefs.getBoolean("isAlive", false);
            if (!isAlive) {
                SharedPreferences interlock = context.getSharedPreferences(
                        "isnoti", Context.MODE_PRIVATE);
                // "islock" defaults to true, so the lock screen stays enabled until the preference
                // is written as false.
                boolean islock = interlock.getBoolean("islock", true);

                if (islock) {
                    long time = SharedPreferencesConfig.GetScreenLock(mContext);
                    // A stored time of 0, or any past time, passes. A future time holds the lock
                    // screen back until that moment.
                    if (System.currentTimeMillis() > time) {
                        if (!ShowGooglePlay.isAppInstalled(context,"com.evzapp.cleanmaster") && !ShowGooglePlay.isAppInstalled(context,"com.aio.downloader")) {
                            Intent zdLockIntent = new Intent(context,
                                    LockScreenActivity1.class);
                            // NEW_TASK is needed to start from a receiver context. CLEAR_TOP
                            // removes activities above an existing LockScreenActivity1 in its task
                            // instead of stacking another.
                            zdLockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            zdLockIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mContext.startActivity(zdLockIntent);
                        }

                    }

                }
            }

        }
        // Screen-off also accepts BATTERY_STATUS_FULL, and does not check "isAlive".
        if (action.equals(Intent.ACTION_SCREEN_OFF) && (status == BatteryManager.BATTERY_STATUS_CHARGING
                || status == BatteryManager.BATTERY_STATUS_FULL)) {
            SharedPreferences interlock = context.getSharedPreferences(
                    "isnoti", Context.MODE_PRIVATE);
            // Unlike screen-on, this branch fires again on every screen-off while charging or
            // full, subject to the same preference, time and package checks.
            boolean islock = interlock.getBoolean("islock", true);

            if (islock) {
                long time = SharedPreferencesConfig.GetScreenLock(mContext);
                if (System.currentTimeMillis() > time) {
                    if (!ShowGooglePlay.isAppInstalled(context,"com.evzapp.cleanmaster") && !ShowGooglePlay.isAppInstalled(context,"com.aio.downloader")) {
                        Intent zdLockIntent = new Intent(context,
                                LockScreenActivity1.class);
                        zdLockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        zdLockIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mContext.startActivity(zdLockIntent);
                    }

                }
            }

        }


        // This branch only updates fields; the screen branches read status left by an earlier
        // broadcast. Until one arrives, status keeps the int default 0, which is neither CHARGING
        // nor FULL, so no lock screen opens.
        if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
            // A missing "level" extra reads as 0, and a missing "status" as
            // BATTERY_STATUS_UNKNOWN, which blocks both screen branches.
            level = intent.getIntExtra("level", 0);
            status = intent.getIntExtra("status", BatteryManager.BATTERY_STATUS_UNKNOWN);
        }
    }

}
