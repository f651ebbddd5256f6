/*
 * Created by the activity with 25 000 ms: when the time runs out, it stops native audio binding if
 * it is still running and enables the button as "try again". The ticks do nothing.
 */
package com.syrovan.yunding.activity.bind;

import android.os.CountDownTimer;

class RetryCountDownTimer extends CountDownTimer{
	final BindByAudioActivity activity;

	RetryCountDownTimer(BindByAudioActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}

	@Override
	public void onFinish() {
		if(activity.bindStarted){
			activity.bindStarted = false;
			activity.jniInterface.stopBindByAudio();
		}
		activity.restartButton.setEnabled(true);
		activity.restartButton.setText("再试一次");
	}
}
