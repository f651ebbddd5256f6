/*
 * Runs on the work handler and pauses either local or remote playback through the native
 * interface, then posts the outcome to the main handler.
 */
package com.syrovan.yunding.activity;

class PausePlaybackRunnable implements Runnable
{
	final PlaybackControlClickListener parent;
	
	PausePlaybackRunnable(PlaybackControlClickListener parent)
	{
		super();
		this.parent = parent;
	}
	
	@Override
	public void run()
	{
		boolean success = true;
		if (parent.activity.isLocal)
		{
			// Any nonzero return from the native call counts as a failure.
			if (parent.activity.jni.pauseLocalPlayback(parent.activity.localHandle) != 0)
				success = false;
		}
		else
		{
			if (parent.activity.jni.pauseRemotePlayback(parent.activity.remoteHandle) != 0)
				success = false;
		}
		parent.activity.mMainHandler.post(new PausePlaybackResultRunnable(
			PausePlaybackRunnable.this, success));
	}
}
