/*
 * Feeds the activity's fileItems to the list view, one row per item, and reuses row views through
 * a ViewHolder kept in each view's tag. Local rows show a time decoded from the file name and no
 * download button. Remote rows show the start time with a cloud or camera label, plus a button.
 * The button's label and click action depend on whether DownloadManager already holds that device,
 * channel and file name.
 */
package com.syrovan.yunding.activity;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.syrovan.yunding.R;
import com.syrovan.yunding.image.AppUtils;
import com.syrovan.yunding.model.DownloadManager;

/**
 * Adapter for playback file list.
 * Displays file name and download button for each item.
 */
class PlaybackFileAdapter extends BaseAdapter {
    final PlaybackFileListActivity activity;

    PlaybackFileAdapter(PlaybackFileListActivity activity) {
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A new row is inflated only when no recycled view is given; its two child views are
        // looked up once and kept in the tag.
        if (convertView == null) {
            convertView = View.inflate(activity.getBaseContext(), R.layout.item_playback_filelist, null);
            viewHolder = new ViewHolder();
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.downloadButton = (Button) convertView.findViewById(R.id.btn_download);
            Log.d("", String.valueOf(viewHolder.nameView));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // isLocal marks a local file. Its third '_' part holds the yyyy-MM-dd-HH-mm-ss time
        // followed by ".hmv", which is cut off before parsing.
        if (activity.fileItems.get(position).isLocal) {
            // Local recording
            String[] parts = new java.io.File(activity.fileItems.get(position).info.fileName).getName().split("_");
            String dateStr = parts[2].substring(0, parts[2].indexOf(".hmv"));

            String formattedDate = AppUtils.formatDateWithPattern(
                    AppUtils.parseDate(dateStr, "yyyy-MM-dd-HH-mm-ss"),
                    "yyyy-MM-dd HH:mm:ss");

            viewHolder.nameView.setText(formattedDate + "(手机录像)");
            // Rows are recycled, so the local branch must hide the button and clear any listener
            // left over from a remote row.
            viewHolder.downloadButton.setVisibility(View.GONE);
            viewHolder.downloadButton.setOnClickListener(null);
        } else {
            // Remote recording
            viewHolder.nameView.setText(activity.fileItems.get(position).info.startTime
                    + (activity.fileItems.get(position).info.fileName
                    .startsWith("/nvs/") ? "(云存储录像)" : "(摄像机录像)"));

            // A recycled local row may have hidden the button, so the button is made visible again
            // here.
            viewHolder.downloadButton.setVisibility(View.VISIBLE);

            if (DownloadManager.getInstance().isInDownLoadList(
                    activity.fileItems.get(position).devId,
                    activity.fileItems.get(position).channelId,
                    activity.fileItems.get(position).info.fileName)) {
                viewHolder.downloadButton.setText("已在下载列表");
                viewHolder.downloadButton.setOnClickListener(new DownloadListClickListener(this));
            } else {
                viewHolder.downloadButton.setText("点击下载");
                // The listener keeps the position from this bind; each rebind creates a new
                // listener.
                viewHolder.downloadButton.setOnClickListener(new AddDownloadClickListener(this, position));
            }
        }

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // Both getItemId and getItem return the position itself, not the FileItem.
        return position;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return activity.fileItems.size();
    }

    /**
     * ViewHolder for recycling views.
     */
    class ViewHolder {
        private TextView nameView;
        Button downloadButton;
    }
}
