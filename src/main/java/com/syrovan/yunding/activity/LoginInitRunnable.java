/*
 * Runs the app update check through UpdateChecker.checkForUpdate on whichever thread executes it.
 */
package com.syrovan.yunding.activity;

import com.syrovan.yunding.update.UpdateChecker;

class LoginInitRunnable implements Runnable {
    final LoginActivity activity;

    LoginInitRunnable(LoginActivity activity) {
        this.activity = activity;
    }

    public void run() {
        UpdateChecker.checkForUpdate();
    }
}
