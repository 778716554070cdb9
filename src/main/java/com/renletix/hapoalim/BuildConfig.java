package com.renletix.hapoalim;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.renletix.hapoalim";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "PROD";
    public static final int VERSION_CODE = 174;
    public static final String VERSION_NAME = "39.1";
}
