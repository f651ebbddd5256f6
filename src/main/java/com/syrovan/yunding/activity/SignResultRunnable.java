package com.syrovan.yunding.activity;

import com.syrovan.yunding.R;
import com.syrovan.yunding.image.ToastUtil;

class SignResultRunnable implements Runnable {
    final CheckinUploadTask parent;

    SignResultRunnable(CheckinUploadTask parent) {
        this.parent = parent;
    }

    public void run() {
        parent.activity.cancelWaiteView();
        ToastUtil.show(parent.attendanceType != 1 ? "签退成功" : "签到成功");
        parent.activity.findViewById(R.id.iv_del).performClick();
    }
}
