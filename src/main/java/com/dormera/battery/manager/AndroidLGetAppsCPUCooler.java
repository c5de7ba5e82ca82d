/*
 * Lists the apps used in the last hour as RuningApp entries built from UsageStatsManager data.
 * CleanRunningApps queries the usage buckets, sorts them newest-first with RecentUseComparator,
 * and keeps only the first bucket of each package. It then fills each entry from PackageManager
 * with label, icon and the size of the installed APK file. The list is held in the data field, and
 * each call replaces it.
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AndroidLGetAppsCPUCooler {
    private Context mContext;
    private ActivityManager aManager;
    private PackageManager pManager;
    /**
     * Holds the list from the latest CleanRunningApps call; each call assigns a new list, so a
     * list returned earlier is not changed later.
     */
    private List<RuningApp> data;

    public AndroidLGetAppsCPUCooler(Context c) {
        mContext = c;
        aManager = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        pManager = c.getPackageManager();
    }

    @SuppressWarnings("unused")
    public List<RuningApp> CleanRunningApps() {
        data = new ArrayList<RuningApp>();

        final long endTime = System.currentTimeMillis();
        // 60 * 60 * 1000 = 3,600,000 ms, so only apps used within the last hour appear.
        final long beginTime = endTime - 60 * 60 * 1000;
        final RecentUseComparator mRecentComp = new RecentUseComparator();

        UsageStatsManager mUsageStatsManager = (UsageStatsManager) mContext.getSystemService(Context.USAGE_STATS_SERVICE);
        List<UsageStats> usageStats = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, beginTime,
                endTime);
        // A null or empty query result returns null, not an empty list, so callers must check for
        // null.
        if (usageStats != null && usageStats.size() != 0) {
            Collections.sort(usageStats, mRecentComp);
            // A package has a bucket per interval; only its most recent one, the first here, is listed.
            Set<String> listed = new HashSet<String>();

            for (UsageStats pn : usageStats) {
                // The exclusion test runs first, so the excluded package never enters listed. add
                // returns false for a package already seen, which skips its older buckets. A
                // package stays marked even if the lookups below throw.
                if (!pn.getPackageName().equals("com.evzapp.cleanmaster") && listed.add(pn.getPackageName())) {
                    try {
                        // A package removed since its usage was recorded throws
                        // NameNotFoundException here, and the catch drops it without an entry.
                        ApplicationInfo appinfo = pManager.getApplicationInfo(pn.getPackageName(), 0);
                        RuningApp item = new RuningApp();
                        String packagename = pn.getPackageName();
                        PackageInfo pI = mContext.getPackageManager().getPackageInfo(pn.getPackageName(), 0);
                        item.packname = packagename;
                        // memory is the byte length of the APK file at publicSourceDir, not memory
                        // in use; File.length gives 0 for an unreadable path.
                        item.memory = new File(pI.applicationInfo.publicSourceDir).length();
                        item.icon = pManager.getApplicationIcon(item.packname);
                        item.runingsoftname = pManager.getApplicationLabel(appinfo).toString();

                        data.add(item);
                    } catch (PackageManager.NameNotFoundException e) {

                    }
                }
            }

            return data;
        }

        return null;
    }

    static class RecentUseComparator implements Comparator<UsageStats> {
        public int compare(UsageStats lhs, UsageStats rhs) {
            // Descending by getLastTimeUsed. For times 500 and 900, compare(500, 900) returns 1,
            // so 900 sorts first. Equal times return 0 and keep their order, because
            // Collections.sort is stable.
            return (lhs.getLastTimeUsed() > rhs.getLastTimeUsed()) ? -1
                    : (lhs.getLastTimeUsed() == rhs.getLastTimeUsed()) ? 0 : 1;
        }
    }
}
