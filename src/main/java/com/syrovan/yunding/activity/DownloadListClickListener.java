package com.syrovan.yunding.activity;

import android.content.Intent;
import android.view.View;

/**
 * Click listener for download list button when already in list.
 * Navigates to the download manager.
 */
class DownloadListClickListener implements View.OnClickListener {
    final PlaybackFileAdapter adapter;

    DownloadListClickListener(PlaybackFileAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Attached only to rows whose file is already queued. It just opens the download manager
     * screen.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, DownloadManagertActivity.class);
        adapter.activity.startActivity(intent);
    }
}
