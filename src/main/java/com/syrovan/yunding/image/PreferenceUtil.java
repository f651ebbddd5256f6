/*
 * Each call fetches the default preferences again through MyApplication.context, so that context
 * must be set before first use. getStringOrDefault, put and the one-argument getString and getLong
 * are aliases that forward to the two-argument getters or to putString.
 */
package com.syrovan.yunding.image;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.syrovan.yunding.MyApplication;

/**
 * Static access to the default SharedPreferences of MyApplication.context. Writes are committed
 * at once, because the app may kill its own process right after (FileUtils.exitApp).
 */
public class PreferenceUtil {

	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(MyApplication.context);
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return prefs().getBoolean(key, defValue);
	}

	public static void putBoolean(String key, boolean value) {
		// commit() writes to disk on the calling thread before returning; its boolean result is
		// not used.
		prefs().edit().putBoolean(key, value).commit();
	}

	/**
	 * Null when the key is missing.
	 */
	public static String getString(String key) {
		return prefs().getString(key, null);
	}

	public static String getString(String key, String defValue) {
		return prefs().getString(key, defValue);
	}

	public static String getStringOrDefault(String key, String defValue) {
		return getString(key, defValue);
	}

	public static void putString(String key, String value) {
		prefs().edit().putString(key, value).commit();
	}

	public static void put(String key, String value) {
		putString(key, value);
	}

	/**
	 * 0 when the key is missing.
	 */
	public static long getLong(String key) {
		return getLong(key, 0L);
	}

	public static long getLong(String key, long defValue) {
		// A key stored with another type makes SharedPreferences throw ClassCastException instead
		// of returning defValue.
		return prefs().getLong(key, defValue);
	}

	public static void putLong(String key, long value) {
		prefs().edit().putLong(key, value).commit();
	}

	public static void remove(String key) {
		prefs().edit().remove(key).commit();
	}
}
