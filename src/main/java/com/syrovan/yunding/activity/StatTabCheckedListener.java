/*
 * Shows the statFlipper child that matches the checked radio button. rb_stat1 gives 0 and rb_stat2
 * gives 1; any other id, including -1 from a cleared group, falls back to 2.
 */
package com.syrovan.yunding.activity;

import android.widget.RadioGroup;

import com.syrovan.yunding.R;

class StatTabCheckedListener implements RadioGroup.OnCheckedChangeListener
{
	final PatrolReportActivity activity;
	
	StatTabCheckedListener(PatrolReportActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		int index;
		if (checkedId == R.id.rb_stat1)
			index = 0;
		else if (checkedId == R.id.rb_stat2)
			index = 1;
		else
			index = 2;
		activity.statFlipper.setDisplayedChild(index);
	}
}
