/*
 * Handles four notification-click actions. Each logs its own analytics event, and "com.aio.charge"
 * and "com.aio.repair" also store a flag through SharedPreferencesConfig. Every action then brings
 * the app forward. If SystemUtils reports the app's own package alive, MainActivity is started
 * directly; otherwise the package's launch intent is used. collapseStatusBar is a separate static
 * helper that closes the status bar panel by reflection.
 */
package com.dormera.battery.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dormera.battery.MainActivity;
import com.dormera.battery.application.OBS;
import com.dormera.battery.util.SystemUtils;
import com.umeng.analytics.MobclickAgent;
import com.melvavio.utils.SharedPreferencesConfig;

import java.lang.reflect.Method;

public class MyStatusReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null action throws here; each check is a separate if, but the four strings differ, so
        // at most one branch runs.
        String action = intent.getAction();
        if (action.equals("com.aio.charge")) {
            MobclickAgent.onEvent(context, "charge_speed_notifi_click");
            // The flag is stored before the activity starts, so it is already set when the app
            // comes up.
            SharedPreferencesConfig.SetCharge(context, true);
            //判断是否程序是否存活
            if (SystemUtils.isAppAlive(context, "com.dormera.battery")) {
                Intent btnintent = new Intent(
                        context,
                        MainActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is required because a receiver's Context is not an
                // Activity; without it startActivity throws.
                btnintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(btnintent);
            } else {
                // getLaunchIntentForPackage returns null when the package has no launcher
                // activity, and setFlags would then throw.
                Intent zdIntent = context.getPackageManager().getLaunchIntentForPackage("com.dormera.battery");
                zdIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                context.startActivity(zdIntent);
            }

        }
        // Unlike charge and repair, this action and "com.aio.lowpower" store no flag; they only
        // log the event before launching.
        if (action.equals("com.aio.save")) {
            MobclickAgent.onEvent(context, "resident_notifi_click");
            if (SystemUtils.isAppAlive(context, "com.dormera.battery")) {
                Intent btnintent = new Intent(
                        context,
                        MainActivity.class);
                btnintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(btnintent);
            } else {
                Intent zdIntent = context.getPackageManager()
                        .getLaunchIntentForPackage("com.dormera.battery");
                zdIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                context.startActivity(zdIntent);
            }
        }
        if (action.equals("com.aio.repair")) {
            MobclickAgent.onEvent(context, "repair_notifi_click");
            SharedPreferencesConfig.SetRepair(context, true);
            //判断是否程序是否存活
            if (SystemUtils.isAppAlive(context, "com.dormera.battery")) {
                Intent btnintent = new Intent(
                        context,
                        MainActivity.class);
                btnintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(btnintent);
            } else {
                Intent zdIntent = context.getPackageManager().getLaunchIntentForPackage("com.dormera.battery");
                zdIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                context.startActivity(zdIntent);
            }
        }
        if (action.equals("com.aio.lowpower")) {
            MobclickAgent.onEvent(context, "lowpower_notifi_click");
            if (SystemUtils.isAppAlive(context, "com.dormera.battery")) {
                Intent btnintent = new Intent(
                        OBS.getInstance(),
                        MainActivity.class);
                btnintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(btnintent);
            } else {
                Intent zdIntent = context.getPackageManager()
                        .getLaunchIntentForPackage("com.dormera.battery");
                zdIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                context.startActivity(zdIntent);
            }
        }

    }


    /**
     * Fetches the "statusbar" system service by name and invokes its collapse method through
     * reflection.
     */
    public static void collapseStatusBar(Context context) {
        try {
            Object statusBarManager = context.getSystemService("statusbar");
            Method collapse;

            // JELLY_BEAN is API 16. Up to 16 the method is named collapse; from 17 on it is
            // collapsePanels.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                collapse = statusBarManager.getClass().getMethod("collapse");
            } else {
                collapse = statusBarManager.getClass().getMethod("collapsePanels");
            }
            collapse.invoke(statusBarManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
