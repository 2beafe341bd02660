package com.lge.livigent.lglitemdm;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lge.livigent.lglitemdm";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "livigent";
  public static final int VERSION_CODE = 452;
  public static final String VERSION_NAME = "1.5.50.452";
}
