/*
 * Runs last after a list load. It sorts fileItems with the activity's comparator, refreshes the
 * adapter, shows the item count (for example "共12个录像文件" for 12 items) and hides the waiting view.
 */
package com.syrovan.yunding.activity;

import android.view.View;

import java.util.Collections;

/**
 * Runnable to update the file list UI after loading completes.
 */
class UpdateFileListRunnable implements Runnable {
    final LoadFileListRunnable loader;

    UpdateFileListRunnable(LoadFileListRunnable loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        Collections.sort(loader.activity.fileItems, loader.activity.comparator);
        loader.activity.adapter.notifyDataSetChanged();
        loader.activity.countView.setText("共" + loader.activity.adapter.getCount() + "个录像文件");
        loader.activity.countView.setVisibility(View.VISIBLE);
        loader.activity.cancelWaiteView();
    }
}
