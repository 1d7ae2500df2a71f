package com.sydenex.petcar.utils;

import android.util.Log;

/**
 * android.util.Log with a null message logged as "null" instead of throwing.
 */
public class LogUtil {

	public static void e(String tag, String msg){
		// A String argument picks String.valueOf(Object), which maps null to "null"; the char[]
		// overload would throw instead.
		Log.e(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg){
		Log.d(tag, String.valueOf(msg));
	}

	public static void w(String tag, String msg){
		Log.w(tag, String.valueOf(msg));
	}
}
