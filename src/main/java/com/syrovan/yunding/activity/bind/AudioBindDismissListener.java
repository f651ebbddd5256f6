/*
 * Negative button of the BindByAudioActivity exit dialog; it only dismisses the dialog and leaves
 * the activity and its binding as they were.
 */
package com.syrovan.yunding.activity.bind;

import android.content.DialogInterface;

/**
 * 取消：关闭对话框，继续绑定。
 */
class AudioBindDismissListener implements DialogInterface.OnClickListener{
	final BindByAudioActivity activity;
	
	AudioBindDismissListener(BindByAudioActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
