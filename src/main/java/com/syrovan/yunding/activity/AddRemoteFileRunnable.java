/*
 * Runs on the main thread to put one recording from the transfer search at the top of the
 * activity's list. It first filters the recording by the activity's fileType bits and by file
 * name, so each name appears once. The item is built with true as its last argument, where
 * AddDeviceFileRunnable passes false.
 */
package com.syrovan.yunding.activity;

import com.syrovan.api.HMDefines;

/**
 * Runnable to add a remote file item on the UI thread.
 */
class AddRemoteFileRunnable implements Runnable {
    final LoadFileListRunnable loader;
    final HMDefines.RemoteFileInfo fileInfo;
    final int userId;

    AddRemoteFileRunnable(LoadFileListRunnable loader, HMDefines.RemoteFileInfo info, int userId) {
        this.loader = loader;
        this.fileInfo = info;
        this.userId = userId;
    }

    @Override
    public void run() {
        // Filter by file type
        if ((loader.activity.fileType & 4) == 0
                && fileInfo.fileName.startsWith("/nvs/")) {
            return;
        }
        if ((loader.activity.fileType & 2) == 0
                && !fileInfo.fileName.startsWith("/nvs/")) {
            return;
        }

        // Check for duplicates
        for (int j = 0; j < loader.activity.fileItems.size(); j++) {
            if (loader.activity.fileItems.get(j).info.fileName.equals(fileInfo.fileName)) {
                return;
            }
        }

        loader.activity.fileItems.add(0, loader.activity.new FileItem(
                fileInfo, userId, loader.activity.device.ID,
                loader.activity.device.channelid, true));
        loader.activity.adapter.notifyDataSetChanged();
    }
}
