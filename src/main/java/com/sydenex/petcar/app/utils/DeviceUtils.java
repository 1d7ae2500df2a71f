/*
 * Nothing is cached: each call reads the context's current display metrics again.
 */
package com.sydenex.petcar.app.utils;

import android.content.Context;

/**
 * Screen size in pixels.
 */
public class DeviceUtils {

    public static int deviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int deviceHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
