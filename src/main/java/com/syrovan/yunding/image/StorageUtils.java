/*
 * Both methods read the primary external storage; getAvailableSize multiplies free blocks by block
 * size, so 1000 free blocks of 4096 bytes give 4096000.
 */
package com.syrovan.yunding.image;

import android.os.Environment;
import android.os.StatFs;

/**
 * External storage state and free space.
 */
public class StorageUtils {

	public static boolean isSdcardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * Bytes available to the app on external storage.
	 */
	public static long getAvailableSize() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
	}
}
