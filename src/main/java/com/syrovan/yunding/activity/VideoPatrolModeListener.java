/*
 * Switches the activity's view flipper between its two pages: the video radio button shows child
 * 0, and any other checked button shows child 1.
 */
package com.syrovan.yunding.activity;

import android.widget.RadioGroup;

import com.syrovan.yunding.R;

class VideoPatrolModeListener implements RadioGroup.OnCheckedChangeListener {
	final VideoPatrolFourActivity activity;

	VideoPatrolModeListener(VideoPatrolFourActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		activity.viewFlipper
				.setDisplayedChild(checkedId == R.id.rb_video ? 0 : 1);
	}
}
