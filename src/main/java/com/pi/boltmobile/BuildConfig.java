package com.pi.boltmobile;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.pi.boltmobile";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "live";
  public static final int VERSION_CODE = 7;
  public static final String VERSION_NAME = "1.0.5";
  public static final String BUGSNAG_ENVIRONMENT = "production";
  public static final String SERVER = "https://server.example/api/v1/";
}
