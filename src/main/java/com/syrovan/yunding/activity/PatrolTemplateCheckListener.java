/*
 * Makes the template list single-choice. Any check change clears every template's flag, then marks
 * only the row at this position if it was checked, and redraws the list.
 */
package com.syrovan.yunding.activity;

import android.widget.CompoundButton;

class PatrolTemplateCheckListener implements CompoundButton.OnCheckedChangeListener {
	final SelectPatrolTemplateActivity.PatrolTemplateAdapter adapter;
	final int position;

	PatrolTemplateCheckListener(
			SelectPatrolTemplateActivity.PatrolTemplateAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		for (int i = 0; i < this.adapter.activity.templates.size(); i++) {
			this.adapter.activity.templates.get(i).isChecked = false;
		}
		// Unchecking a row leaves no template selected at all.
		if (isChecked)
			this.adapter.activity.templates.get(this.position).isChecked = true;
		this.adapter.activity.adapter.notifyDataSetChanged();
	}
}
