/*
 * show and showToast are the same; the Handler bound to the main looper is created on first use
 * from a background thread.
 */
package com.syrovan.yunding.image;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.syrovan.yunding.MyApplication;

/**
 * Short toasts on the application context. Calls from other threads are posted to the main
 * looper; on the main thread the toast shows at once.
 */
public class ToastUtil {

	private static Handler mainHandler;

	public static void show(final String msg) {
		// A thread without a Looper has myLooper() null and takes the posting path.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(MyApplication.context, msg, Toast.LENGTH_SHORT).show();
			return;
		}
		// The class lock makes concurrent first callers share a single Handler.
		synchronized (ToastUtil.class) {
			if (mainHandler == null) {
				mainHandler = new Handler(Looper.getMainLooper());
			}
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(MyApplication.context, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void showToast(String msg) {
		show(msg);
	}
}
