package com.velvitra.api;

public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String LIBRARY_PACKAGE_NAME = "com.velvitra.api";
  public static final String BUILD_TYPE = "debug";
}
