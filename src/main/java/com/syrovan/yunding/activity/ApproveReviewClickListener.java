/*
 * Approves the report shown in PartalDetailActivity: a click reads the trimmed remark and submits
 * it with status 1.
 */
package com.syrovan.yunding.activity;

import android.view.View;

class ApproveReviewClickListener implements View.OnClickListener
{
	final PartalDetailActivity activity;
	
	ApproveReviewClickListener(PartalDetailActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		// Because of trim, a remark of only spaces is sent as an empty string.
		String remark = activity.remarkEdit.getText().toString().trim();
		// Status 1 passes the same remark as both the third and fourth arguments.
		activity.submitReport(1, "", remark, remark, "", "");
	}
}
