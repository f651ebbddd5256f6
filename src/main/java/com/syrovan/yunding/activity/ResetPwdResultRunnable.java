/*
 * Shows the outcome of a password reset on the main thread and always closes the waiting view. A
 * null result and a value other than 1 each give a failure toast; the second has the server label
 * appended after a colon. Value 1 gives a success toast and finishes FindPwdActivity.
 */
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
            Toast.makeText(parent.activity, "\u627E\u56DE\u5BC6\u7801\u5931\u8D25,\u8BF7\u68C0\u67E5\u7F51\u7EDC!", Toast.LENGTH_LONG).show();
            return;
        }
        if (result.getValue() != 1) {
            Toast.makeText(parent.activity, "\u627E\u56DE\u5BC6\u7801\u5931\u8D25" + (result.getLabel() != null ? ":" + result.getLabel() : ""), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(parent.activity, "\u627E\u56DE\u5BC6\u7801\u6210\u529F", Toast.LENGTH_LONG).show();
            parent.activity.finish();
        }
    }
}
