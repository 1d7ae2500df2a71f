package com.sydenex.petcar;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.sydenex.petcar";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "DingDing";
    public static final int VERSION_CODE = 3;
    public static final String VERSION_NAME = "1.2.0";
}
