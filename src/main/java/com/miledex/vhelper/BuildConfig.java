package com.miledex.vhelper;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.miledex.vhelper";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "normal";
  public static final int VERSION_CODE = 20402;
  public static final String VERSION_NAME = "2.4.2";
  // Fields from the variant
  public static final String EXT_PACKAGE_NAME = "com.miledex.vhelper.no";
}
