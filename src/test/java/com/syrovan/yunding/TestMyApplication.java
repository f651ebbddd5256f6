package com.syrovan.yunding;

import android.os.Environment;

import org.robolectric.shadows.ShadowEnvironment;

/**
 * The host's device for the app: Robolectric creates this in place of MyApplication (by its name), with an
 * SD card mounted as on a phone, then runs the app's own onCreate.
 */
public class TestMyApplication extends MyApplication {
	@Override
	public void onCreate() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		super.onCreate();
	}
}
