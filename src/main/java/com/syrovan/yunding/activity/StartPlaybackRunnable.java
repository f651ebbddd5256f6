/*
 * Starts playback away from the main thread and stores the new handle and result object on the
 * activity. It then posts PlaybackStartedRunnable, which reads them on the main thread.
 */
package com.syrovan.yunding.activity;

import com.syrovan.api.HMDefines;

/**
 * Runnable to start playback in background thread.
 */
class StartPlaybackRunnable implements Runnable {
    final PlayBackActivity activity;

    StartPlaybackRunnable(PlayBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Only the handle for the chosen mode is set here; PlaybackStartedRunnable treats the
        // start as failed only if both handles are -1.
        if (activity.isLocal) {
            activity.localRes = new HMDefines.LocalPlaybackRes();
            activity.localHandle = activity.jni.startLocalPlayback(activity.recordPath, activity.localRes);
        } else {
            HMDefines.RemotePlaybackParm parm = new HMDefines.RemotePlaybackParm();
            parm.fileName = activity.recordPath;
            parm.key = "";
            parm.playbackMode = 1;
            // Remote playback starts from the activity's seekOffset, passed as playbackTime.
            parm.playbackTime = activity.seekOffset;
            activity.remoteRes = new HMDefines.RemotePlaybackRes();
            activity.remoteHandle = activity.jni.startRemotePlayback(activity.userId, parm, activity.remoteRes);
        }

        activity.mMainHandler.post(new PlaybackStartedRunnable(this));
    }
}
