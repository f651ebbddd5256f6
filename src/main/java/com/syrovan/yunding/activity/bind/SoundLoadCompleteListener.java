package com.syrovan.yunding.activity.bind;

import android.media.SoundPool;

/**
 * Plays the loaded send_audio sound once at a left volume of 50 and a right volume of 100, without
 * looping, and then enables the bottom button that was disabled during loading.
 */
class SoundLoadCompleteListener implements SoundPool.OnLoadCompleteListener{
	final BindByAudioActivity activity;
	final int soundId;
	
	SoundLoadCompleteListener(BindByAudioActivity activity, int soundId){
		this.activity = activity;
		this.soundId = soundId;
	}
	@Override
	public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
		activity.soundPool.play(soundId, 50, 100, 1, 0, 1f);
        activity.restartButton.setEnabled(true);
	}
}
