/*
 * Turns AddPatrolActivity's patrol form into a report submission. The four snapshot slots are read
 * as parallel arrays of check boxes and image views, and each view's default tag holds a local
 * file path. The checked images and the device GUIDs are each joined into comma-separated strings
 * and sent with the title, comment, patrolTypes, handlerId and templateId. All UI feedback is
 * posted to mMainHandler.
 */
package com.syrovan.yunding.activity;

import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.syrovan.yunding.R;
import com.syrovan.yunding.apiconnector.ApiConnClient;
import com.syrovan.yunding.net.WebServiceConnector;

/**
 * Runs on the work handler: uploads the checked snapshots (type 1, with the device SN kept in
 * sn_tag), then sends the report and posts the outcome to the main handler. The capture tags keep
 * their local paths, so a resend uploads again and the doodle reload still finds the files.
 */
class PatrolReportUploadTask implements Runnable {
    final AddPatrolActivity activity;
    /**
     * Already joined by the caller and sent unchanged.
     */
    final String patrolTypes;

    PatrolReportUploadTask(AddPatrolActivity activity, String patrolTypes) {
        this.activity = activity;
        this.patrolTypes = patrolTypes;
    }

    @Override
    public void run() {
        CheckBox[] checks = {activity.captureCheck1, activity.captureCheck2, activity.captureCheck3, activity.captureCheck4};
        ImageView[] pics = {activity.capturePic1, activity.capturePic2, activity.capturePic3, activity.capturePic4};
        // Server paths of the uploaded snapshots joined by ",", for example "a.jpg,b.jpg".
        String images = "";
        for (int i = 0; i < pics.length; i++) {
            // A slot counts only when it is ticked and holds a non-empty path; unticked or
            // untagged slots are skipped without error.
            String path = (String) pics[i].getTag();
            if (!checks[i].isChecked() || TextUtils.isEmpty(path)) {
                continue;
            }
            String uploadResult = ApiConnClient.uploadFile(path, (String) pics[i].getTag(R.id.sn_tag));
            // One failed upload stops the send; nothing is submitted.
            if (TextUtils.isEmpty(uploadResult)) {
                activity.mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "图片上传失败，请重新发送", Toast.LENGTH_LONG).show();
                        activity.cancelWaiteView();
                    }
                });
                return;
            }
            // Only the part before the first ";" of the upload reply is kept, so a reply
            // "x.jpg;extra" adds "x.jpg".
            images += (images.length() == 0 ? "" : ",") + uploadResult.split(";")[0];
        }
        String deviceGuids = "";
        for (int i = 0; i < activity.devices.length; i++) {
            // Every device is included whatever snapshots were chosen: three devices with GuIds
            // g1, g2 and g3 give "g1,g2,g3", and no devices give "".
            deviceGuids += (i == 0 ? "" : ",") + activity.devices[i].GuId;
        }
        // Reached only when every checked upload succeeded; the result is final so that the posted
        // runnable can read it.
        final boolean sent = WebServiceConnector.addPatrolReport(activity.group.ID,
                activity.titleEdit.getText().toString().trim(), activity.commentEdit.getText().toString().trim(),
                deviceGuids, patrolTypes, images, activity.handlerId, activity.templateId);
        activity.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Success closes the screen; a failure keeps it open for another try.
                if (sent) {
                    Toast.makeText(activity, "提交成功", Toast.LENGTH_SHORT).show();
                    activity.finish();
                } else {
                    Toast.makeText(activity, "提交失败", Toast.LENGTH_SHORT).show();
                    activity.cancelWaiteView();
                }
            }
        });
    }
}
