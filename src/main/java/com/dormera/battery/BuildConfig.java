package com.dormera.battery;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
