/*
 * Plays a recorded video, either a local file or a cloud recording, through HMJniInterface, with a
 * seek bar and elapsed and total time labels. Starting is posted to mWorkHandler as
 * StartPlaybackRunnable, while ProgressUpdater polls the native position every 500 ms on
 * mMainHandler, updates the bar and label, and closes the screen near the end. For cloud
 * recordings, releasing the seek bar stores the new offset in seekOffset and restarts playback,
 * and later remote times are added to that offset. Every progress post is tagged with
 * progressToken so a single call cancels all pending updates.
 */
package com.syrovan.yunding.activity;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syrovan.api.HMDefines;
import com.syrovan.api.HMJniInterface;
import com.syrovan.yunding.BasicActivity;
import com.syrovan.yunding.R;
import com.syrovan.yunding.wegit.PlayerSeekBar;

import java.text.DecimalFormat;

public class PlayBackActivity extends BasicActivity implements
        SeekBar.OnSeekBarChangeListener {

    public static final int STATE_DEFAULT = 0;
    protected static final int MODE_LOCAL = 0;
    protected static final int MODE_REMOTE = 0;
    static final int MSG_PLAY = 1;
    static final int MSG_STOP = 2;

    /** 用户id */
    int               userId             = -1;

    /** 录像拉取视频存储路径*/
    String            recordPath;
    /** 本地录像播放句柄 */
    int               localHandle        = -1;
    /** 云录像播放句柄 */
    int               remoteHandle       = -1;

    /** 是否为本地录像*/
    boolean           isLocal;
    /** 视频总时长*/
    int               durationSeconds    = 0;
    /** 拉取本地录像返回结果*/
    HMDefines.LocalPlaybackRes  localRes;
    /** 拉取云录像返回结果*/
    HMDefines.RemotePlaybackRes remoteRes;
    /** seekbar拖动的偏移量*/
    int               seekOffset         = 0;
    /** 本地录像播放当前查询到的时间*/
    private int       localPosition;
    /** 云录像播放当前查询到的时间*/
    private long      remotePosition;
    /** 时间显示控件*/
    private TextView  displayTime;
    /** 暂停播放控件*/
    Button            controlButton;
    /** 播放进度条*/
    PlayerSeekBar     seekBar;
    /** 总时长显示控件*/
    TextView          totalTime;
    /** 进度显示runnable*/
    private final ProgressUpdater progressUpdater = new ProgressUpdater();
    /** 得到本地录像及云录像播放的进度*/
    HMJniInterface jni                = new HMJniInterface();
    /**
     * Identity object passed with every progress post, letting removeCallbacksAndMessages drop
     * exactly those posts.
     */
    Object            progressToken      = new Object();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Must run before startPlayback, which posts to mWorkHandler.
        createThreadAndHandler();
        setContentView(R.layout.activity_playback);

        controlButton = (Button) findViewById(R.id.record_control);
        seekBar = (PlayerSeekBar) findViewById(R.id.record_seekbar);

        totalTime = (TextView) findViewById(R.id.total_time);
        displayTime = (TextView) findViewById(R.id.display_time);
        displayTime.setText("00:00");

        recordPath = getIntent().getStringExtra("RecordPath");
        isLocal = getIntent().getBooleanExtra("isLocal", true);

        // Nothing to play without a path; finish and return skip the rest of setup.
        if (TextUtils.isEmpty(recordPath)) {
            finish();
            return;
        }

        if (!isLocal) {
            userId = getIntent().getIntExtra("userid", -1);
            // A cloud recording with userid 0 is refused.
            if (userId == 0) {
                finish();
                return;
            }
        }

        controlButton.setTag(MSG_PLAY);
        controlButton.setOnClickListener(new PlaybackControlClickListener(this));
        seekBar.setOnSeekBarChangeListener(this);
        startPlayback();
    }

    /**开始播放*/
    private void startPlayback() {
        showWaiteView();
        if(isLocal){
            // Only cloud playback can be seeked, so the bar is unclickable for local files.
            seekBar.setClickable(false);
        }else {
            seekBar.setClickable(true);
        }
        
        // Starting is handed to the work handler rather than run inline.
        mWorkHandler.post(new StartPlaybackRunnable(this));
    }

    /**停止播放*/
    private void stopPlayback() {
        if (isLocal) {
            // Handles go back to -1, the value they hold before any playback starts.
            jni.stopLocalPlayback(localHandle);
            localHandle = -1;
        } else {
            jni.stopRemotePlayback(remoteHandle);
            remoteHandle = -1;
        }
    }

    /**
     * 安排下一次进度信息获取
     */

    void scheduleProgressUpdate() {
        // Runs progressUpdater 500 ms from now, tagged with progressToken.
        mMainHandler.postAtTime(progressUpdater, progressToken,
                SystemClock.uptimeMillis() + 500);
    }

    void cancelProgressUpdate() {
        // Removes every pending progress post at once, however many were queued.
        mMainHandler.removeCallbacksAndMessages(progressToken);
    }

    /**播放进度更新的runnable*/
    public class ProgressUpdater implements Runnable {

        @Override
        public void run() {
            if (isLocal) {
                // The local position is used as a percentage of the duration below.
                localPosition = jni.getLocalPlaybackpostion(localHandle);

                if (localPosition > 0) {
                    cancelWaiteView();
                }
            } else {
                long remoteTime = jni.getRemoteCurrentTime();
                if (remoteTime > 0) {
                    cancelWaiteView();
                }
                // The remote time counts from the last seek point, so the offset in seconds is
                // added as milliseconds. For example, seekOffset 120 and remoteTime 5000 give
                // 125,000 ms, which is progress 125.
                remotePosition = remoteTime + seekOffset * 1000;

            }

            if (isLocal) {
                // Example: localPosition 50 with durationSeconds 600 gives 50 * 600 / 100 = 300,
                // clamped to 0..600.
                int progress = Math.max(
                        0,
                        Math.min(localPosition * durationSeconds / 100,
                                durationSeconds));
                seekBar.setProgress(progress);
                displayTime.setText(formatTime(progress));
                if (formatTime(
                        localPosition * durationSeconds / 100)
                        .equals(formatTime(durationSeconds))
                        || progress >= durationSeconds - 1000) {
                    PlayBackActivity.this.finish();
                }
            } else {
                // Remote progress is whole seconds, clamped to 0..durationSeconds.
                int progress = Math.max(
                        0,
                        Math.min((int) (remotePosition / 1000),
                                durationSeconds));
                seekBar.setProgress(progress);
                displayTime.setText(formatTime(progress * 1000));
                // With durationSeconds 600, progress 599 already closes the screen, since 599 >=
                // 600 - 1.
                if (formatTime(remotePosition).equals(
                        formatTime(durationSeconds * 1000))
                        || progress >= durationSeconds - 1) {
                    PlayBackActivity.this.finish();
                }
            }
            // Re-posts itself on each run, even after finish; cancelProgressUpdate in onDestroy
            // ends the loop.
            scheduleProgressUpdate();
        }

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {

    }

    /**
     * 时间转换方法
     * @param time 毫秒
     */
    public String formatTime(long time) {
        // Negative input prints as "00:00".
        time = Math.max(time, 0);
        DecimalFormat formatter = new DecimalFormat("00");
        String hour, min, second;
        // Under one hour the result is mm:ss, e.g. 125,000 ms gives "02:05"; from one hour up it
        // is hh:mm:ss, e.g. 3,725,000 ms is 3725 s, giving "01:02:05".
        long seconds = time / 1000;

        if (seconds >= 3600) {
            hour = formatter.format(seconds / 3600);
            seconds = seconds % 3600;
            min = formatter.format(seconds / 60);
            seconds = (seconds % 3600) % 60;
            second = formatter.format(seconds);
            return hour + ":" + min + ":" + second;
        } else {
            min = formatter.format(seconds / 60);
            second = formatter.format(seconds % 60);
            return min + ":" + second;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeking applies only to cloud recordings; releasing the bar during local playback does
        // nothing.
        if (!isLocal) {
            // 重新开始拉取视频
            cancelProgressUpdate();
            // Polling is cancelled first so no pending update overwrites the new position; the bar
            // value becomes the offset in seconds.
            seekOffset = seekBar.getProgress();
            remotePosition = seekOffset * 1000;

            int progress = Math.max(0, Math.min(
                    (int) (remotePosition / 1000), durationSeconds));
            this.seekBar.setProgress(progress);
            displayTime.setText(formatTime(progress * 1000));

            // Releasing at the very end closes the screen, using the same end checks as
            // ProgressUpdater.
            if (formatTime(remotePosition).equals(
                    formatTime(durationSeconds * 1000))
                    || progress >= durationSeconds - 1) {
                PlayBackActivity.this.finish();
            }
            // Stops and restarts the stream; ProgressUpdater adds seekOffset to the remote time it
            // reads afterwards.
            stopPlayback();
            startPlayback();
            showWaiteView();
        }
    }

    @Override
    protected void onDestroy() {
        seekBar.setProgress(0);
        displayTime.setText(formatTime(0));
        // Polling is cancelled before the handles are released, so no queued update queries a
        // stopped handle.
        cancelProgressUpdate();
        stopPlayback();
        super.onDestroy();
    }

}
