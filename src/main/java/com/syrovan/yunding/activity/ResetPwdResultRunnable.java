package com.syrovan.yunding.activity;

import android.widget.Toast;

class ResetPwdResultRunnable implements Runnable {
    final com.syrovan.yunding.net.ValueLabelBean result;
    final ResetPwdRunnable parent;

    ResetPwdResultRunnable(ResetPwdRunnable parent, com.syrovan.yunding.net.ValueLabelBean result) {
        this.parent = parent;
        this.result = result;
    }

    public void run() {
        parent.activity.cancelWaiteView();
        if (result == null) {
            Toast.makeText(parent.activity, "找回密码失败,请检查网络!", Toast.LENGTH_LONG).show();
            return;
        }
        if (result.getValue() != 1) {
            Toast.makeText(parent.activity, "找回密码失败" + (result.getLabel() != null ? ":" + result.getLabel() : ""), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(parent.activity, "找回密码成功", Toast.LENGTH_LONG).show();
            parent.activity.finish();
        }
    }
}
