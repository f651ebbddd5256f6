/*
 * Lists the recordings a device holds for one time window and file type, all taken from the
 * starting intent. onCreate checks the extras and looks the device up through DataManager. It then
 * builds the search parameters and a reduced copy of the device, and posts the list load to the
 * work handler behind a waiting view. onDestroy posts a logout runnable to the same handler, so
 * the two jobs run there in the order they were posted. FileItem wraps each entry, and
 * FileComparator puts name-only items ahead of device results.
 */
package com.syrovan.yunding.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syrovan.api.HMDefines;
import com.syrovan.api.HMJniInterface;
import com.syrovan.yunding.BasicActivity;
import com.syrovan.yunding.R;
import com.syrovan.yunding.image.AppUtils;
import com.syrovan.yunding.model.DataManager;
import com.syrovan.yunding.model.DeviceInfo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class PlaybackFileListActivity extends BasicActivity {

    public static int sPlaybackCount = 0;

    HMDefines.RemoteFindFileParam findParam;

    HMJniInterface jni = new HMJniInterface();

    long startTime, endTime;
    int fileType;
    TextView countView;

    final List<FileItem> fileItems = new ArrayList<FileItem>();
    final FileComparator comparator = new FileComparator();

    final BaseAdapter adapter = new PlaybackFileAdapter(this);
    DeviceInfo device, playbackDevice;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playback_filelist);
        Intent intent = getIntent();
        // A missing DEV_ID reads as 0 and ends the activity before any lookup; the channel
        // defaults to 0 and is passed on unchecked.
        int deviceID = intent.getIntExtra("DEV_ID", 0);
        int channelID = getIntent().getIntExtra("CHANNEL_ID", 0);

        if (deviceID == 0) {
            finish();
            return;
        }
        device = DataManager.getInstance().findDeviceByID(deviceID, channelID);
        if (device == null) {
            finish();
            return;
        }
        startTime = intent.getLongExtra("startTime", 0L);
        endTime = intent.getLongExtra("endTime", 0L);
        fileType = intent.getIntExtra("TYPE", 0);
        // The non-short-circuit | evaluates all three tests; if any one is zero, including a
        // missing extra, the activity finishes.
        if (startTime == 0 | fileType == 0 | endTime == 0) {
            finish();
            return;
        }
        findParam = new HMDefines.RemoteFindFileParam();
        // Both times are formatted to the minute, so the seconds in the passed millisecond values
        // are dropped from the search window.
        findParam.startTime = AppUtils.formatDateWithPattern(startTime, "yyyy-MM-dd HH:mm");
        findParam.stopTime = AppUtils.formatDateWithPattern(endTime, "yyyy-MM-dd HH:mm");
        // recordType, searchMode and month are fixed for every search; only the window and the
        // channel come from the caller.
        findParam.recordType = 7;
        findParam.searchMode = 1;
        findParam.channel = device.channelid;
        findParam.month = "12";

        // Only the serial, the URIs, the login key and the transfer info are copied from the found
        // device; the channel and other fields are not set here.
        playbackDevice = new DeviceInfo();
        playbackDevice.SN = device.SN;
        playbackDevice.URI = device.URI;
        playbackDevice.EthernetURI = device.EthernetURI;
        playbackDevice.LoginKey = device.LoginKey;
        playbackDevice.mTransferServiceInfo = device.mTransferServiceInfo;

        // Must run before loadFileList, which posts to mWorkHandler.
        createThreadAndHandler();

        countView = (TextView) findViewById(R.id.tv_count);
        fileList = (ListView) findViewById(R.id.lv_shop);
        findViewById(R.id.iv_downloadmanager).setOnClickListener(new DownloadManagerClickListener(this));
        fileList.setOnItemClickListener(new FileItemClickListener(this));
        fileList.setAdapter(adapter);
        loadFileList();
    }

	private void loadFileList() {
        showWaiteView();
		mWorkHandler.post(new LoadFileListRunnable(this));
	}

    /**
     * Logs the connection path jni reports for a user: 1 direct, 2 traversal, 3 relay; any other
     * value logs nothing.
     */
    final void logConnectMode(int userId) {
        switch (jni.getConnectMode(userId)) {
        case 1:
            Log.e("PlayActivity", "直连策略");
            break;
        case 2:
            Log.e("PlayActivity", "穿透策略");
            break;
        case 3:
            Log.e("PlayActivity", "中转策略");
            break;
        default:
            break;
        }
    }

    @Override
    protected void onDestroy() {
        // The logout is posted, not run at once, so it waits behind any load still queued on the
        // work handler.
        stopLoading();
        super.onDestroy();
    }

    private ListView fileList;

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows whenever the activity returns to the front, so data the adapter reads
        // that changed while the screen was hidden is shown.
        adapter.notifyDataSetChanged();
    }

	private void stopLoading() {
		mWorkHandler.post(new LogoutRunnable(this));
	}

    class FileItem {
		public HMDefines.RemoteFileInfo info;
		/**
		 * -1 means no user id; only the name-only constructor leaves it at that value.
		 */
		public int userId = -1;
		public boolean isLocal = false;
		public int devId;
		public int channelId;
		public boolean viaTransfer;

		public FileItem(HMDefines.RemoteFileInfo info, int userId, int devId,
				int channelId, boolean viaTransfer) {
			this.info = info;
			this.userId = userId;
			this.devId = devId;
			this.channelId = channelId;
			this.viaTransfer = viaTransfer;
		}

		/**
		 * A name-only item holds a blank file info with just the name. It is flagged as a
		 * local recording and its userId stays -1.
		 */
		public FileItem(String name) {
			this.info = new HMDefines.RemoteFileInfo();
			this.info.fileName = name;
			this.isLocal = true;
		}
	}

	// Items built from a file name come first; within each group newer files
	// come first, and remote files under /nvs/ precede the other remote files.
	class FileComparator implements Comparator {

		private FileComparator() {
		}

		@Override
		public int compare(Object first, Object second) {
			return compareItems((FileItem) first, (FileItem) second);
		}

		/**
		 * A negative result sorts first earlier. When the isLocal flags differ, that flag alone
		 * settles the pair.
		 */
		public int compareItems(FileItem first, FileItem second) {
			if (first.isLocal != second.isLocal) {
				return first.isLocal ? -1 : 1;
			}
			if (first.isLocal) {
				int result = 0;
				// Each local name needs a basename with at least three underscore-separated parts,
				// the third a yyyy-MM-dd-HH-mm-ss stamp followed by .hmv; otherwise the indexing
				// or the substring throws.
				String[] f1 = new java.io.File(first.info.fileName).getName().split("_");
				String[] f2 = new java.io.File(second.info.fileName).getName().split("_");
				long date1, date2;
				date1 = AppUtils.parseDate(
						f1[2].substring(0, f1[2].indexOf(".hmv")),
						"yyyy-MM-dd-HH-mm-ss");
				date2 = AppUtils.parseDate(
						f2[2].substring(0, f2[2].indexOf(".hmv")),
						"yyyy-MM-dd-HH-mm-ss");
				// The order is reversed: an older first file (date1 < date2) returns 1, which puts
				// the newer file ahead.
				if (date1 < date2) {
					result = 1;
				} else if (date1 > date2) {
					result = -1;
				}
				return result;
			}

			// When exactly one name lies under /nvs/, that decides the order; when both or neither
			// do, start times decide.
			if (first.info.fileName.startsWith("/nvs/")
					&& !second.info.fileName.startsWith("/nvs/")) {
				return -1;
			} else if (!first.info.fileName.startsWith("/nvs/")
					&& second.info.fileName.startsWith("/nvs/")) {
				return 1;
			}
			long date1, date2;
			date1 = AppUtils.parseDate(first.info.startTime,
					"yyyy-MM-dd HH:mm:ss");
			date2 = AppUtils.parseDate(second.info.startTime,
					"yyyy-MM-dd HH:mm:ss");

			// Newest first again; equal start times return 0.
			return date1 > date2 ? -1 : date1 < date2 ? 1 : 0;
		}

	}

}
