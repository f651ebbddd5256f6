/*
 * Writes one of two fixed texts on tv_storage depending on whether the device reported an SD card.
 * It runs on the main looper after StorageStatusRunnable queries the device.
 */
package com.syrovan.yunding.activity;

import android.widget.TextView;

import com.syrovan.yunding.R;

class StorageShowRunnable implements Runnable {
    final boolean hasSdcard;
    final StorageStatusRunnable parent;

    StorageShowRunnable(StorageStatusRunnable parent, boolean hasSdcard) {
        this.parent = parent;
        this.hasSdcard = hasSdcard;
    }

    public void run() {
        ((TextView) parent.activity.findViewById(R.id.tv_storage)).setText(hasSdcard ? "\u6709\u5361" : "\u65E0\u5361");
    }
}
