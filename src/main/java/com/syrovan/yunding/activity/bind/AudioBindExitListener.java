/*
 * Confirm button of the BindByAudioActivity exit dialog; the dialog is dismissed before exit() so
 * it is not left attached to a closing activity.
 */
package com.syrovan.yunding.activity.bind;

import android.content.DialogInterface;

/**
 * 确定退出：关闭对话框并退出，onDestroy releases timers, audio and search.
 */
class AudioBindExitListener implements DialogInterface.OnClickListener{
	final BindByAudioActivity activity;
	
	AudioBindExitListener(BindByAudioActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.exit();
	}
}
