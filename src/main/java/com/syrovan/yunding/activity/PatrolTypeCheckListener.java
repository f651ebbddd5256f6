/*
 * One listener per patrol type row; it holds the adapter and the row's index into
 * template.PatrolTypes.
 */
package com.syrovan.yunding.activity;

import android.widget.CompoundButton;

/**
 * Writes a patrol type's tick back into the chosen template, where submitPatrol reads it when
 * joining the checked type IDs.
 */
class PatrolTypeCheckListener implements CompoundButton.OnCheckedChangeListener {
    final AddPatrolActivity.PatrolTypeAdapter outer;
    final int position;

    PatrolTypeCheckListener(AddPatrolActivity.PatrolTypeAdapter adapter, int position) {
        this.outer = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The tick is kept on the model rather than the row view, so it survives the view being
        // recycled for another position.
        outer.activity.template.PatrolTypes[position].isChecked = isChecked;
    }
}
