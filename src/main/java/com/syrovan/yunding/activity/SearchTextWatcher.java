/*
 * Notifies the report adapter after each edit of the watched text so the list is redrawn; the
 * before and during callbacks do nothing.
 */
package com.syrovan.yunding.activity;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher
{
	final PatrolReportActivity activity;
	
	SearchTextWatcher(PatrolReportActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public void afterTextChanged(Editable s)
	{
		activity.adapter.notifyDataSetChanged();
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{}
}
