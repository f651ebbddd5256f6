/*
 * Runs on the main thread with the code-request reply and always hides the waiting view first. A
 * null reply is reported as a network failure, and any value other than 1 as a failure with the
 * label if present. A value of 1 restarts the button countdown.
 */
package com.syrovan.yunding.activity;

import android.widget.Toast;

import com.syrovan.yunding.net.ValueLabelBean;

/**
 * Runnable to handle verification code response.
 * Updates UI and handles success/failure cases.
 */
class VerifyCodeResultRunnable implements Runnable {
    final FetchVerifyCodeRunnable fetcher;
    final ValueLabelBean response;

    VerifyCodeResultRunnable(FetchVerifyCodeRunnable fetcher, ValueLabelBean response) {
        this.fetcher = fetcher;
        this.response = response;
    }

    @Override
    public void run() {
        fetcher.activity.cancelWaiteView();

        if (response == null) {
            // No response from the server
            Toast.makeText(fetcher.activity, "获取验证码失败,请检查网络!", Toast.LENGTH_LONG).show();
        } else if (response.getValue() != 1) {
            // Operation failed
            Toast.makeText(fetcher.activity,
                    "获取验证码失败" + (response.getLabel() != null ? ":" + response.getLabel() : ""),
                    Toast.LENGTH_LONG).show();
        } else {
            // Success
            fetcher.activity.handler.removeCallbacks(fetcher.activity.countdownRunnable);
            Toast.makeText(fetcher.activity, "获取验证码成功", Toast.LENGTH_LONG).show();
            // CountdownRunnable reposts itself every second, so its pending copy is removed first
            // to keep a single countdown running. lastCodeTime is set before the first tick, so
            // that tick shows 600 seconds left and the button stays disabled for the first 120
            // seconds.
            fetcher.activity.lastCodeTime = System.currentTimeMillis();
            fetcher.activity.handler.post(fetcher.activity.countdownRunnable);
        }
    }
}
