package com.syrovan.yunding.activity;

import android.widget.Toast;

class SendCodeResultRunnable implements Runnable {
    final com.syrovan.yunding.net.ValueLabelBean result;
    final SendCodeRunnable parent;

    SendCodeResultRunnable(SendCodeRunnable parent, com.syrovan.yunding.net.ValueLabelBean result) {
        this.parent = parent;
        this.result = result;
    }

    public void run() {
        parent.activity.cancelWaiteView();
        if (result == null) {
            Toast.makeText(parent.activity, "获取验证码失败,请检查网络!", Toast.LENGTH_LONG).show();
            return;
        }
        if (result.getValue() != 1) {
            Toast.makeText(parent.activity, "获取验证码失败" + (result.getLabel() != null ? ":" + result.getLabel() : ""), Toast.LENGTH_LONG).show();
        } else {
            parent.activity.mainHandler.removeCallbacks(parent.activity.resendTask);
            Toast.makeText(parent.activity, "获取验证码成功", Toast.LENGTH_LONG).show();
            parent.activity.lastCodeSentTime = System.currentTimeMillis();
            parent.activity.mainHandler.post(parent.activity.resendTask);
        }
    }
}
