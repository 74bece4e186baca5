package com.jalbenor;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.ylhymt.sniper.gp";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final String FLAVOR = "shareitNormal";
  public static final String FLAVOR_channel = "shareit";
  public static final String FLAVOR_market = "normal";
  public static final int VERSION_CODE = 1003;
  public static final String VERSION_NAME = "2.0.1";
}
