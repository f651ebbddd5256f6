/*
 * Refreshes the verification-code button from the time since the last code was sent. It switches
 * between a disabled countdown, an enabled countdown and the bare label, then reposts
 * activity.resendTask on mainHandler.
 */
package com.syrovan.yunding.activity;

class CodeCountdownRunnable implements Runnable {
    final FindPwdActivity activity;

    CodeCountdownRunnable(FindPwdActivity activity) {
        this.activity = activity;
    }

    // The button stays disabled for the first two minutes and shows a 600 second countdown
    public void run() {
        long elapsed = System.currentTimeMillis() - activity.lastCodeSentTime;
        if (elapsed < 120000L) {
            // The remaining seconds are 600 minus the whole elapsed seconds; 45,300 ms elapsed
            // gives 600 - 45 = 555.
            activity.codeButton.setText("\u91CD\u65B0\u83B7\u53D6\u9A8C\u8BC1\u7801(" + (600 - (int) (elapsed / 1000L)) + ")");
            activity.codeButton.setEnabled(false);
        } else if (elapsed < 600000L) {
            activity.codeButton.setText("\u91CD\u65B0\u83B7\u53D6\u9A8C\u8BC1\u7801(" + (600 - (int) (elapsed / 1000L)) + ")");
            activity.codeButton.setEnabled(true);
        } else {
            // From ten minutes on, the number is dropped and only the label remains.
            activity.codeButton.setText("\u91CD\u65B0\u83B7\u53D6\u9A8C\u8BC1\u7801");
            activity.codeButton.setEnabled(true);
        }
        // Rescheduling happens in every branch, so the tick keeps running until resendTask is
        // removed from mainHandler.
        activity.mainHandler.postDelayed(activity.resendTask, 1000L);
    }
}
