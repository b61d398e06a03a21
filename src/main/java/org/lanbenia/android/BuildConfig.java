package org.lanbenia.android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.classic.calculator";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 16;
  public static final String VERSION_NAME = "1.16";
  public static final String KEY_APP_OPEN_BETA = "";
  public static final String KEY_BANNER = "ca-app-pub-0000000000000000/1111111111";
  public static final String KEY_CONVERT = "ca-app-pub-0000000000000000/2222222222";
  public static final String KEY_EQUAL = "ca-app-pub-0000000000000000/2222222222";
  public static final String KEY_EXIT = "ca-app-pub-0000000000000000/2222222222";
  public static final String KEY_GO_HOME = "ca-app-pub-0000000000000000/2222222222";
  public static final String KEY_OVERLAY = "";
}
