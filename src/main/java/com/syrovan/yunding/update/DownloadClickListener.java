/*
 * Handles the update dialog's positive button: it cancels the dialog, then has the parent task's
 * activity view the URI parsed from the parent task's info.alias.
 */
package com.syrovan.yunding.update;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class DownloadClickListener implements DialogInterface.OnClickListener {

	final UpdateDialogTask parentTask;
	
	DownloadClickListener(UpdateDialogTask parentTask){
		this.parentTask = parentTask;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.cancel();
		final Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(parentTask.info.alias));
		parentTask.activity.startActivity(intent);
	}

}
