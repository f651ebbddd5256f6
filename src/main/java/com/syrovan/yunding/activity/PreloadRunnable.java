package com.syrovan.yunding.activity;

import com.syrovan.yunding.net.WebServiceConnector;

class PreloadRunnable implements Runnable {
    final LoadingActivity activity;

    PreloadRunnable(LoadingActivity loadingactivity) {
        activity = loadingactivity;
    }

    public void run() {
        WebServiceConnector.loadAppSettings();
    }
}
