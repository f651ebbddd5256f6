/*
 * Static helpers for screens, device info, time and media: a loading dialog built from a layout, a
 * process-name lookup by pid, a device identifier with fallbacks, date formatting and parsing,
 * memory logging and a one-shot shutter sound. The methods keep no shared state, and several reach
 * the application context through MyApplication.context.
 */
package com.syrovan.yunding.image;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.syrovan.yunding.MyApplication;
import com.syrovan.yunding.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

@SuppressLint("InflateParams")
public class AppUtils {

	/**
	 * Default form: the dialog closes when the user touches outside it.
	 */
	public static Dialog createLoadingDialog(Activity activity) {
		return createLoadingDialog(activity, true);
	}

	public static void noOp(final Activity act, final int confirmSoundId,
			final boolean vibrate) {

	}

	public static Dialog createLoadingDialog(Activity activity,
			boolean isOuterClick) {
		// Inflated with a null parent because the view has no parent until the dialog takes it;
		// the class-level lint suppression covers this.
		Dialog loadingDialog = new Dialog(activity, R.style.Dialog);
		View view = LayoutInflater.from(activity).inflate(
				R.layout.dialog_loading, null);
		loadingDialog.setContentView(view);
		loadingDialog.setCanceledOnTouchOutside(isOuterClick);
		return loadingDialog;
	}

	public static String getProcessName(int pid) {
		ActivityManager mActivityManager = (ActivityManager) MyApplication.context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> infos = mActivityManager
				.getRunningAppProcesses();
		PackageManager manager = MyApplication.context.getPackageManager();
		// Scans the running processes for the pid and returns the first match's name, or null when
		// none matches.
		for (RunningAppProcessInfo info : infos) {
			try {
				if (info.pid == pid)
					return info.processName;
			} catch (Exception e) {
			}
		}
		return null;
	}

	/**
	 * Tries the telephony device id, then the Wi-Fi MAC address (the Android ID where the platform
	 * gives every device the same placeholder MAC), then Build.SERIAL. Throws if all are empty.
	 */
	public static String getDeviceId(final Context context) {
		String deviceId = ((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		if (TextUtils.isEmpty(deviceId)) {
			WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			// With no Wi-Fi manager or connection info, deviceId stays empty and the Build.SERIAL
			// step below is tried.
			if (wifiManager != null && wifiManager.getConnectionInfo() != null) {
				deviceId = wifiManager.getConnectionInfo().getMacAddress();
			}
			if ("02:00:00:00:00:00".equals(deviceId)) {
				deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			}
		}
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = Build.SERIAL;
		}

		if (TextUtils.isEmpty(deviceId)) {
			throw new RuntimeException("can not get deviceid!");
		}
		return deviceId;
	}

	@SuppressLint("SimpleDateFormat")
	public static String formatDateTime(long time) {
		// A new SimpleDateFormat is made per call because the class isn't thread-safe and must not
		// be shared; it uses the default time zone and locale.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time);
	}

	public static String formatDateWithPattern(long time, String pattern) {
		return new SimpleDateFormat(pattern).format(time);
	}

	/**
	 * Mutates the given calendar: afterwards it holds midnight of its own day, and that instant is
	 * returned.
	 */
	public static long getDayStartMillis(Calendar calendar) {
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// Zeroing first clears the milliseconds, which set() leaves alone, so 14:35:12.250 becomes
		// 00:00:00.000 rather than 00:00:00.250.
		calendar.setTimeInMillis(0);
		calendar.set(year, month, day, 0, 0, 0);
		return calendar.getTimeInMillis();
	}

	public static long parseDefaultDate(String date) {
		return parseDate(date, "yyyyMMdd HH:mm");
	}

	/**
	 * Any failure, from a null string to text that doesn't match the pattern, surfaces as a
	 * RuntimeException with no cause attached.
	 */
	public static long parseDate(String date, String pattern) {
		try {
			return new SimpleDateFormat(pattern).parse(date).getTime();
		} catch (Exception e) {
			throw new RuntimeException("error date");
		}
	}

	public static void logMemoryUsage() {
		// Each value is bytes divided by 1024 twice, so megabytes as a float.
		Logger.info(" maxMemory:" + Runtime.getRuntime().maxMemory() / 1024f
				/ 1024f);
		Logger.info("usedMemory:" + Runtime.getRuntime().totalMemory() / 1024f
				/ 1024f);
		Logger.info("freeMemory:" + Runtime.getRuntime().freeMemory() / 1024f
				/ 1024f);
	}

	public static void playShutterSound() {
		Uri uri = Uri.parse("file:///system/media/audio/ui/camera_click.ogg");
		// create returns null when the file can't be opened, and the sound is then skipped;
		// releasing in the completion listener frees the player once it has played.
		MediaPlayer mp = MediaPlayer.create(MyApplication.context, uri);
		if (mp != null) {
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer player) {
					player.release();
				}
			});
			mp.start();
		}
	}
}
