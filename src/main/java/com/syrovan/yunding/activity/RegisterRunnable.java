/*
 * Sends the registration away from the main thread. The account name is user, "@" and domain, so
 * user "u" and domain "d" give "u@d". Password, phone and code go with it, and the reply, which
 * may be null, is posted to RegisterResultRunnable through the activity's handler.
 */
package com.syrovan.yunding.activity;

import com.syrovan.yunding.net.ValueLabelBean;
import com.syrovan.yunding.net.WebServiceConnector;

/**
 * Runnable to execute registration in background.
 */
class RegisterRunnable implements Runnable {
    final RegisterActivity activity;
    final String user;
    final String domain;
    final String password;
    final String phone;
    final String code;

    RegisterRunnable(RegisterActivity activity, String user, String domain,
                     String password, String phone, String code) {
        this.activity = activity;
        this.user = user;
        this.domain = domain;
        this.password = password;
        this.phone = phone;
        this.code = code;
    }

    @Override
    public void run() {
        ValueLabelBean data = WebServiceConnector.registerUserWithMobile(
                user + "@" + domain, password, phone, code);
        activity.handler.post(new RegisterResultRunnable(this, data));
    }
}
