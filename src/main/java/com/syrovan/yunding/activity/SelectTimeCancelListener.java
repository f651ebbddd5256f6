/*
 * Closes the date picker screen without setting a result, so the caller receives it as cancelled.
 */
package com.syrovan.yunding.activity;

import android.view.View;

class SelectTimeCancelListener implements View.OnClickListener {
	final SelectTimeActivity activity;

	SelectTimeCancelListener(SelectTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
