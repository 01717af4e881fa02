package com.sylazo.fsa.we_dashboard;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fsa.we_dashboard";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 10102003;
  public static final String VERSION_NAME = "1.1.2";
  public static final String FIRMWARE_BASE_URL = "https://downloads.example/download/firmware/";
  public static final Boolean DEV = false;
}
