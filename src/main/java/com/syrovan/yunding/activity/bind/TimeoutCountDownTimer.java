/*
 * Ends an attempt if no success stopped it within the activity's 60 s: it sets STATE_TIMEOUT,
 * replaces the sending view with the failure view, shows the barcode and retry buttons, and stops
 * the LAN search and audio binding. The ticks do nothing.
 */
package com.syrovan.yunding.activity.bind;

import android.os.CountDownTimer;
import android.view.View;

class TimeoutCountDownTimer extends CountDownTimer{
	final BindByAudioActivity activity;

	TimeoutCountDownTimer(BindByAudioActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}

	@Override
	public void onFinish() {
		activity.bottomButtonLayout.setVisibility(View.VISIBLE);
		activity.barcodeButton.setVisibility(View.VISIBLE);
		activity.restartButton.setVisibility(View.VISIBLE);
		activity.restartButton.setEnabled(true);
		activity.processing = false;
		//超时状态
		activity.state = BindByAudioActivity.STATE_TIMEOUT;
		
		//出现二维码：直接退出手机音频绑定
		activity.sendAudioLayout.setVisibility(View.GONE);
		activity.bindFailLayout.setVisibility(View.VISIBLE);
		
		// lanSearchId keeps its value here; the next startLanSearch overwrites it.
		if(activity.lanSearchId != 0){
			activity.jniInterface.closeLanSearch(activity.lanSearchId);
		}
		
		if(activity.bindStarted){
			activity.jniInterface.stopBindByAudio();
			activity.bindStarted = false;
		}
	}
}
