/*
 * Requests a verification code for the phone number through
 * WebServiceConnector.requestMobileCaptcha on a worker thread. It posts the result to the main
 * handler as a SendCodeResultRunnable.
 */
package com.syrovan.yunding.activity;

import com.syrovan.yunding.net.WebServiceConnector;

class SendCodeRunnable implements Runnable {
    final FindPwdActivity activity;
    final String phone;

    SendCodeRunnable(FindPwdActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    public void run() {
        com.syrovan.yunding.net.ValueLabelBean result = WebServiceConnector.requestMobileCaptcha(phone, phone);
        activity.mainHandler.post(new SendCodeResultRunnable(this, result));
    }
}
