package com.syrovan.yunding.activity;

import android.widget.CompoundButton;

class PatrolTypeCheckedListener implements CompoundButton.OnCheckedChangeListener
{
	final int index;
	
	final PartalDetailActivity.PatrolTypeAdapter outer;
	
	PatrolTypeCheckedListener(PartalDetailActivity.PatrolTypeAdapter this$1, int p_index)
	{
		super();
		outer = this$1;
		index = p_index;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// Writes the state back into PatrolTypes, where the submit listeners read it when building
		// typeIds.
		outer.activity.reportInfo.PatrolTypes[index].isChecked = isChecked;
	}
}
