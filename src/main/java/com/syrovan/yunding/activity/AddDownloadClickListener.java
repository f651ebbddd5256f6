/*
 * Queues the remote recording at a fixed list position for download when its button is clicked. It
 * passes the item's device, channel, transfer flag, file name, start and stop times, and its
 * length in whole seconds, then redraws the list so the row shows its new button state.
 */
package com.syrovan.yunding.activity;

import android.view.View;

import com.syrovan.yunding.image.AppUtils;
import com.syrovan.yunding.model.DownloadManager;

/**
 * Click listener for download button to add file to download list.
 */
class AddDownloadClickListener implements View.OnClickListener {
    final PlaybackFileAdapter adapter;
    final int position;

    AddDownloadClickListener(PlaybackFileAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Length is stop minus start in milliseconds, then divided by 1000: a start of 10:00:00
        // and a stop of 10:05:30 on the same day give 330000 ms, so 330 seconds.
        long duration = AppUtils.parseDate(
                adapter.activity.fileItems.get(position).info.stopTime,
                "yyyy-MM-dd HH:mm:ss")
                - AppUtils.parseDate(
                adapter.activity.fileItems.get(position).info.startTime,
                "yyyy-MM-dd HH:mm:ss");
        duration = duration / 1000;

        DownloadManager.getInstance().addDownload(
                adapter.activity.fileItems.get(position).devId,
                adapter.activity.fileItems.get(position).channelId,
                adapter.activity.fileItems.get(position).viaTransfer,
                adapter.activity.fileItems.get(position).info.fileName,
                (int) duration,
                adapter.activity.fileItems.get(position).info.startTime,
                adapter.activity.fileItems.get(position).info.stopTime);

        adapter.activity.adapter.notifyDataSetChanged();
    }
}
