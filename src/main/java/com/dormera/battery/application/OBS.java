/*
 * Sets up app-wide state when the process starts: the static instance, the usage-based energy
 * counter, and static battery readings that any screen can read.
 */
package com.dormera.battery.application;

import android.app.Application;

import vn.brilazo.obs.andriod.batterystats2.service.ICounterService;
import vn.brilazo.obs.andriod.batterystats2.service.UsageStatsCounter;

/**
 * The application. It holds the app-wide instance, the per-app energy counter the screens rank
 * apps by, and the last battery readings SaveFragment took.
 */
public class OBS extends Application {

	private static OBS instance;

	/** Voltage in mV. */
	public static int dian_ya;
	/** Temperature in tenths of a degree Celsius. */
	public static int wen_du;
	/** Health as text. */
	public static String jian_kang;
	/** Battery technology. */
	public static String gong_yi;

	private ICounterService counterService;

	public static OBS getInstance() {
		// Null until onCreate has run.
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Created here, so it is ready before any screen asks for it.
		counterService = new UsageStatsCounter(this);
	}

	public ICounterService getCounterService() {
		// Always the one UsageStatsCounter made in onCreate; nothing replaces it.
		return counterService;
	}
}
