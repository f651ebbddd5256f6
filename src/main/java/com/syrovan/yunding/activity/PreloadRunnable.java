/*
 * Loads application settings through WebServiceConnector.loadAppSettings, blocking whichever
 * thread runs it until that call returns.
 */
package com.syrovan.yunding.activity;

import com.syrovan.yunding.net.WebServiceConnector;

class PreloadRunnable implements Runnable {
    final LoadingActivity activity;

    PreloadRunnable(LoadingActivity activity) {
        this.activity = activity;
    }

    public void run() {
        WebServiceConnector.loadAppSettings();
    }
}
