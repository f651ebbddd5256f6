/*
 * Builds the playback list for one device channel away from the main thread. It scans local .hmv
 * files whose names match the device serial and channel and whose time lies between the activity's
 * start and end. If the device is online, it then logs in and runs a remote file search through
 * the transfer service and another on the device itself. Each found item is posted to mMainHandler
 * instead of added here, so this runnable never changes fileItems or the adapter from its own
 * thread. The last post, UpdateFileListRunnable, sorts the list and hides the waiting view.
 */
package com.syrovan.yunding.activity;

import android.os.Environment;
import android.text.TextUtils;

import com.syrovan.api.HMDefines;
import com.syrovan.yunding.Constants;
import com.syrovan.yunding.image.AppUtils;

import java.io.File;

/**
 * Runnable to load file list in background thread.
 * Finds local, cloud, and device recordings.
 */
class LoadFileListRunnable implements Runnable {
    final PlaybackFileListActivity activity;

    LoadFileListRunnable(PlaybackFileListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Search for local recordings on SD card
        if ((activity.fileType & 1) != 0) {
            File videoDir = new File(
                    Environment.getExternalStorageDirectory()
                            + File.separator + Constants.VIDEO_DIR);

            if (videoDir.exists() && videoDir.isDirectory()) {
                File[] localFiles = videoDir.listFiles();

                // null when the folder can't be listed
                for (int i = 0; localFiles != null && i < localFiles.length; i++) {
                    String fileName = localFiles[i].getName();

                    if (fileName.endsWith(".hmv")) {
                        // Parse filename format: {SN}_{channelId}_{datetime}
                        String[] parts = fileName.split("_");
                        // A channel part that is not a number makes Integer.valueOf throw, and any
                        // exception here skips only that file, not the whole scan.
                        try {
                            if (parts.length == 3
                                    && parts[0].equals(activity.device.SN)
                                    && Integer.valueOf(parts[1]).intValue() == activity.device.channelid) {
                                long timestamp = AppUtils.parseDate(parts[2], "yyyy-MM-dd-HH-mm-ss");

                                // The time must lie between startTime and endTime, with both ends
                                // included.
                                if (timestamp < activity.startTime) {
                                    continue;
                                }
                                if (timestamp > activity.endTime) {
                                    continue;
                                }
                            } else {
                                continue;
                            }
                        } catch (Exception e) {
                            continue;
                        }

                        // Local items are appended on the main thread, as the list's other changes
                        // are. Remote items are inserted at the front later, and the final sort
                        // settles the order.
                        final PlaybackFileListActivity.FileItem item = activity.new FileItem(localFiles[i].getAbsolutePath());
                        activity.mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                activity.fileItems.add(item);
                                activity.adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            }
        }

        // Search for remote recordings if device is online
        if (activity.device.Online) {
            // Recordings through the transfer service
            if ((activity.fileType & 4) != 0
                    || (activity.fileType & 2) != 0) {
                // userId stays -1 when there is no transfer service info or its login fails, and
                // the search is then skipped.
                int userId = -1;
                if (activity.playbackDevice.mTransferServiceInfo != null) {
                    if (activity.playbackDevice.postLogin(activity, 4)) {
                        userId = (int) activity.playbackDevice.getUserID();
                    }
                }

                if (userId != -1) {
                    activity.logConnectMode(userId);
                    // A handle of -1 means the search could not be opened. Otherwise the handle is
                    // closed as soon as findRemoteNextFile returns null, which also ends the loop.
                    int searchHandle = activity.jni.OpenFindRemoteFile(userId, activity.findParam);

                    if (searchHandle != -1) {
                        while (true) {
                            HMDefines.RemoteFileInfo info = activity.jni.findRemoteNextFile(searchHandle);

                            if (info == null) {
                                activity.jni.CloseFindRemoteFile(searchHandle);
                                break;
                            }

                            // TextUtils.isEmpty drops entries whose file name is null or empty.
                            if (!TextUtils.isEmpty(info.fileName)) {
                                activity.mMainHandler.post(new AddRemoteFileRunnable(this, info, userId));
                            }
                        }
                    }
                }
            }

            // Device recordings
            if ((activity.fileType & 2) != 0) {
                // This search runs only for bit 2 and logs in to device, not playbackDevice. Its
                // items go through AddDeviceFileRunnable, which does no prefix filtering.
                int userId = -1;
                if (activity.device.postLogin(activity, 3)) {
                    userId = (int) activity.device.getUserID();
                }

                if (userId != -1) {
                    activity.logConnectMode(userId);
                    int searchHandle = activity.jni.OpenFindRemoteFile(userId, activity.findParam);

                    if (searchHandle != -1) {
                        while (true) {
                            HMDefines.RemoteFileInfo info = activity.jni.findRemoteNextFile(searchHandle);

                            if (info == null) {
                                activity.jni.CloseFindRemoteFile(searchHandle);
                                break;
                            }

                            if (!TextUtils.isEmpty(info.fileName)) {
                                activity.mMainHandler.post(new AddDeviceFileRunnable(this, info, userId));
                            }
                        }
                    }
                }
            }
        }

        // Handler posts with no delay run in order, so this runs after every add posted above, and
        // the sort sees the full list.
        activity.mMainHandler.post(new UpdateFileListRunnable(this));
    }
}
