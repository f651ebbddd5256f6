/*
 * addDownload appends a job and starts the worker thread when none is running. work() takes the
 * first WAITING job in list order, marks it RUNNING under the list lock, runs download() and
 * stores DONE or FAILED. The worker ends itself once no WAITING job is left, clearing the worker
 * field under the same lock, so a later addDownload starts a fresh one. Every state or percent
 * change is followed by refresh(), which posts to the main thread and redraws the bound adapter if
 * there is one. Finished and failed jobs stay in the list until removeAllDownLoad.
 */
package com.syrovan.yunding.model;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syrovan.yunding.Constants;
import com.syrovan.yunding.MyApplication;
import com.syrovan.yunding.R;
import com.syrovan.yunding.image.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Queue of remote recordings to save as MP4 under VIDEO_DIR, one at a time on a worker thread.
 * Each job logs a copy of the device in (media type 4 through the transfer service, else 3),
 * calls startDownloadRemoteFileToMp4 and polls getDownloadTime() (seconds done) against the
 * recording's length for the percentage. The list of jobs changes only on the main thread; the
 * worker only updates a job's state. bindView() gives the screen showing the queue.
 */
public class DownloadManager {

    private static final String TAG = "DownloadManager";
    private static final int WAITING = 0, RUNNING = 1, DONE = 2, FAILED = 3;
    /** A job whose downloaded time stays the same this long is failed. */
    private static final long STALL_MS = 30000;

    private static DownloadManager instance;

    /**
     * Also the lock for the queue and for the worker field.
     */
    private final List<Item> items = new ArrayList<Item>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Thread worker;
    /**
     * Only read on the main thread, inside the runnable that refresh posts; null while no view is
     * bound.
     */
    private BaseAdapter adapter;

    static class Item {
        int devId, channelId, duration;
        boolean viaTransfer;
        String fileName, startTime, stopTime;
        /**
         * Written by the worker and read on the main thread by getView, hence volatile.
         */
        volatile int state = WAITING, percent;
        volatile boolean cancelled;
    }

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * A new list view of the queue; its rows update until unbindView().
     */
    public View bindView() {
        View view = LayoutInflater.from(MyApplication.context).inflate(R.layout.activity_downloadmanager, null);
        adapter = new DownloadAdapter();
        ((ListView) view.findViewById(R.id.lv_download)).setAdapter(adapter);
        return view;
    }

    public void unbindView() {
        adapter = null;
    }

