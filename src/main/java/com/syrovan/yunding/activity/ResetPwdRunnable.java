package com.syrovan.yunding.activity;

import com.syrovan.yunding.net.WebServiceConnector;

class ResetPwdRunnable implements Runnable {
    final String code;
    final String password;
    final String phone;
    final FindPwdActivity activity;

    ResetPwdRunnable(FindPwdActivity findpwdactivity, String s, String s1, String s2) {
        activity = findpwdactivity;
        phone = s;
        code = s1;
        password = s2;
    }

    public void run() {
        com.syrovan.yunding.net.ValueLabelBean valuelabelbean = WebServiceConnector.resetPasswordByMobile(phone, code, phone, password);
        activity.mainHandler.post(new ResetPwdResultRunnable(this, valuelabelbean));
    }
}
