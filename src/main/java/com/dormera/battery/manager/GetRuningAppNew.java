/*
 * Reports apps used in the last three days to a NewRuningAppManagerListener, synchronously on the
 * calling thread. getTopPackage queries usage buckets and sorts them newest-first. It then passes
 * the expected count through AllNum once. After that it calls NewDownCountSize for each remaining
 * bucket with a RuningApp carrying label, icon and APK file size. Names containing a fixed
 * substring and two fixed package names are left out of both the count and the callbacks.
 */
package com.dormera.battery.manager;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dormera.battery.entity.RuningApp;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GetRuningAppNew {

    private ActivityManager aManager;
    private Context mContext;
    private PackageManager pManager;

    /**
     * AllNum is called once, before any NewDownCountSize call for the same query.
     */
    public interface NewRuningAppManagerListener {

        void NewDownCountSize(long memory, RuningApp item);

        void AllNum(int num);
    }


    public GetRuningAppNew(Context c) {
        mContext = c;
        pManager = c.getPackageManager();
        aManager = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
    }


    /**
     * listener must be non-null whenever the query returns data, since it is called without a
     * check; with no data it is never touched.
     */
    @SuppressWarnings({"deprecation", "unused"})
    public int getTopPackage(NewRuningAppManagerListener listener) {
        final long endTime = System.currentTimeMillis();
        // 1000 * 60 * 60 * 24 * 3 = 259,200,000 ms (three days). This fits in an int and is
        // widened to long in the subtraction.
        final long beginTime = endTime - 1000 * 60 * 60 * 24 * 3;
        final RecentUseComparator mRecentComp = new RecentUseComparator();
        // Counts skipped buckets, not packages: a package with three buckets adds three.
        int g_num = 0;

        UsageStatsManager mUsageStatsManager = (UsageStatsManager) mContext.getSystemService(Context.USAGE_STATS_SERVICE);
        List<UsageStats> usageStats = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, beginTime,
                endTime);
        if (usageStats != null && usageStats.size() != 0) {
            Collections.sort(usageStats, mRecentComp);

            if (usageStats != null) {
                for (UsageStats stats : usageStats) {
                    if (stats.getPackageName().contains("google")
                            || stats.getPackageName().equals("com.android.vending")
                            || stats.getPackageName().equals("com.evzapp.cleanmaster")) {
                        g_num++;
                    }
                }
            }

            // The total counts buckets and includes packages whose lookup later fails. So
            // NewDownCountSize may be called fewer times than announced. For example, 10 buckets
            // with 3 excluded announce 7.
            listener.AllNum(usageStats.size() - g_num);
            // There is no de-duplication: a package with two buckets in the window is reported
            // twice.
            for (UsageStats pn : usageStats) {
                //跳过 google、Play 商店和 cleanmaster 的包
                if (!pn.getPackageName().contains("google") && !pn.getPackageName().equals("com.android.vending")
                        && !pn.getPackageName().equals("com.evzapp.cleanmaster")) {
                    try {
                        ApplicationInfo appinfo = pManager.getApplicationInfo(pn.getPackageName(), 0);
                        RuningApp item = new RuningApp();
                        String packagename = pn.getPackageName();
                        PackageInfo pI = mContext.getPackageManager().getPackageInfo(pn.getPackageName(), 0);
                        item.packname = packagename;
                        item.memory = new File(pI.applicationInfo.publicSourceDir).length();
                        item.icon = pManager.getApplicationIcon(item.packname);
                        item.runingsoftname = pManager.getApplicationLabel(appinfo).toString();
                        // Every reported item is marked non-system and pre-checked.
                        item.isSystem = false;
                        item.ischecked = true;
                        listener.NewDownCountSize(item.memory, item);
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                }
            }

            // 1 means the query returned data and callbacks ran. 0 means the query returned null
            // or nothing, and the listener was not called.
            return 1;
        }

        return 0;
    }

    static class RecentUseComparator implements Comparator<UsageStats> {
        public int compare(UsageStats lhs, UsageStats rhs) {
            return (lhs.getLastTimeUsed() > rhs.getLastTimeUsed()) ? -1
                    : (lhs.getLastTimeUsed() == rhs.getLastTimeUsed()) ? 0 : 1;
        }
    }


}