    public boolean isInDownLoadList(int devId, int channelId, String fileName) {
        synchronized (items) {
            for (Item item : items) {
                // Done and failed jobs still match, so the same file cannot be queued again until
                // the list is cleared.
                if (item.devId == devId && item.channelId == channelId && item.fileName.equals(fileName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Times are "yyyy-MM-dd HH:mm:ss"; duration is the recording's length in seconds. A file
     * already queued is not added again.
     */
    public void addDownload(int devId, int channelId, boolean viaTransfer, String fileName,
                            int duration, String startTime, String stopTime) {
        if (isInDownLoadList(devId, channelId, fileName)) {
            return;
        }
        Item item = new Item();
        item.devId = devId;
        item.channelId = channelId;
        item.viaTransfer = viaTransfer;
        item.fileName = fileName;
        item.duration = duration;
        item.startTime = startTime;
        item.stopTime = stopTime;
        synchronized (items) {
            items.add(item);
            // A null worker means the previous one has returned. Both this check and the clearing
            // in work() hold the items lock, so a job added while the worker quits is not missed.
            if (worker == null) {
                worker = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        work();
                    }
                }, TAG);
                worker.start();
            }
        }
        refresh();
    }

    /**
     * Stops the running job and forgets every job.
     */
    public void removeAllDownLoad() {
        synchronized (items) {
            for (Item item : items) {
                item.cancelled = true;
            }
            // The worker's current job leaves the list at once. Its loop sees cancelled and ends
            // as FAILED, and the worker stops unless new jobs were added meanwhile.
            items.clear();
        }
        refresh();
    }

    private void work() {
        while (true) {
            Item next = null;
            synchronized (items) {
                for (Item item : items) {
                    if (item.state == WAITING) {
                        next = item;
                        break;
                    }
                }
                if (next == null) {
                    worker = null;
                    return;
                }
                next.state = RUNNING;
            }
            refresh();
            // Runs outside the lock, so the UI and new additions are not blocked during the
            // download.
            next.state = download(next) ? DONE : FAILED;
            refresh();
        }
    }

    private boolean download(Item item) {
        DeviceInfo src = DataManager.getInstance().findDeviceByID(item.devId, item.channelId);
        if (src == null) {
            return false;
        }
        // A copy with only the connection fields, as the file list uses, so the live session of
        // the shared device is left alone.
        DeviceInfo dev = new DeviceInfo();
        dev.ID = src.ID;
        dev.SN = src.SN;
        dev.Online = src.Online;
        dev.URI = src.URI;
        dev.EthernetURI = src.EthernetURI;
        dev.LoginKey = src.LoginKey;
        dev.channelid = src.channelid;
        dev.mTransferServiceInfo = src.mTransferServiceInfo;
        boolean started = false;
        try {
            if (!dev.postLogin(MyApplication.context, item.viaTransfer ? 4 : 3)) {
                return false;
            }
            File dir = new File(Environment.getExternalStorageDirectory(), Constants.VIDEO_DIR);
            dir.mkdirs();
            // The name is built from SN, channel and start time, with spaces and colons in the
            // time replaced by '-', so the name holds neither.
            String local = new File(dir, dev.SN + "_" + dev.channelid + "_"
                    + item.startTime.replace(' ', '-').replace(':', '-') + ".mp4").getAbsolutePath();
            started = dev.startDownloadRemoteFileToMp4(local,
                    AppUtils.parseDate(item.startTime, "yyyy-MM-dd HH:mm:ss"),
                    AppUtils.parseDate(item.stopTime, "yyyy-MM-dd HH:mm:ss"), item.fileName);
            if (!started) {
                return false;
            }
            int last = -1;
            long lastChange = System.currentTimeMillis();
            while (!item.cancelled) {
                int done = dev.getDownloadTime();
                // With a duration of 120, a downloaded time of 120 or more finishes the job at 100
                // percent.
                if (done >= item.duration) {
                    item.percent = 100;
                    return true;
                }
                if (done != last) {
                    last = done;
                    lastChange = System.currentTimeMillis();
                    // For example, 30 of 120 seconds gives 25. Math.max(1, ...) keeps a zero
                    // duration from dividing by zero, and the outer max keeps a negative time at
                    // 0.
                    item.percent = Math.max(0, done * 100 / Math.max(1, item.duration));
                    refresh();
                } else if (System.currentTimeMillis() - lastChange > STALL_MS) {
                    return false;
                }
                Thread.sleep(500);
            }
            // Reached only after cancellation, so a cancelled job ends as FAILED.
            return false;
        } catch (Exception e) {
            Log.e(TAG, "download " + item.fileName, e);
            return false;
        } finally {
            // Stops only a download that was started; logout and thread exit run on every path,
            // even after a failed login.
            if (started) {
                dev.stopDownloadRemoteFileToMp4();
            }
            dev.postLogout();
            dev.postExitWorkThread();
        }
    }

    /**
     * Callable from the worker: the adapter is touched only inside the runnable posted to the main
     * thread.
     */
    private void refresh() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Reads items and their volatile fields directly on the main thread; getCount follows the live
     * list size.
     */
    class DownloadAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_download, parent, false);
            }
            // The label is the start time, then a kind taken from the file name, then the status.
            // A "/nvs/" path is shown as a cloud-storage recording and anything else as a camera
            // recording.
            Item item = items.get(position);
            String status;
            switch (item.state) {
                case WAITING:
                    status = "等待下载";
                    break;
                case DONE:
                    status = "下载完成";
                    break;
                case FAILED:
                    status = "下载失败";
                    break;
                default:
                    status = item.percent + "%";
                    break;
            }
            ((TextView) convertView.findViewById(R.id.tv_precent)).setText(
                    item.startTime + (item.fileName.startsWith("/nvs/") ? "(云存储录像)  " : "(摄像机录像)  ") + status);
            ((ProgressBar) convertView.findViewById(R.id.pb_download)).setProgress(item.state == DONE ? 100 : item.percent);
            // The bar shows 100 for DONE and the last percent otherwise, so a failed job keeps the
            // progress it reached.
            return convertView;
        }
    }
}
