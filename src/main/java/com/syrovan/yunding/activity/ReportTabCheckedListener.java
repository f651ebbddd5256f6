/*
 * Switches reportFlipper when the radio selection changes: rb_report shows child 0 and rb_stat
 * shows child 1. Any other id leaves the flipper as it is.
 */
package com.syrovan.yunding.activity;

import android.widget.RadioGroup;

import com.syrovan.yunding.R;

class ReportTabCheckedListener implements RadioGroup.OnCheckedChangeListener
{
	final PatrolReportActivity activity;
	
	ReportTabCheckedListener(PatrolReportActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		if (checkedId == R.id.rb_report)
		{
			activity.reportFlipper.setDisplayedChild(0);
		}
		else if (checkedId == R.id.rb_stat)
		{
			activity.reportFlipper.setDisplayedChild(1);
		}
	}
}
