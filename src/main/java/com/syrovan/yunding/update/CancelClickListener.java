/*
 * Handles the update dialog's negative button by cancelling the dialog; nothing else happens, so
 * the update is simply skipped.
 */
package com.syrovan.yunding.update;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

	final UpdateDialogTask parentTask;

	CancelClickListener(UpdateDialogTask parentTask) {
		this.parentTask = parentTask;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.cancel();
	}

}
