/*
 * Reads the device's SD card state off the main thread and posts the answer as a UI runnable. An
 * offline device gets the error text at once; an online one is queried while logged in. A login
 * started here is undone with postLogout afterwards, so an existing session is left untouched.
 */
package com.syrovan.yunding.activity;

import android.os.Handler;

class StorageStatusRunnable implements Runnable {
    final DevSettingActivity activity;

    StorageStatusRunnable(DevSettingActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if (!activity.device.Online) {
            (new Handler(activity.getMainLooper())).post(new StorageErrorRunnable(this));
        } else {
            if (!activity.device.isLogin()) {
                // Log in only for this query and log out again afterwards
                activity.device.postLogin(activity);
                updateStorage();
                activity.device.postLogout();
                return;
            } else {
                updateStorage();
                return;
            }
        }
    }

    /**
     * Rechecking isLogin covers the case where postLogin did not establish a session: the error
     * text is shown instead of calling hasSdcard.
     */
    private void updateStorage() {
        if (activity.device.isLogin()) {
            boolean hasSdcard = activity.device.hasSdcard();
            (new Handler(activity.getMainLooper())).post(new StorageShowRunnable(this, hasSdcard));
        } else {
            (new Handler(activity.getMainLooper())).post(new StorageErrorRunnable(this));
        }
    }
}
