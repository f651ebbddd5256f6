/*
 * Background task that deletes the libs directory on external storage. When deletion succeeds it
 * sets the deleted_libs preference to false, so the startup check in MyApplication skips it on
 * later launches; any exception is swallowed.
 */
package com.syrovan.yunding;

import com.syrovan.yunding.image.FileUtils;
import com.syrovan.yunding.image.PreferenceUtil;

class ClearLibsTask implements Runnable {
    final MyApplication app;

    ClearLibsTask(MyApplication app) {
        this.app = app;
    }

    @Override
    public void run() {
        try {
            if (FileUtils.deleteFile("/sdcard/libs")) {
                PreferenceUtil.putBoolean("deleted_libs", false);
            }
        } catch (Exception e) {
            return;
        }
    }
}
