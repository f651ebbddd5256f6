/*
 * Static helpers for vibration, recursive deletion, the app's folders on external storage,
 * starting and ending activities, raw resources, date and size formatting, shell commands, URL and
 * charset conversion, the keyboard, SMS, and reading, writing, copying and media-scanning files.
 * The file helpers at the end share the private copy, mkParent and close methods: copy moves bytes
 * while callers own and close the streams. The stream, encoding and shell helpers catch their
 * failures, report them and return null, false or an empty string instead of throwing.
 */
package com.syrovan.yunding.image;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.view.inputmethod.InputMethodManager;

import com.syrovan.yunding.ActivityStack;
import com.syrovan.yunding.Constants;
import com.syrovan.yunding.MyApplication;
import com.syrovan.yunding.activity.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.util.EncodingUtils;

public class FileUtils {
	/**
	 * A delay of 0 ms, then 100 ms of vibration; the repeat index of -1 below plays it once.
	 */
	public static long[] getVibratePattern() {
		return new long[] { 0, 100 };
	}

	public static void vibrate() {
		Vibrator vibrator = (Vibrator) MyApplication.context
				.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(getVibratePattern(), -1);
	}

	/**
	 * 删除文件/文件夹
	 * 
	 * @param filePath
	 */
	public static boolean deleteFile(String filePath) throws Exception {
		// Recursive: children are removed before their directory, because File.delete leaves a
		// non-empty directory in place. A plain file or a missing path takes the first branch.
		try {
			File file = new File(filePath);
			if (!file.isDirectory()) {
				file.delete();
			} else if (file.isDirectory()) {
				String[] filelist = file.list();
				for (int i = 0; i < filelist.length; i++) {
					File delfile = new File(filePath + File.separator
							+ filelist[i]);
					if (!delfile.isDirectory()) {
						delfile.delete();
						Logger.info(delfile.getAbsolutePath() + "删除文件成功");
					} else if (delfile.isDirectory()) {
						deleteFile(filePath + File.separator + filelist[i]);
					}
				}
				Logger.info(file.getAbsolutePath() + "删除成功");
				file.delete();
			}

		} catch (java.io.FileNotFoundException e) {
			Logger.info("deletefile() Exception:" + e.getMessage());
		}
		return true;
	}

	/**
	 * 创建本地资源目录
	 */
	public static void createAppDirectories() {
		// Each of the four folders under the external storage root is made only if missing, and
		// mkdirs also creates any missing parents.
		if (StorageUtils.isSdcardAvailable()) {
			File homeDir = new File(Environment.getExternalStorageDirectory(),
					Constants.ROOT_DIR);
			if (!homeDir.exists()) {
				homeDir.mkdirs();
			}
			File logDir = new File(Environment.getExternalStorageDirectory(),
					Constants.LOG_DIR);
			if (!logDir.exists()) {
				logDir.mkdirs();
			}
			File imageDir = new File(
					Environment.getExternalStorageDirectory(),
					Constants.IMAGE_DIR);
			if (!imageDir.exists()) {
				imageDir.mkdirs();
			}
			File videoDir = new File(
					Environment.getExternalStorageDirectory(),
					Constants.VIDEO_DIR);
			if (!videoDir.exists()) {
				videoDir.mkdirs();
			}
		} else {
			ToastUtil.showToast("存储卡不可用");
		}
	}

	/**
	 * 启动一个Activity
	 * 
	 * @param cxt
	 * @param cls
	 * @param extras
	 */
	public static void startActivity(final Activity cxt, final Class cls,
			final Bundle extras) {
		// Extras are optional; a null bundle starts the activity with a bare intent.
		Intent intent = new Intent(cxt, cls);
		if (extras != null) {
			intent.putExtras(extras);
		}
		cxt.startActivity(intent);
	}

