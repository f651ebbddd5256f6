package com.syrovan.yunding.activity;

import com.syrovan.yunding.image.ToastUtil;

class SignFailRunnable implements Runnable {
    final CheckinUploadTask parent;
    final com.syrovan.yunding.apiconnector.ServerResultJson result;

    SignFailRunnable(CheckinUploadTask parent, com.syrovan.yunding.apiconnector.ServerResultJson result) {
        this.parent = parent;
        this.result = result;
    }

    public void run() {
        parent.activity.cancelWaiteView();
        ToastUtil.show((parent.attendanceType != 1 ? "签退失败" : "签到失败") + (result != null ? ":" + result.Description : ""));
    }
}
