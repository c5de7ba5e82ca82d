/*
 * Builds one AppInfo per installed package for the app lists. For each package it reads the label,
 * icon and system flag through the PackageManager.
 */
package com.dormera.battery.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dormera.battery.entity.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class AppInfoProvider {

	/** Every installed package with its label, icon and whether the user installed it. */
	public static List<AppInfo> getAppInfos(Context context) {
		PackageManager pm = context.getPackageManager();
		List<AppInfo> appInfos = new ArrayList<AppInfo>();
		for (PackageInfo packInfo : pm.getInstalledPackages(0)) {
			ApplicationInfo applicationInfo = packInfo.applicationInfo;
			// Packages without application info are skipped, since the label, icon and flags all
			// come from it.
			if (applicationInfo == null) {
				continue;
			}
			AppInfo appInfo = new AppInfo();
			appInfo.setPackName(packInfo.packageName);
			appInfo.setName(applicationInfo.loadLabel(pm).toString());
			appInfo.setAppIcon(applicationInfo.loadIcon(pm));
			// Any package flagged FLAG_SYSTEM counts as not user-installed; updated system apps
			// keep that flag.
			appInfo.setUserApp((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0);
			appInfos.add(appInfo);
		}
		return appInfos;
	}
}
