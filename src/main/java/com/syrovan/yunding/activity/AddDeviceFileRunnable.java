/*
 * Runs on the main thread to put one recording found by the device search at the top of the
 * activity's list. It skips the recording when an item with the same file name is already listed,
 * then refreshes the adapter.
 */
package com.syrovan.yunding.activity;

import com.syrovan.api.HMDefines;

/**
 * Runnable to add a device file item on the UI thread.
 */
class AddDeviceFileRunnable implements Runnable {
    final LoadFileListRunnable loader;
    final HMDefines.RemoteFileInfo fileInfo;
    final int userId;

    AddDeviceFileRunnable(LoadFileListRunnable loader, HMDefines.RemoteFileInfo info, int userId) {
        this.loader = loader;
        this.fileInfo = info;
        this.userId = userId;
    }

    @Override
    public void run() {
        // Check for duplicates
        for (int j = 0; j < loader.activity.fileItems.size(); j++) {
            // Names are compared exactly, so a file that both the transfer search and the device
            // search report is listed once, as whichever was added first.
            if (loader.activity.fileItems.get(j).info.fileName.equals(fileInfo.fileName)) {
                return;
            }
        }

        loader.activity.fileItems.add(0, loader.activity.new FileItem(
                fileInfo, userId, loader.activity.device.ID,
                loader.activity.device.channelid, false));
        loader.activity.adapter.notifyDataSetChanged();
    }
}
