/*
 * Reports a failed check-in upload on the main thread. It closes the waiting view and shows one of
 * two messages chosen by attendanceType, with the server's Description appended after a colon when
 * a result exists.
 */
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
        // attendanceType 1 picks the second literal, and every other value picks the first; a null
        // result gets no suffix.
        ToastUtil.show((parent.attendanceType != 1 ? "\u7B7E\u9000\u5931\u8D25" : "\u7B7E\u5230\u5931\u8D25") + (result != null ? ":" + result.Description : ""));
    }
}
