/*
 * Handles the verification-code request result on the main thread. A null result or a value other
 * than 1 shows a failure toast. Success shows a toast, records the send time and restarts
 * activity.resendTask so the button countdown begins again from zero.
 */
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
            Toast.makeText(parent.activity, "\u83B7\u53D6\u9A8C\u8BC1\u7801\u5931\u8D25,\u8BF7\u68C0\u67E5\u7F51\u7EDC!", Toast.LENGTH_LONG).show();
            return;
        }
        if (result.getValue() != 1) {
            Toast.makeText(parent.activity, "\u83B7\u53D6\u9A8C\u8BC1\u7801\u5931\u8D25" + (result.getLabel() != null ? ":" + result.getLabel() : ""), Toast.LENGTH_LONG).show();
        } else {
            // Removing pending callbacks before reposting keeps only one tick loop alive. Without
            // it, each successful request would add another once-a-second loop.
            parent.activity.mainHandler.removeCallbacks(parent.activity.resendTask);
            Toast.makeText(parent.activity, "\u83B7\u53D6\u9A8C\u8BC1\u7801\u6210\u529F", Toast.LENGTH_LONG).show();
            // The timestamp is set before posting because the countdown computes elapsed time from
            // lastCodeSentTime on its very first run.
            parent.activity.lastCodeSentTime = System.currentTimeMillis();
            parent.activity.mainHandler.post(parent.activity.resendTask);
        }
    }
}
