/*
 * Asks NetworkUtil with MyApplication.context and logs a warning when offline; any Throwable, such
 * as one from a missing context, is logged and reported as false.
 */
package com.syrovan.yunding.net;

import android.util.Log;

import com.syrovan.yunding.MyApplication;
import com.syrovan.yunding.image.NetworkUtil;

/**
 * Run before every SOAP call. It only reports: an offline state is logged and returned, and it
 * never throws, so the call itself goes on and fails (null) the usual way.
 */
public class NetworkChecker {

	private static final String TAG = "NetworkChecker";

	public static boolean checkNetwork() {
		try {
			boolean available = NetworkUtil.isNetworkAvailable(MyApplication.context);
			if (!available) {
				Log.w(TAG, "no active network");
			}
			return available;
		} catch (Throwable e) {
			Log.e(TAG, "checkNetwork", e);
			return false;
		}
	}
}
