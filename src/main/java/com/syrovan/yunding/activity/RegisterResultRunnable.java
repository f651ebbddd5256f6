/*
 * Runs on the main thread with the registration reply and always hides the waiting view first. A
 * null reply is reported as a network failure. Any value other than 1 is reported as a failure,
 * with the server's label after a colon when present. A value of 1 reports success and closes the
 * register screen.
 */
package com.syrovan.yunding.activity;

import android.widget.Toast;

import com.syrovan.yunding.net.ValueLabelBean;

/**
 * Runnable to handle registration response.
 * Updates UI and handles success/failure cases.
 */
class RegisterResultRunnable implements Runnable {
    final RegisterRunnable registerer;
    final ValueLabelBean response;

    RegisterResultRunnable(RegisterRunnable registerer, ValueLabelBean response) {
        this.registerer = registerer;
        this.response = response;
    }

    @Override
    public void run() {
        registerer.activity.cancelWaiteView();

        if (response == null) {
            // No response from the server
            Toast.makeText(registerer.activity, "注册失败,请检查网络!", Toast.LENGTH_LONG).show();
        } else if (response.getValue() != 1) {
            // Registration failed
            Toast.makeText(registerer.activity,
                    "注册失败" + (response.getLabel() != null ? ":" + response.getLabel() : ""),
                    Toast.LENGTH_LONG).show();
        } else {
            // Registration successful
            Toast.makeText(registerer.activity, "注册成功", Toast.LENGTH_LONG).show();
            registerer.activity.finish();
        }
    }
}
