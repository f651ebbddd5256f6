/*
 * Asks the web service to send a verification code to the given phone number, passing null as the
 * first argument. It hands the reply to VerifyCodeResultRunnable through the activity's handler,
 * and a null reply counts as a network failure there.
 */
package com.syrovan.yunding.activity;

import com.syrovan.yunding.net.ValueLabelBean;
import com.syrovan.yunding.net.WebServiceConnector;

/**
 * Runnable to request verification code from server.
 */
class FetchVerifyCodeRunnable implements Runnable {
    final RegisterActivity activity;
    final String phone;

    FetchVerifyCodeRunnable(RegisterActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void run() {
        ValueLabelBean data = WebServiceConnector.requestMobileCaptcha(null, phone);
        activity.handler.post(new VerifyCodeResultRunnable(this, data));
    }
}
