/*
 * Static pass-throughs to FileUtils, with the file and data passed on unchanged; all writing and
 * any stream handling happen there.
 */
package com.syrovan.yunding.image;

import android.graphics.Bitmap;

import java.io.File;
import java.io.InputStream;

/**
 * Saves picked or edited pictures to a local file.
 */
public class ImageFileSaver {

	/**
	 * Copies the picture stream into file; the file, or null on failure.
	 */
	public static File save(File file, InputStream in) {
		return FileUtils.writeToFile(file, in);
	}

	public static void saveBitmap(File file, Bitmap bitmap) {
		FileUtils.saveBitmap(file, bitmap);
	}
}