	/**
	 * 退出应用
	 * 
	 * @param act
	 */
	public static void exitApp(Activity act) {
		Logger.info("kill process 0");
		// Activities tracked by ActivityStack are finished before the process is killed.
		ActivityStack.finishAll();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	/**
	 * 读取raw目录中xml，json，txt等文件
	 * 
	 * @param context
	 * @param resId
	 * @return
	 */
	public static String readRawResource(Context context, int resId) {
		InputStream fin = null;
		String res = "";
		try {
			fin = context.getResources().openRawResource(resId);
			// The buffer is sized from available() and filled by a single read, then decoded as
			// UTF-8; on any failure the result stays the empty string.
			int length = fin.available();
			byte[] buffer = new byte[length];
			fin.read(buffer);
			res = EncodingUtils.getString(buffer, "UTF-8");
		} catch (Exception e) {
			Logger.error(e.getMessage());
		} finally {
			try {
				if (fin != null)
					fin.close();
			} catch (IOException e) {
				Logger.error(e.getMessage());
			}
		}
		return res;
	}

	/**
	 * 格式化日期显示形式
	 * 
	 * @param time
	 * @return
	 */
	public static String formatDateMinute(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(time);
	}

	public static String formatDate(long time, String format) {
		return new SimpleDateFormat(format).format(time);
	}

	public static long getTodayStartMillis() {
		final Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// Works on a fresh calendar, so no caller state changes; zeroing first drops the
		// milliseconds that set() would otherwise keep.
		calendar.setTimeInMillis(0);
		calendar.set(year, month, day, 0, 0, 0);
		return calendar.getTimeInMillis();
	}

	public static long getMonthStartMillis() {
		final Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		calendar.setTimeInMillis(0);
		// Day 1 of the current month at 00:00:00.000.
		calendar.set(year, month, 1, 0, 0, 0);
		return calendar.getTimeInMillis();
	}

	/**
	 * 格式化文件大小
	 * 
	 * @param size
	 * @return
	 */
	public static String formatFileSize(long size) {
		String strunit = "B";
		float unit = 1024;
		float value;
		// Below 1024 the byte count is printed as it is, e.g. 500 gives "500.00B"; each later step
		// divides by 1024 again while the value is still at least 1024.
		if (size >= unit) {
			strunit = "KB";
			// 1536 gives "1.50KB", 1048576 gives "1.00MB".
			value = size / unit;
			if (value >= unit) {
				strunit = "MB";
				value = value / 1024;
			}
			if (value >= unit) {
				strunit = "GB";
				value = value / 1024;
			}
		} else {
			value = size;
		}
		return formatDecimal(value) + strunit;
	}

	/**
	 * 格式化double，保留两位小数
	 * 
	 * @param d
	 * @return
	 */
	public static String formatDecimal(double d) {
		// At least one integer digit and exactly two decimals: 0.5 gives "0.50" and 3.14159 gives
		// "3.14".
		DecimalFormat df = new DecimalFormat("#0.00");
		return df.format(d);
	}

	/**
	 * 执行shell命令
	 * 
	 * @param arrayCmd
	 *            : 命令
	 * @param dir
	 *            : 目录
	 * @return
	 * @throws IOException
	 */
	public static synchronized String execCommand(String arrayCmd[], String dir)
			throws IOException {
		// Synchronized on the class, so concurrent callers run commands one at a time; any failure
		// is printed, and the output gathered so far is returned.
		String res = "";
		try {
			InputStream stdIn = null;
			ProcessBuilder pb = new ProcessBuilder(arrayCmd);
			if (dir != null) {
				// 设置ProcessBuilder的运行路径
				pb.directory(new File(dir));
			}
			// 设置ProcessBuilder的error引导到标准输出
			pb.redirectErrorStream(true);
			// 获得ProcessBuilder进程的标准输出
			Process process = pb.start();
			stdIn = process.getInputStream();
			byte[] sbuf = new byte[1024];
			int count;
			// Blocks until the process closes its output; stdout and stderr arrive merged, and
			// each chunk is decoded with the default charset.
			while ((count = stdIn.read(sbuf)) != -1) {
				res += new String(sbuf, 0, count);
			}
			if (stdIn != null) {
				stdIn.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return res;
	}

	public static String concatItemText(String str) {
		// Joins the text of every item that ParserHolder parses from str, with no separator.
		StringBuilder buf = new StringBuilder();
		final ArrayList<ParserHolder.ParsedItem> items = ParserHolder
				.getInstance().parse(str);
		final int size = items.size();
		for (int i = 0; i < size; i++) {
			final String text = items.get(i).text;
			if (i == size - 1) {
				buf.append(text);
			} else {
				buf.append(text);
			}
		}
		return buf.toString();
	}

	public static String decodeUrl(String str) {
		String strUtf = null;
		try {
			// "+" decodes to a space and "%26" to "&".
			strUtf = URLDecoder.decode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return strUtf;
	}

	public static String encodeUrl(String str) {
		String result = null;
		try {
			// Form encoding, so "a b&c" becomes "a+b%26c"; any failure, including a null str,
			// gives null.
			result = URLEncoder.encode(str, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static boolean checkStorageSpace() {
		if (StorageUtils.isSdcardAvailable()) {
			// Passes only when storage is present and getAvailableSize reports at least 1048576;
			// each failing case shows its own toast.
			if (StorageUtils.getAvailableSize() >= 1048576L) {
				return true;
			}
			else {
				ToastUtil.showToast("存储卡空间太小");
			}
		} else {
			ToastUtil.showToast("请插入存储卡");
		}
		return false;
	}

	public static String getNullString(long size) {
		return null;
	}

	/**
	 * 编码转换
	 * 
	 * @param str
	 * @param encoding
	 * @return
	 */
	public static String convertCharset(String str, String encoding) {
		try {
			if (str != null) {
				// Re-decodes the platform-default bytes of str in the given encoding; a null str
				// or an unknown encoding gives null.
				byte[] tmp = str.getBytes();
				return new String(tmp, encoding);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String toUtf8(String str) {
		return convertCharset(str, "UTF-8");
	}

	public static void toggleKeyboard(final Activity act) {
		InputMethodManager inputMethodManager = (InputMethodManager) act
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Shows the keyboard if it is hidden and hides it if it is shown.
		inputMethodManager.toggleSoftInput(0,
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public static void hideKeyboard(final Activity act) {
		InputMethodManager inputMethodManager = (InputMethodManager) act
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// When the manager reports no active input, it toggles first, then hides using the decor
		// view's window token.
		if (!inputMethodManager.isActive()) {
			inputMethodManager.
					toggleSoftInput(0,
									InputMethodManager.HIDE_NOT_ALWAYS);
		}
		inputMethodManager.hideSoftInputFromWindow(
				act.getWindow().getDecorView().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public static void goToMainActivity(final Activity act) {
		// Delegates to ActivityStack.finishAllExcept with MainActivity as the class to keep.
		ActivityStack.finishAllExcept(MainActivity.class);
	}

	public static void sendSms(final Activity act, final String number,
			final String body) {
		// A null number sends nothing; the smsto URI opens a messaging app with the body prefilled
		// through the "sms_body" extra.
		if (number != null) {
			final Intent it = new Intent(Intent.ACTION_SENDTO,
					android.net.Uri.parse("smsto:" + number));
			it.putExtra("sms_body", body);
			act.startActivity(it);
		}
	}

	public static String getAccountName() {
		final Account[] accounts = AccountManager
				.get(MyApplication.context)
				.getAccounts();
		// Returns the first account with a non-empty name, or null when there is none.
		for (Account account : accounts) {
			if (account.name != null && account.name.length() > 0) {
				return account.name;
			}
		}
		return null;
	}

	/**
	 * File helpers. Failures are logged and reported as null or false.
	 */

	/**
	 * The whole file, or null when it can't be read.
	 */
	public static byte[] readBytes(File file) {
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			// The whole stream is held in memory, so the array is as large as the file.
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
		// JPEG quality 90 by default.
		return saveBitmap(file, bitmap, 90);
	}

	/**
	 * Writes the bitmap to file as JPEG, replacing what was there.
	 */
	public static boolean saveBitmap(File file, Bitmap bitmap, int quality) {
		OutputStream out = null;
		try {
			// Missing parent folders are made first; FileOutputStream truncates an existing file
			// before compress writes into it.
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
		// Only the direct children are scanned; listFiles gives null when the path isn't a
		// directory or can't be listed.
		if (files == null || files.length == 0) {
			return;
		}
		String[] paths = new String[files.length];
		for (int i = 0; i < files.length; i++) {
			paths[i] = files[i].getAbsolutePath();
		}
		// Null MIME types let the scanner infer types from file extensions, and no callback is
		// registered.
		MediaScannerConnection.scanFile(MyApplication.context, paths, null, null);
	}

	public static boolean copyFile(File src, File dst) {
		InputStream in = null;
		try {
			in = new FileInputStream(src);
			// writeToFile leaves the input open, so this method closes it in finally.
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
			// The file is returned only after every byte has been copied; any IOException gives
			// null.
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
		// Only the n bytes of each read are written, because the last read usually fills just part
		// of the buffer; neither stream is closed here.
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
	}

	private static void mkParent(File file) {
		File parent = file.getParentFile();
		// getParentFile is null for a bare name, which then needs no folder.
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
	}

	private static void close(java.io.Closeable c) {
		// Close errors are logged, not thrown, so a finally block can't replace the method's
		// result with an exception.
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				Logger.error(e.getMessage());
			}
		}
	}
}
