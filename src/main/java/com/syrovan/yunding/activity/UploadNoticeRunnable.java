/*
 * Publishes a notice away from the main thread. It uploads the picked picture if there is one,
 * sends the title, content and first picture URL to the web service, and posts the reply to
 * PublishResultRunnable on the main looper.
 */
package com.syrovan.yunding.activity;

import android.os.Handler;

import com.syrovan.yunding.apiconnector.ApiConnClient;
import com.syrovan.yunding.net.ValueLabelBean;
import com.syrovan.yunding.net.WebServiceConnector;

/**
 * Runnable to upload notice content and submit to server.
 */
class UploadNoticeRunnable implements Runnable {
    final AddNoticeActivity activity;
    final String title;
    final String content;

    UploadNoticeRunnable(AddNoticeActivity activity, String title, String content) {
        this.activity = activity;
        this.title = title;
        this.content = content;
    }

    @Override
    public void run() {
        String coverPicUrl = null;

        // Upload picture if available
        if (activity.picFile != null && activity.picFile.exists()) {
            // The picture view's tag holds the URL string from an earlier upload, so a repeated
            // submit reuses it instead of uploading again.
            if (activity.picView.getTag() != null) {
                coverPicUrl = (String) activity.picView.getTag();
            } else {
                // The result may hold several URLs separated by ";" and only the first is sent. An
                // empty string is sent when there is no picture or the upload returns null.
                String picUrls = ApiConnClient.uploadNoticeFile(activity.picFile.getAbsolutePath());
                activity.picView.setTag(picUrls);
                coverPicUrl = picUrls;
            }
        }

        // Submit to server
        ValueLabelBean result = WebServiceConnector.addNotice(
                title, content,
                coverPicUrl != null ? coverPicUrl.split(";")[0] : "");

        new Handler(activity.getMainLooper()).post(new PublishResultRunnable(this, result));
    }
}
