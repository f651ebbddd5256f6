/*
 * Builds the share list from the same four check-box and image-view slots that the report upload
 * reads, and keeps the local file paths from the views' tags. shareService.share receives the
 * comment and that list, and a false return shows a failure toast.
 */
package com.syrovan.yunding.activity;

import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs on the work handler: collects the checked snapshots, then on the main handler shares them
 * with the comment through the share service and hides the wait view.
 */
class WeChatShareTask implements Runnable {
    final AddPatrolActivity activity;
    final String comment;

    WeChatShareTask(AddPatrolActivity activity, String comment) {
        this.activity = activity;
        this.comment = comment;
    }

    @Override
    public void run() {
        CheckBox[] checks = {activity.captureCheck1, activity.captureCheck2, activity.captureCheck3, activity.captureCheck4};
        ImageView[] pics = {activity.capturePic1, activity.capturePic2, activity.capturePic3, activity.capturePic4};
        // Final so the posted runnable can read it; it is empty when no slot is both ticked and
        // tagged, and share is still called.
        final List<String> images = new ArrayList<String>();
        for (int i = 0; i < pics.length; i++) {
            String path = (String) pics[i].getTag();
            if (checks[i].isChecked() && !TextUtils.isEmpty(path)) {
                images.add(path);
            }
        }
        activity.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The wait view is hidden before sharing, whether or not the share succeeds.
                activity.cancelWaiteView();
                if (!activity.shareService.share(activity, comment, images)) {
                    Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
