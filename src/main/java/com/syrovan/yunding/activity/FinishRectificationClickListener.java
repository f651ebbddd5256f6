/*
 * Marks the rectification finished for the report in PartalDetailActivity by submitting the
 * trimmed amend comment with status 3.
 */
package com.syrovan.yunding.activity;

import android.view.View;

class FinishRectificationClickListener implements View.OnClickListener
{
	final PartalDetailActivity activity;
	
	FinishRectificationClickListener(PartalDetailActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		// Reads amendCommentEdit, not the remarkEdit that the approve and reject listeners read.
		String remark = activity.amendCommentEdit.getText().toString().trim();
		// Status 3 passes only the amend comment, as the fourth argument; the others are empty.
		activity.submitReport(3, "", "", remark, "", "");
	}
}
