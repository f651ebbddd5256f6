/*
 * Calls the password-change web service with the old and new passwords away from the main thread,
 * then posts the boolean result to the activity's handler, where ChangePasswordResultRunnable
 * updates the screen.
 */
package com.syrovan.yunding.activity;

import com.syrovan.yunding.net.WebServiceConnector;

/**
 * Runnable to change password in background thread.
 */
class ChangePasswordRunnable implements Runnable {
    final ResetPwdActivity activity;
    final String oldPassword;
    final String newPassword;

    ChangePasswordRunnable(ResetPwdActivity activity, String oldPassword, String newPassword) {
        this.activity = activity;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

    @Override
    public void run() {
        boolean success = WebServiceConnector.modifyPassword(oldPassword, newPassword);
        activity.handler.post(new ChangePasswordResultRunnable(this, success));
    }
}
