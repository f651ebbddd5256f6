/*
 * Adds no logic of its own: run() creates a BindCheckTask for the same activity and runs it
 * directly on the current thread.
 */
package com.syrovan.yunding.activity.bind;

/**
 * First bind of the device found by LAN search, on the work thread. It binds the same way as the
 * retries (BindCheckTask), whose BindResultPoster shows the outcome.
 */
class AudioBindTask implements Runnable{
	final BindByAudioActivity activity;
	
	AudioBindTask(BindByAudioActivity activity){
		this.activity = activity;
	}
	@Override
	public void run() {
		new BindCheckTask(activity).run();
	}
}
