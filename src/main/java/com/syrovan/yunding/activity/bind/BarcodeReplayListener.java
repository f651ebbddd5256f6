/*
 * Completion listener for the scan beep player of BindByBarcodeActivity; it never stops or
 * releases the player and only rewinds it.
 */
package com.syrovan.yunding.activity.bind;

import android.media.MediaPlayer;

/**
 * Rewinds the beep when it ends, so the next scan plays it again.
 */
class BarcodeReplayListener implements MediaPlayer.OnCompletionListener{
	final BindByBarcodeActivity activity;
	
	BarcodeReplayListener(BindByBarcodeActivity activity){
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		mp.seekTo(0);
	}
}
