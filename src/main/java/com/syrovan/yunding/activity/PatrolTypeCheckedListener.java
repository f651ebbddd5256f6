/*
 * Keeps one patrol type's isChecked flag in reportInfo.PatrolTypes in step with its checkbox. The
 * submit listeners later read these flags to build the comma-separated list of type ids.
 */
package com.syrovan.yunding.activity;

import android.widget.CompoundButton;

class PatrolTypeCheckedListener implements CompoundButton.OnCheckedChangeListener
{
	final int index;
	
	final PartalDetailActivity.PatrolTypeAdapter outer;
	
	PatrolTypeCheckedListener(PartalDetailActivity.PatrolTypeAdapter outer, int index)
	{
		super();
		this.outer = outer;
		this.index = index;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		outer.activity.reportInfo.PatrolTypes[index].isChecked = isChecked;
	}
}
