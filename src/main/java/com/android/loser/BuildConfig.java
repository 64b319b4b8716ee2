package com.android.loser;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.com.hoonsoft.chinabond";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 221;
  public static final String VERSION_NAME = "2.2.1";
}
