/*
 * Finds where the home-screen launcher exposes its shortcut table and turns it into a favorites
 * content URI. It scans the providers of all installed packages for one whose read permission
 * looks like a launcher's READ_SETTINGS permission.
 */
package com.dormera.battery.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import java.util.List;

public class LauncherUtil {

	/** The stock launcher's settings provider, used when no installed launcher declares one. */
	private static final String DEFAULT_AUTHORITY = "com.android.launcher.settings";

	/**
	 * The content URI of the launcher's favorites table (the home-screen shortcuts). The launcher
	 * is the provider guarded by a launcher READ_SETTINGS permission. Never null: without such a
	 * provider the stock launcher's authority is used, whose query then finds nothing.
	 */
	public static String getAuthorityFromPermission(Context context) {
		String authority = DEFAULT_AUTHORITY;
		List<PackageInfo> packs = context.getPackageManager()
				.getInstalledPackages(PackageManager.GET_PROVIDERS);
		// The label lets the first match leave both loops, so when several launchers qualify, the
		// first provider in package order wins.
		search:
		for (PackageInfo pack : packs) {
			if (pack.providers == null) {
				continue;
			}
			for (ProviderInfo provider : pack.providers) {
				String permission = provider.readPermission;
				// Both the word launcher and the suffix must match, as in
				// com.android.launcher.permission.READ_SETTINGS. A provider with no read
				// permission or no authority is passed over.
				if (permission != null && permission.contains("launcher")
						&& permission.endsWith(".permission.READ_SETTINGS")
						&& provider.authority != null) {
					// A provider may list several authorities separated by ';'.
					authority = provider.authority.split(";")[0];
					break search;
				}
			}
		}
		return "content://" + authority + "/favorites?notify=true";
	}
}
