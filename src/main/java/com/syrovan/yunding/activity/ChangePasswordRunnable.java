package com.syrovan.yunding.activity;

import com.syrovan.yunding.net.WebServiceConnector;

/**
 * Runnable to change password in background thread.
 */
class ChangePasswordRunnable implements Runnable {
    final ResetPwdActivity activity;
    final String account;
    final String password;

    ChangePasswordRunnable(ResetPwdActivity activity, String account, String password) {
        this.activity = activity;
        this.account = account;
        this.password = password;
    }

    @Override
    public void run() {
        // Only a boolean comes back, so the result screen cannot tell a network failure from a
        // rejection.
        boolean success = WebServiceConnector.modifyPassword(account, password);
        activity.handler.post(new ChangePasswordResultRunnable(this, success));
    }
}
