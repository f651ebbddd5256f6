package com.syrovan.yunding.activity;

import android.content.Intent;
import android.view.View;

/**
 * Click listener for download manager button.
 * Navigates to the download management activity.
 */
class DownloadManagerClickListener implements View.OnClickListener {
    final PlaybackFileListActivity activity;

    DownloadManagerClickListener(PlaybackFileListActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens the download list screen with no extras. This screen is not finished, so it stays on
     * the back stack.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, DownloadManagertActivity.class);
        activity.startActivity(intent);
    }
}
