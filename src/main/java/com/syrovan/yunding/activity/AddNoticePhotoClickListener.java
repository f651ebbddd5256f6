package com.syrovan.yunding.activity;

import android.os.Environment;
import android.view.View;

import com.syrovan.yunding.Constants;
import com.syrovan.yunding.R;
import com.syrovan.yunding.image.PhotoPicker;

import java.io.File;

class AddNoticePhotoClickListener implements android.view.View.OnClickListener {
    final AddNoticeActivity activity;

    AddNoticePhotoClickListener(AddNoticeActivity addnoticeactivity) {
        activity = addnoticeactivity;
    }

    public void onClick(View view) {
        activity.picView.setImageDrawable(null);
        if (activity.picFile != null && activity.picFile.exists()) {
            activity.picFile.delete();
            activity.picFile = null;
            activity.picView.setTag(null);
        }
        activity.findViewById(R.id.iv_del).setVisibility(8);
        if (activity.picFile == null || !activity.picFile.exists())
            activity.picFile = new File(Environment.getExternalStorageDirectory(), (new StringBuilder()).append(Constants.IMAGE_DIR).append(System.currentTimeMillis()).append(".jpg").toString());
        PhotoPicker.takePhoto(activity, activity.picFile, false);
    }
}
