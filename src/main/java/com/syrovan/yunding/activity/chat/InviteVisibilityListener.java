/*
 * Hides the member-invite row while the public checkbox is checked and shows it otherwise;
 * INVISIBLE keeps the row's space, so the layout does not shift.
 */
package com.syrovan.yunding.activity.chat;

import android.view.View;
import android.widget.CompoundButton;

class InviteVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    final NewGroupActivity activity;

    InviteVisibilityListener(NewGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.inviteLayout.setVisibility(View.INVISIBLE);
        } else {
            activity.inviteLayout.setVisibility(View.VISIBLE);
        }
    }
}
