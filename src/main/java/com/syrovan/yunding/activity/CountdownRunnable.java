package com.syrovan.yunding.activity;

/**
 * Runnable that updates the verification code button countdown.
 */
class CountdownRunnable implements Runnable {
    final RegisterActivity activity;

    CountdownRunnable(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Counts down from 600 s after the last code. The button stays disabled for the first 120
        // s. For example, 30 s elapsed shows 570.
        long elapsed = System.currentTimeMillis() - activity.lastCodeTime;

        if (elapsed < 120000L) { // 2 minutes - can't request new code
            activity.codeButton.setText("重新获取验证码(" + (600 - (int) (elapsed / 1000L)) + ")");
            activity.codeButton.setEnabled(false);
        } else if (elapsed < 600000L) { // 10 minutes - can request new code
            activity.codeButton.setText("重新获取验证码(" + (600 - (int) (elapsed / 1000L)) + ")");
            activity.codeButton.setEnabled(true);
        } else { // Timeout - can request new code
            activity.codeButton.setText("重新获取验证码");
            activity.codeButton.setEnabled(true);
        }
        // Posts countdownRunnable again every second, including after the countdown has ended.
        activity.handler.postDelayed(activity.countdownRunnable, 1000L);
    }
}
