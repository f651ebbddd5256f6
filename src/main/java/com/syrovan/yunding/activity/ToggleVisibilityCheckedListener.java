/*
 * Shows filterLayout while the compound button is checked and sets it to GONE, which also frees
 * its layout space, when unchecked.
 */
package com.syrovan.yunding.activity;

import android.view.View;
import android.widget.CompoundButton;

class ToggleVisibilityCheckedListener implements CompoundButton.OnCheckedChangeListener
{
	final PatrolReportActivity activity;
	
	ToggleVisibilityCheckedListener(PatrolReportActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		activity.filterLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
	}
}
