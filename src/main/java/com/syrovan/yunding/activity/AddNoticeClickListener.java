/*
 * Forwards every click on the view it is attached to into AddNoticeActivity.submit.
 */
package com.syrovan.yunding.activity;

import android.view.View;

class AddNoticeClickListener implements View.OnClickListener {
	final AddNoticeActivity activity;

	AddNoticeClickListener(AddNoticeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.submit();
	}
}
