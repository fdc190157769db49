package com.telrovo.yixiubrother.framework.utils;

import android.util.Log;

import com.telrovo.yixiubrother.BuildConfig;

/**
 * Debug logging under one tag; silent in release builds.
 */
public class YixiubrotherLog {
	private static final String TAG = "yixiubrother";

	public static void d(String msg) {
		if (BuildConfig.DEBUG) {
			Log.d(TAG, msg);
		}
	}

	public static void debug(String msg) {
		d(msg);
	}
}
