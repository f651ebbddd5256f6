/*
 * Logs in on a worker thread and downloads the user's data only when the login value is 1. It
 * posts whichever result came last to the main handler as a LoginResultRunnable.
 */
package com.syrovan.yunding.activity;

import com.syrovan.yunding.model.DataManager;
import com.syrovan.yunding.net.ValueLabelBean;
import com.syrovan.yunding.net.WebServiceConnector;

class LoginRunnable implements Runnable {
    final LoginActivity activity;

    LoginRunnable(LoginActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // The account is sent as "user@company"
        ValueLabelBean result = WebServiceConnector.login(activity.userName + "@" + activity.companyName, activity.password);
        // The download result replaces the login result, so a failed download is reported as a
        // failed login.
        if (result != null && result.getValue() == 1)
            result = DataManager.getInstance().downLoadData();
        activity.mMainHandler.post(new LoginResultRunnable(this, result));
    }
}
