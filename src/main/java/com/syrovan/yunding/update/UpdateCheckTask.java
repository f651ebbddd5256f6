/*
 * Runs on the worker thread that UpdateChecker.checkForUpdate starts. It fetches ConnectionInfo,
 * reads password as a dotted remote version and app_vesion as the local one, and compares them
 * with isNewerVersion; a newer remote version posts UpdateDialogTask to the top activity.
 */
package com.syrovan.yunding.update;

import android.app.Activity;
import android.text.TextUtils;

import com.syrovan.yunding.ActivityStack;
import com.syrovan.yunding.MyApplication;
import com.syrovan.yunding.R;
import com.syrovan.yunding.apiconnector.ApiConnClient;
import com.syrovan.yunding.net.ConnectionInfo;

final class UpdateCheckTask implements Runnable {
	@Override
	public void run() {
		final ConnectionInfo result = ApiConnClient.update();
		if (result != null && !TextUtils.isEmpty(result.alias)
				&& !TextUtils.isEmpty(result.password)) {
			final String remoteVersion = result.password;
			final String localVersion = MyApplication.context
					.getString(R.string.app_vesion);

			int localVersions[] = null;
			int remoteVersions[] = null;
			try {
				if (remoteVersion != null) {
					final String remoteParts[] = remoteVersion.split("\\.");
					if (remoteParts.length >= 3) {
						remoteVersions = new int[3];
						for (int i = 0; i < 3; i++) {
							remoteVersions[i] = Integer.valueOf(remoteParts[i]);
						}
					}
				}
				if (localVersion != null) {
					final String localParts[] = localVersion.split("\\.");
					localVersions = new int[3];
					for (int i = 0; i < 3; i++) {
						localVersions[i] = Integer.valueOf(localParts[i]);
					}
				}
			} catch (Exception e) {
				// A non-numeric part, or a local version with fewer than three parts, lands here;
				// clearing remoteVersions makes the comparison false.
				e.printStackTrace();
				remoteVersions = null;
			}
			final boolean canUpdate = UpdateChecker.isNewerVersion(
					remoteVersions, localVersions);
			if (canUpdate) {
				// The dialog has to be built on the UI thread, hence runOnUiThread instead of
				// building it on this worker.
				final Activity activity = ActivityStack.getTopActivity();
				if (activity != null) {
					activity.runOnUiThread(new UpdateDialogTask(this,
							activity, result));
				}
			}
		}
	}
}
