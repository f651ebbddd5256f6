/*
 * Toggles audio listening on the current device and posts each indicator change to the main
 * handler. Before listening starts, any active talk session is stopped; isTalking holds the talk
 * handle, and -1 means there is none.
 */
package com.syrovan.yunding.activity;

import android.widget.Toast;

class ListenToggleTask implements Runnable {
	final VideoPatrolOneActivity activity;

	ListenToggleTask(VideoPatrolOneActivity activity) {
		this.activity = activity;
	}

	public void run() {
		if (!this.activity.currentDevice.isListening) {
			// Talking has to stop before listening can start
			if (this.activity.currentDevice.isTalking != -1) {
				boolean result = this.activity.hmJni
						.stopTalk(this.activity.currentDevice.isTalking) == 0;

				if (result) {
					activity.currentDevice.isTalking = -1;
				}
				activity.mMainHandler.post(new HideTalkIndicatorTask(this, result));
			}
			// If stopping talk failed, isTalking is still set, and listening is not attempted.
			if (this.activity.currentDevice.isTalking != -1) {
				Toast.makeText(this.activity, "监听失败", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			activity.currentDevice.isListening = 
					this.activity.currentDevice.postStartAudio();

			activity.mMainHandler
					.post(new ShowListenIndicatorTask(this));
		} else {
			boolean result = this.activity.currentDevice
					.postStopAudio();
			if (result)
				activity.currentDevice.isListening = false;
			activity.mMainHandler.post(new ListenStopResultTask(this, result));
		}
	}
}
