/*
 * Holds one installed app's label, icon, package name and user-installed flag as plain mutable
 * fields; nothing is checked, so any of them may be null or left at its default.
 */
package com.dormera.battery.entity;

import android.graphics.drawable.Drawable;

/** An installed app: label, icon, package and whether the user installed it. */
public class AppInfo {

	private String name;
	private String packName;
	private Drawable appIcon;
	private boolean userApp;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPackName() {
		return packName;
	}
	public void setPackName(String packName) {
		this.packName = packName;
	}
	public Drawable getAppIcon() {
		return appIcon;
	}
	public void setAppIcon(Drawable appIcon) {
		this.appIcon = appIcon;
	}
	public boolean isUserApp() {
		return userApp;
	}
	public void setUserApp(boolean userApp) {
		this.userApp = userApp;
	}
}
