/*
 * Sends the phone number, new password and verification code to
 * WebServiceConnector.resetPasswordByMobile on a worker thread. It posts the result to
 * FindPwdActivity's main handler as a ResetPwdResultRunnable, which handles a null result
 * separately.
 */
package com.syrovan.yunding.activity;

import com.syrovan.yunding.net.WebServiceConnector;

class ResetPwdRunnable implements Runnable {
    final String password;
    final String code;
    final String phone;
    final FindPwdActivity activity;

    ResetPwdRunnable(FindPwdActivity activity, String phone, String password, String code) {
        this.activity = activity;
        this.phone = phone;
        this.password = password;
        this.code = code;
    }

    public void run() {
        com.syrovan.yunding.net.ValueLabelBean result = WebServiceConnector.resetPasswordByMobile(phone, password, phone, code);
        activity.mainHandler.post(new ResetPwdResultRunnable(this, result));
    }
}
