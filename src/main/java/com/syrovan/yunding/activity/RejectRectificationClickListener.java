/*
 * Rejects the rectification shown in PartalDetailActivity by submitting the trimmed remark with
 * status 2 through submitReport.
 */
package com.syrovan.yunding.activity;

import android.view.View;

class RejectRectificationClickListener implements View.OnClickListener
{
	final PartalDetailActivity activity;
	
	RejectRectificationClickListener(PartalDetailActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		// Reads remarkEdit, the same field the approve listener uses.
		String remark = activity.remarkEdit.getText().toString().trim();
		// Status 2 passes the same remark as both the third and fourth arguments.
		activity.submitReport(2, "", remark, remark, "", "");
	}
}
