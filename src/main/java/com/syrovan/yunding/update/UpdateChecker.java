package com.syrovan.yunding.update;

/**
 * Compares fixed three-part versions such as "1.2.3" for the update check.
 */
public class UpdateChecker {

	/**
	 * Returns false unless both arrays hold exactly three parts. Compares major, then minor, then
	 * patch, e.g. local 1.2.3 against remote 1.2.4 gives true, against remote 1.1.9 false.
	 */
	static boolean isNewerVersion(int[] remoteVersion, int[] localVersion) {
		if (remoteVersion == null || remoteVersion.length != 3
				|| localVersion == null || localVersion.length != 3) {
			return false;
		}

		for (int i = 0; i < 3; i++) {
			if (remoteVersion[i] != localVersion[i])
				return remoteVersion[i] > localVersion[i];
		}
		return false;
	}

	public static final void checkForUpdate() {
		// Runs on its own thread because ApiConnClient.update() is a network call.
		new Thread(new UpdateCheckTask()).start();
	}

}
