/*
 * Handles the delete button on the check-in photo: it empties the preview image, deletes the local
 * photo file if one exists, and hides the delete button.
 */
package com.syrovan.yunding.activity;

import android.view.View;

import com.syrovan.yunding.R;

// 删除图片
class CheckinClearPhotoListener implements View.OnClickListener {
	final CheckinActivity activity;

	CheckinClearPhotoListener(CheckinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.picView.setImageDrawable(null);
		if (activity.photoFile != null && activity.photoFile.exists()) {
			// 删除本地文件
			activity.photoFile.delete();
			activity.photoFile = null;
			// Clearing the tag means CheckinUploadTask uploads the next photo instead of reusing
			// the stored path.
			activity.picView.setTag(null);
		}

		activity.findViewById(R.id.iv_del).setVisibility(View.GONE);
	}
}
