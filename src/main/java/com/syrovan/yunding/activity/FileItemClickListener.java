package com.syrovan.yunding.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.syrovan.yunding.image.AppUtils;

/**
 * Click listener for playback file items.
 * Launches the playback activity with appropriate parameters.
 */
class FileItemClickListener implements AdapterView.OnItemClickListener {
    final PlaybackFileListActivity activity;

    FileItemClickListener(PlaybackFileListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, PlayBackActivity.class);

        // isLocal marks a local recording, and it is also passed as the "isLocal" extra
        // below. Only remote items get a length and a user id.
        if (!activity.fileItems.get(position).isLocal) {
            long duration = AppUtils.parseDate(
                    activity.fileItems.get(position).info.stopTime,
                    "yyyy-MM-dd HH:mm:ss")
                    - AppUtils.parseDate(
                    activity.fileItems.get(position).info.startTime,
                    "yyyy-MM-dd HH:mm:ss");
            // Converts milliseconds to whole seconds. For example, a start of 10:00:00 and a stop
            // of 10:01:30 give 90000 ms, which becomes 90.
            duration = duration / 1000;
            intent.putExtra("Length", duration);
            intent.putExtra("userid", activity.fileItems.get(position).userId);
        }

        intent.putExtra("isLocal", activity.fileItems.get(position).isLocal);
        intent.putExtra("RecordPath", activity.fileItems.get(position).info.fileName);

        activity.startActivity(intent);
    }
}
