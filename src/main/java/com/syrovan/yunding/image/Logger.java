/*
 * Each method writes one line under Constants.APP_NAME: log and debug both at debug level, info at
 * info level and error at error level; none takes a Throwable.
 */
package com.syrovan.yunding.image;

import android.util.Log;

import com.syrovan.yunding.Constants;

/**
 * Static logging under the app's tag. A null message is logged as "null" (android.util.Log
 * rejects null).
 */
public class Logger {

	private static final String TAG = Constants.APP_NAME;

	public static void log(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void info(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void debug(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void error(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
