/*
 * Reports a successful check-in upload. It closes the waiting view, toasts a message chosen by
 * attendanceType, then simulates a click on iv_del so that view's own click handler runs.
 */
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
        ToastUtil.show(parent.attendanceType != 1 ? "\u7B7E\u9000\u6210\u529F" : "\u7B7E\u5230\u6210\u529F");
        parent.activity.findViewById(R.id.iv_del).performClick();
    }
}
