/*
 * Maps a uid to what the screens show for it: a label, a package name and an icon, each read from
 * the PackageManager passed in on every call. getApplicationInfo is the shared step, and it
 * succeeds only when getAppId finds exactly one package. Shared and unknown uids therefore fall
 * back to the uid's system name or number, and to the default icon.
 */
package vn.brilazo.obs.andriod.batterystats2.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * Name, package and icon of the app behind a uid.
 */
public class SystemInfo {

	private static SystemInfo instance;

	/**
	 * Creates the one instance on first use; synchronized so two threads calling at once still get
	 * the same object.
	 */
	public static synchronized SystemInfo getInstance() {
		if (instance == null) {
			instance = new SystemInfo();
		}
		return instance;
	}

	/** The app's label; the uid's system name, or the number, when no single app owns it. */
	public String getUidName(int uid, PackageManager pm) {
		ApplicationInfo info = getApplicationInfo(uid, pm);
		if (info != null) {
			return info.loadLabel(pm).toString();
		}
		String name = pm.getNameForUid(uid);
		return name != null ? name : String.valueOf(uid);
	}

	/** The package name, or null when the uid is not one app's (shared or unknown uids). */
	public String getAppId(int uid, PackageManager pm) {
		String[] packages = pm.getPackagesForUid(uid);
		return packages != null && packages.length == 1 ? packages[0] : null;
	}

	/** The app's icon, or the system's default app icon. */
	public Drawable getUidIcon(int uid, PackageManager pm) {
		ApplicationInfo info = getApplicationInfo(uid, pm);
		return info != null ? info.loadIcon(pm) : pm.getDefaultActivityIcon();
	}

	private ApplicationInfo getApplicationInfo(int uid, PackageManager pm) {
		String packageName = getAppId(uid, pm);
		if (packageName == null) {
			return null;
		}
		try {
			return pm.getApplicationInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
