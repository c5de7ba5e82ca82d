/*
 * Holds one app's display data: an id, its icon, package name, name, a size and a percentage. Each
 * field is set and read through plain getters and setters with no checks. Nothing here links size
 * to percent, so whoever fills a Bean must work out and set both. Fields stay null or zero until
 * set.
 */
package com.dormera.battery.entity;

import android.graphics.drawable.Drawable;

public class Bean {
	private String appId;
	private Drawable drawable;
	private String Packagebname;// 包名
	private String Appname;// App名字
	private double Mysize;// 大小
	private double percent;// 百分比

	public Bean() {
		super();
	}

	public double getPercent() {
		return percent;
	}

	public void setPercent(double percent) {
		this.percent = percent;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public Drawable getDrawable() {
		return drawable;
	}

	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
	}

	public String getPackagebname() {
		return Packagebname;
	}

	public void setPackagebname(String packagebname) {
		Packagebname = packagebname;
	}

	public String getAppname() {
		return Appname;
	}

	public void setAppname(String appname) {
		Appname = appname;
	}

	public double getMysize() {
		return Mysize;
	}

	public void setMysize(double mysize) {
		Mysize = mysize;
	}

}
