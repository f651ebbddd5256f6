package com.syrovan.yunding.update;

/**
 * Compares fixed three-part versions such as "1.2.3" for the update check.
 */
public class UpdateChecker {

	/**
	 * Returns false unless both arrays hold exactly three parts. Returns true unless every local
	 * part is >= the matching remote part, e.g. local 1.2.3 against remote 1.2.4 gives true.
	 */
	static boolean isNewerVersion(int[] remoteVersion, int[] localVersion) {
		boolean flag = true;
		if (remoteVersion == null || remoteVersion.length != 3
				|| localVersion == null || localVersion.length != 3) {
			return false;
		}

		if (localVersion[0] >= remoteVersion[0]
				&& localVersion[1] >= remoteVersion[1]
				&& localVersion[2] >= remoteVersion[2])
			flag = false;
		return flag;
	}

	public static final void checkForUpdate() {
		// Runs on its own thread because ApiConnClient.update() is a network call.
		new Thread(new UpdateCheckTask()).start();
	}

}
