package evtetor.off_the_grid;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.offthegrid";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 221;
  public static final String VERSION_NAME = "2.4.6";
  // Field from build type: release
  public static final boolean CRASHLYTICS = true;
}
