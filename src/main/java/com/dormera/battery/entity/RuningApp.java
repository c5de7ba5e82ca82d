package com.dormera.battery.entity;

import android.graphics.drawable.Drawable;

//手机运行的app,程序运行类
public class RuningApp {
	public String packname;//包名
	public String runingsoftname;//应用名
	public boolean isSystem;//是否是系统应用，true :系统应用
	public long memory;//应用占用的内存
	/**
	 * isUser defaults to false and is set apart from isSystem; nothing keeps the two consistent.
	 */
	public boolean isUser=false;//是否是用户应用，true:用户应用
	public Drawable icon;//应用图标
	public boolean ischecked;//是否选中
}
