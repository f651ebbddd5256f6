/*
 * Clears the current notice photo and starts a new capture. The preview is emptied and any
 * existing picture file is deleted with its view tag reset. The delete icon is hidden, and a fresh
 * timestamped JPEG path under external storage is handed to PhotoPicker.takePhoto.
 */
package com.syrovan.yunding.activity;

import android.os.Environment;
import android.view.View;

import com.syrovan.yunding.Constants;
import com.syrovan.yunding.R;
import com.syrovan.yunding.image.PhotoPicker;

import java.io.File;

class AddNoticePhotoClickListener implements android.view.View.OnClickListener {
    final AddNoticeActivity activity;

    AddNoticePhotoClickListener(AddNoticeActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.picView.setImageDrawable(null);
        // Deleting here means each tap throws away the previous shot rather than keeping it
        // alongside the new one.
        if (activity.picFile != null && activity.picFile.exists()) {
            activity.picFile.delete();
            activity.picFile = null;
            activity.picView.setTag(null);
        }
        activity.findViewById(R.id.iv_del).setVisibility(View.GONE);
        // The file name comes from currentTimeMillis, so successive captures never reuse the same
        // path.
        if (activity.picFile == null || !activity.picFile.exists())
            activity.picFile = new File(Environment.getExternalStorageDirectory(), Constants.IMAGE_DIR + System.currentTimeMillis() + ".jpg");
        PhotoPicker.takePhoto(activity, activity.picFile, false);
    }
}
