package jp.co.ralsafen.nsdev.inimagecouttool;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final Boolean bDEBUG = Boolean.valueOf(BuildConfig.DEBUG);
  public static final int iVideoRerwardTimerMillisec = 1000;
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "jp.co.ralsafen.nsdev.inimagecouttool";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 10;
  public static final String VERSION_NAME = "1.1.8";
}
