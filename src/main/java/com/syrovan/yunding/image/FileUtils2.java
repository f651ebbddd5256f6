package com.syrovan.yunding.image;

import android.graphics.Bitmap;
import android.media.MediaScannerConnection;

import com.syrovan.yunding.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers. Failures are logged and reported as null or false.
 */
public class FileUtils2 {

	/**
	 * The whole file, or null when it can't be read.
	 */
	public static byte[] readBytes(File file) {
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(in, out);
			return out.toByteArray();
		} catch (Exception e) {
			Logger.error("readBytes: " + e.getMessage());
			return null;
		} finally {
			close(in);
		}
	}

	public static boolean saveBitmap(File file, Bitmap bitmap) {
		return saveBitmap(file, bitmap, 90);
	}

	/**
	 * Writes the bitmap to file as JPEG, replacing what was there.
	 */
	public static boolean saveBitmap(File file, Bitmap bitmap, int quality) {
		OutputStream out = null;
		try {
			mkParent(file);
			out = new FileOutputStream(file);
			return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} catch (Exception e) {
			Logger.error("saveBitmap: " + e.getMessage());
			return false;
		} finally {
			close(out);
		}
	}

	/**
	 * Asks the media scanner to index the files in the folder, so galleries show new pictures.
	 */
	public static void refreshDirectory(String dirPath) {
		File[] files = new File(dirPath).listFiles();
		if (files == null || files.length == 0) {
			return;
		}
		String[] paths = new String[files.length];
		for (int i = 0; i < files.length; i++) {
			paths[i] = files[i].getAbsolutePath();
		}
		MediaScannerConnection.scanFile(MyApplication.context, paths, null, null);
	}

	public static boolean copyFile(File src, File dst) {
		InputStream in = null;
		try {
			in = new FileInputStream(src);
			return writeToFile(dst, in) != null;
		} catch (IOException e) {
			Logger.error("copyFile: " + e.getMessage());
			return false;
		} finally {
			close(in);
		}
	}

	/**
	 * Writes the stream into file (the caller closes the stream). The file, or null on failure.
	 */
	public static File writeToFile(File file, InputStream in) {
		OutputStream out = null;
		try {
			mkParent(file);
			out = new FileOutputStream(file);
			copy(in, out);
			return file;
		} catch (IOException e) {
			Logger.error("writeToFile: " + e.getMessage());
			return null;
		} finally {
			close(out);
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
	}

	private static void mkParent(File file) {
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				Logger.error(e.getMessage());
			}
		}
	}
}
