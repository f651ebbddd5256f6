/*
 * Sets tv_storage to a fixed message. It is posted when the device is offline or no session could
 * be used to read its storage.
 */
package com.syrovan.yunding.activity;

import android.widget.TextView;

import com.syrovan.yunding.R;

class StorageErrorRunnable implements Runnable {
    final StorageStatusRunnable parent;

    StorageErrorRunnable(StorageStatusRunnable parent) {
        this.parent = parent;
    }

    public void run() {
        ((TextView) parent.activity.findViewById(R.id.tv_storage)).setText("\u65E0\u6CD5\u83B7\u53D6");
    }
}
