/*
 * Static helpers over ActivityManager, each fetching the service from the given context. One asks
 * the system to kill background processes for every running process name, and one counts the
 * running processes. The third reports available memory, formatted by TextFormater.dataSizeFormat.
 * Counts and sizes come back as display strings rather than numbers.
 */
package com.dormera.battery.activity;

import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import java.util.List;

public class ProcessUtil {
	/**
	 * 杀死所有的后台进程(系统进程不杀)
	 */
	public static void killAllProcess(Context context){
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// 获取所有正在运行的进程
		List<RunningAppProcessInfo> runningAppProcessInfos = activityManager.getRunningAppProcesses();
		for (RunningAppProcessInfo processInfo : runningAppProcessInfos) {
			// A process name is passed where a package name is expected; the two coincide for a
			// package's main process.
			String packageName = processInfo.processName;
			// 杀死后台进程(系统进程不杀，杀死需要system权限)
			activityManager.killBackgroundProcesses(packageName);
		}
	}
	
	/**
	 * 获取正在运行的进程数目
	 */
	public static String getProcessCount(Context context){
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// 获取所有正在运行的进程
		List<RunningAppProcessInfo> runningAppProcessInfos = activityManager.getRunningAppProcesses();
		// Returned as text, so 12 processes become "12".
		return runningAppProcessInfos.size()+"";
		
	}
	
	/**
	 * 返回当前可用内存
	 */
	public static String getAvailMemory(Context context){
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// availMem is filled in bytes, and the formatter turns it into a readable size.
		MemoryInfo memoryInfo = new MemoryInfo();
		// 获取一个mem信息
		activityManager.getMemoryInfo(memoryInfo);
		// 返回当前系统的可用内存
		return TextFormater.dataSizeFormat(memoryInfo.availMem);
		
	}
	
}
