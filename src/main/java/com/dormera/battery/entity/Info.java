/*
 * Holds one app's package, label and icon for HouTaiProgressAdapter, which draws only the icon;
 * the fields are plain and unchecked.
 */
package com.dormera.battery.entity;

import android.graphics.drawable.Drawable;

/** An app shown in the clean-up grids: its package, label and icon. */
public class Info {

	private String name;
	private String packagename;
	private Drawable icon;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPackagename() {
		return packagename;
	}
	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}
	public Drawable getIcon() {
		return icon;
	}
	public void setIcon(Drawable icon) {
		this.icon = icon;
	}
}
