package com.syrovan.yunding.activity;

import com.syrovan.yunding.image.ToastUtil;

class SignFailRunnable implements Runnable {
    final CheckinUploadTask parent;
    final com.syrovan.yunding.apiconnector.ServerResultJson result;

    SignFailRunnable(CheckinUploadTask checkinuploadtask, com.syrovan.yunding.apiconnector.ServerResultJson serverresultjson) {
        parent = checkinuploadtask;
        result = serverresultjson;
    }

    public void run() {
        parent.activity.cancelWaiteView();
        ToastUtil.show((new StringBuilder()).append(parent.attendanceType != 1 ? "\u7B7E\u9000\u5931\u8D25" : "\u7B7E\u5230\u5931\u8D25").append(result != null ? (new StringBuilder()).append(":").append(result.Description).toString() : "").toString());
    }
}
