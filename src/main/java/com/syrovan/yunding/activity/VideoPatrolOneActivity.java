/*
 * Plays a shop's cameras one at a time at full width. A ViewPager holds one VideoPlayFragment per
 * online device, and a grid lists every device of the shop. Buttons run capture, listen, talk,
 * record, arming and HD/SD switching for currentDevice; device calls are either posted to
 * mWorkHandler or run on new threads through task classes that take this activity. Taps on the
 * video are split into a centre and four edge zones: the edges send PTZ pulses, and the centre
 * toggles the landscape control bar, which hides itself after 5 s. Audio is put into call mode in
 * onCreate and restored in onDestroy.
 */
package com.syrovan.yunding.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syrovan.api.HMJniInterface;
import com.syrovan.yunding.ActivityStack;
import com.syrovan.yunding.BasicFragmentActivity;
import com.syrovan.yunding.MyApplication;
import com.syrovan.yunding.R;
import com.syrovan.yunding.activity.bind.BindDevActivity;
import com.syrovan.yunding.fragment.VideoPlayFragment;
import com.syrovan.yunding.image.ToastUtil;
import com.syrovan.yunding.model.DataManager;
import com.syrovan.yunding.model.DataManager.PowerType;
import com.syrovan.yunding.model.DeviceInfo;
import com.syrovan.yunding.model.GroupInfo;
import com.syrovan.yunding.model.GroupInfoDetail;

import java.util.ArrayList;

import org.roisoleil.gifview.GifView;

public class VideoPatrolOneActivity extends BasicFragmentActivity implements VideoPlayFragment.TapListener,
        View.OnClickListener {
    /**
     * Intent extra naming the shop (group) ID; it is also passed on to BindDevActivity and
     * AddPatrolActivity.
     */
    public static final String SHOP_ID_EXTRA = "SHOP_ID";
    /**
     * These are the zones returned by getTouchRegion and handled in onSingleTap. OUTSIDE covers
     * the corners, and also every non-centre tap when the user has no PTZ power.
     */
    private final static int REGION_CENTER = 0;
    private final static int REGION_TOP = 1;
    private final static int REGION_BOTTOM = 2;
    private final static int REGION_LEFT = 3;
    private final static int REGION_RIGHT = 4;
    private final static int REGION_OUTSIDE = 5;
    GroupInfo groupInfo;
    ViewPager viewPager;
    GridView gridView;
    /**
     * Native interface; this class calls it directly only for arming and disarming currentDevice.
     */
    HMJniInterface hmJni = new HMJniInterface();
    TextView tvCurrentDevice;
    Button btnDefense, btnDefenseAlt;
    /**
     * defenseOnIcon goes with the label 布防 (shown while bufan is false); defenseOffIcon goes with
     * 撤防 (shown while bufan is true).
     */
    Drawable defenseOnIcon, defenseOffIcon;
    /**
     * The device whose name, defense state, quality and audio/record indicators the controls show;
     * onCreate picks it from the INDEX extra.
     */
    DeviceInfo currentDevice;
    private SectionsPagerAdapter pagerAdapter;
    private DevListAdapter devListAdapter;
    private ImageView helpPromptView;

    /**
     * Read by the phone button, which treats null, or a null Phone, as "phone unknown".
     */
    protected GroupInfoDetail shopDetail;
    /**
     * Busy indicators for listening, talking and recording; refreshCurrentDeviceUi sets their
     * visibility from currentDevice's flags.
     */
    GifView gvTalking, gvListening, gvRecording;
    /** The phone's audio mode, speakerphone and call volume before this page set them; onDestroy puts them back. */
    private int audioMode, voiceCallVolume;
    private boolean speakerphoneOn;

    /**
     * Hides the landscape control bar. It is posted 5 s after the bar is shown, and removed when
     * the user hides the bar by hand.
     */
    Runnable hideControlsTask = new HideControlsTask(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Without a shop ID, or without a matching group, the activity finishes before any layout,
        // thread or audio setup.
        int shopId = getIntent().getIntExtra(SHOP_ID_EXTRA, 0);
        if (shopId == 0) {
            finish();
            return;
        }
        groupInfo = DataManager.getInstance().findGroupByID(shopId);
        if (groupInfo == null) {
            finish();
            return;
        }
        // Every device of the shop is switched to HD while this page is open.
        for (DeviceInfo info : groupInfo.mDevList) {
            info.isHD = true;
        }
        // Shop details load on their own thread. startWorkThread runs before any button that posts
        // to mWorkHandler is wired up.
        new Thread(new LoadShopDetailTask(this)).start();
        startWorkThread();
        setContentView(R.layout.activity_1video_patrol);
        helpPromptView = (ImageView) findViewById(R.id.iv_help_prompt);
        // The animation is set as the background so that setHelpPromptVisible can cast it to
        // AnimationDrawable; the foreground image is cleared so it does not cover the animation.
        helpPromptView.setBackgroundResource(R.anim.help_anim);
        helpPromptView.setImageDrawable(null);
        gvListening = (GifView) findViewById(R.id.gv_listening);
        gvTalking = (GifView) findViewById(R.id.gv_talking);
        gvRecording = (GifView) findViewById(R.id.gv_recoding);
        gvListening.setVisibility(View.GONE);
        gvTalking.setVisibility(View.GONE);
        gvRecording.setVisibility(View.GONE);
        tvCurrentDevice = (TextView) findViewById(R.id.tv_current_dev);
        ((TextView) findViewById(R.id.tv_title)).setText(groupInfo.Name);
        viewPager = (ViewPager) findViewById(R.id.vp_video);
        pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.getLayoutParams().width = MyApplication.displayMetrics.widthPixels;
        // The pager fills the screen width at roughly 16:9. For example, a 1080 px wide screen
        // gives 1080 / 1.78 = 606.7, truncated to 606 px high.
        viewPager.getLayoutParams().height = (int) (MyApplication.displayMetrics.widthPixels / 1.78);
        // With no online device the pager has no pages, so it is hidden.
        if (groupInfo.getOnlineDevSize() == 0) {
            viewPager.setVisibility(View.GONE);
        }
        // The INDEX extra picks the opening page and defaults to 0.
        viewPager.setCurrentItem(getIntent().getIntExtra("INDEX", 0));
        btnDefense = (Button) findViewById(R.id.btn_bufang);
        btnDefenseAlt = (Button) findViewById(R.id.btn_bufang_1);
        defenseOnIcon = getResources().getDrawable(R.drawable.icon_buchefang);
        defenseOffIcon = getResources().getDrawable(R.drawable.icon_cefang);
        // setCompoundDrawables draws with the drawable's bounds, so each icon is sized once here
        // to its minimum width and height.
        defenseOnIcon.setBounds(0, 0, defenseOnIcon.getMinimumWidth(),
                defenseOnIcon.getMinimumHeight());
        defenseOffIcon.setBounds(0, 0, defenseOffIcon.getMinimumWidth(),
                defenseOffIcon.getMinimumHeight());

        // currentDevice is taken with the same INDEX from the full device list, online or not.
        currentDevice = groupInfo.mDevList.get(getIntent().getIntExtra("INDEX", 0));
        currentDevice.isHD = true;
        viewPager.setOnPageChangeListener(new PatrolPageChangeListener(this));
        gridView = (GridView) findViewById(R.id.gv_devlist);
        devListAdapter = new DevListAdapter();
        gridView.setAdapter(devListAdapter);
        gridView.setOnItemClickListener(devListAdapter);
        // Applies the portrait or landscape layout for the starting orientation.
        updateOrientationLayout();

        // The add-device button is hidden without device-management power, and ll_views2 is hidden
        // for video-only users.
        if (!DataManager.getInstance().hasPower(PowerType.Mod_DeviceManage)) {
            findViewById(R.id.btn_add).setVisibility(View.GONE);
        }
        if (DataManager.getInstance().isVideoUser()) {
            findViewById(R.id.ll_views2).setVisibility(View.GONE);
        }

        findViewById(R.id.btn_add).setOnClickListener(this);
        findViewById(R.id.tv_main).setOnClickListener(this);
        findViewById(R.id.tv_phone).setOnClickListener(this);
        findViewById(R.id.btn_partal).setOnClickListener(this);
        findViewById(R.id.btn_swtichvideo).setOnClickListener(this);
        findViewById(R.id.btn_capture).setOnClickListener(this);
        findViewById(R.id.btn_listen).setOnClickListener(this);
        findViewById(R.id.btn_talk).setOnClickListener(this);
        findViewById(R.id.btn_recode).setOnClickListener(this);
        findViewById(R.id.btn_capture_1).setOnClickListener(this);
        findViewById(R.id.btn_listen_1).setOnClickListener(this);
        findViewById(R.id.btn_talk_1).setOnClickListener(this);
        findViewById(R.id.btn_recode_1).setOnClickListener(this);
        findViewById(R.id.btn_bufang_1).setOnClickListener(this);
        btnDefense.setOnClickListener(this);
        refreshCurrentDeviceUi();
        // Live audio is handled like a call: the microphone is unmuted, the volume keys control
        // the call stream, communication mode is set and the speaker is turned on.
        AudioManager amanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioMode = amanager.getMode();
        speakerphoneOn = amanager.isSpeakerphoneOn();
        voiceCallVolume = amanager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        amanager.setMicrophoneMute(false);
        this.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        amanager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        amanager.setSpeakerphoneOn(true);

        // The call stream is raised to its maximum; flag 0 means no volume UI is shown.
        int volumeVoiceCall = amanager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        amanager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, volumeVoiceCall, 0);
        // The landscape control bar is hidden here, even when a landscape start has just shown it
        // through updateOrientationLayout.
        findViewById(R.id.ll_op_1).setVisibility(View.GONE);

        // Users with PTZ control get the animated help; others only get a toast on how to open the
        // menu.
        if (DataManager.getInstance().hasPower(PowerType.Video_Ctrl)) {
            startHelpPrompt();
        } else {
            ToastUtil.show("全屏时点击中央显示菜单");
        }
    }

    /**
     * Shows the help animation and posts HideHelpPromptTask to the main handler 2 s later.
     */
    private void startHelpPrompt() {
        setHelpPromptVisible(true);
        mMainHandler.postDelayed(new HideHelpPromptTask(this), 2000);
    }

    /**
     * Starts or stops the help animation together with the view's visibility. The cast depends on
     * the background that onCreate set.
     */
    final void setHelpPromptVisible(boolean visible) {
        AnimationDrawable drawable = (AnimationDrawable) helpPromptView.getBackground();
        if (visible) {
            helpPromptView.setVisibility(View.VISIBLE);
            drawable.start();
            ToastUtil.show("点击屏幕四周转动云台，全屏时点击中央显示菜单");
        } else {
            helpPromptView.setVisibility(View.GONE);
            drawable.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the device grid on return so the online/offline icons match the current device
        // list.
        devListAdapter.notifyDataSetChanged();
    }

    /**
     * Stops all streams on a new thread rather than on the caller's thread. It is called before
     * opening patrol, when switching quality, after onCreate finishes early and in onDestroy.
     */
    final void stopPlayback() {
        new Thread(new StopAllStreamsTask(this)).start();
    }

    /**
     * Brings the labels, defense buttons, quality button and busy indicators in line with
     * currentDevice.
     */
    final void refreshCurrentDeviceUi() {
        tvCurrentDevice.setText("当前视频：" + currentDevice.Name);
        // bufan is reset to false just before the check, so the buttons always show 布防 at this
        // point; QueryArmingStateTask then runs on a new thread.
        currentDevice.bufan = false;
        if (currentDevice.bufan) {
            btnDefense.setCompoundDrawables(null, defenseOffIcon, null, null);
            btnDefense.setText("撤防");
            btnDefenseAlt.setCompoundDrawables(null, defenseOffIcon, null, null);
            btnDefenseAlt.setText("撤防");
        } else {
            btnDefense.setCompoundDrawables(null, defenseOnIcon, null, null);
            btnDefense.setText("布防");
            btnDefenseAlt.setCompoundDrawables(null, defenseOnIcon, null, null);
            btnDefenseAlt.setText("布防");
        }

        new Thread(new QueryArmingStateTask(this)).start();

        // The quality button names the quality it switches to, so it reads 标清 while HD is playing.
        if (currentDevice.isHD) {
            ((Button) findViewById(R.id.btn_swtichvideo)).setText("标清");
        } else {
            ((Button) findViewById(R.id.btn_swtichvideo)).setText("高清");
        }
        
        if (currentDevice.isListening) {
            gvListening.setVisibility(View.VISIBLE);
        } else {
            gvListening.setVisibility(View.GONE);
        }

        // isTalking is an int: -1 hides the talking indicator, and any other value shows it.
        if (currentDevice.isTalking != -1) {
            gvTalking.setVisibility(View.VISIBLE);
        } else {
            gvTalking.setVisibility(View.GONE);
        }

        if (currentDevice.isRecording) {
            gvRecording.setVisibility(View.VISIBLE);
        } else {
            gvRecording.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the layout for the new orientation.
        updateOrientationLayout();
    }

    /**
     * In landscape, the status bar is hidden and the pager uses heightPixels as its width and
     * widthPixels as its height. In portrait, it goes back to full width at roughly 16:9.
     */
    private void updateOrientationLayout() {
        Configuration config = getResources().getConfiguration();
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            showFullscreenUi();
            viewPager.getLayoutParams().width = MyApplication.displayMetrics.heightPixels;
            viewPager.getLayoutParams().height = MyApplication.displayMetrics.widthPixels;
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            showNormalUi();
            viewPager.getLayoutParams().width = MyApplication.displayMetrics.widthPixels;
            viewPager.getLayoutParams().height = (int) (MyApplication.displayMetrics.widthPixels / 1.78);
        }
    }

    private void showNormalUi() {
        findViewById(R.id.rl_title).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_views).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_op_1).setVisibility(View.GONE);
    }

    private void showFullscreenUi() {
        findViewById(R.id.rl_title).setVisibility(View.GONE);
        findViewById(R.id.ll_views).setVisibility(View.GONE);
        findViewById(R.id.ll_op_1).setVisibility(View.VISIBLE);
        // Showing the full-screen bar also schedules hideControlsTask to hide it after 5 s.
        mMainHandler.postDelayed(hideControlsTask, 5000);
    }

    @Override
    public void onClick(View v) {
        // Each pair of ids (for example btn_capture and btn_capture_1) belongs to two copies of
        // the same control, and both run the same action.
        switch (v.getId()) {
            case R.id.btn_add: {
                openBindDevice();
                break;
            }
            case R.id.btn_capture:
            case R.id.btn_capture_1: {
                capturePicture();
                break;
            }
            case R.id.btn_listen:
            case R.id.btn_listen_1: {
                toggleListen();
                break;
            }
            case R.id.btn_talk:
            case R.id.btn_talk_1: {
                toggleTalk();
                break;
            }
            case R.id.btn_recode:
            case R.id.btn_recode_1: {
                toggleRecording();
                break;
            }
            case R.id.btn_bufang:
            case R.id.btn_bufang_1: {
                toggleDefense();
                break;
            }
            case R.id.btn_swtichvideo: {
                // 标清高清切换
                switchStreamQuality();
                break;
            }
            // Returns to the main screen by finishing every activity except MainActivity.
            case R.id.tv_main: {
                ActivityStack.finishAllExcept(MainActivity.class);
                break;
            }
            case R.id.tv_phone: {
                // ACTION_CALL dials the shop phone directly rather than opening the dialer.
                if (shopDetail != null && shopDetail.Phone != null) {
                    startActivity(new Intent(Intent.ACTION_CALL,
                            Uri.parse("tel:" + shopDetail.Phone)));
                } else {
                    ToastUtil.show("无法获取店长电话");
                }
                break;
            }
            case R.id.btn_partal: {
                startPatrol();
                break;
            }
        }
    }

    /**
     * Checks, in order, that there are devices, that the user has patrol power and that templates
     * exist. It then stops playback and opens AddPatrolActivity with the shop ID and the device
     * IDs of the current fragment; if no fragment is current yet, nothing happens.
     */
    private void startPatrol() {
        if (groupInfo.mDevList.size() == 0) {
            ToastUtil.show("没有设备");
            return;
        }
        if (!DataManager.getInstance().hasPower(PowerType.Mod_ShopPatrol)) {
            ToastUtil.show("你没有权限");
            return;
        }
        if (DataManager.getInstance().mPatrolTemplates.size() == 0) {
            ToastUtil.show("没有巡查模板");
            return;
        }
        if (pagerAdapter.currentFragment != null) {
            stopPlayback();
            ArrayList<String> idlist = pagerAdapter.currentFragment.getDeviceIds();
            startActivity(new Intent(this, AddPatrolActivity.class).putExtra(SHOP_ID_EXTRA,
                    groupInfo.ID).putStringArrayListExtra("DEV_IDS", idlist));
        }
    }

    /**
     * Arms or disarms currentDevice with a synchronous hmJni call made on the UI thread, using the
     * device's user ID. A result of 0 means success: it flips bufan and updates both buttons. Any
     * other value only shows a failure toast and leaves the state unchanged.
     */
    private void toggleDefense() {
        if (!DataManager.getInstance().hasPower(PowerType.Video_Defense)) {
            ToastUtil.show("你没有权限布撤防");
            return;
        }
        if (currentDevice.bufan) {
            int result = hmJni.disarming((int) currentDevice.getUserID(), 1, "");
            if (result == 0) {
                Toast.makeText(this, "撤防成功", Toast.LENGTH_SHORT).show();
                btnDefense.setCompoundDrawables(null, defenseOnIcon, null, null);
                btnDefense.setText("布防");
                btnDefenseAlt.setCompoundDrawables(null, defenseOnIcon, null, null);
                btnDefenseAlt.setText("布防");
                currentDevice.bufan = false;
            } else
                Toast.makeText(this, "撤防失败", Toast.LENGTH_SHORT).show();
        } else {
            int result = hmJni.arming((int) currentDevice.getUserID(), 1, "");
            if (result == 0) {
                Toast.makeText(this, "布防成功", Toast.LENGTH_SHORT).show();
                btnDefense.setCompoundDrawables(null, defenseOffIcon, null, null);
                btnDefense.setText("撤防");
                btnDefenseAlt.setCompoundDrawables(null, defenseOffIcon, null, null);
                btnDefenseAlt.setText("撤防");
                currentDevice.bufan = true;
            } else
                Toast.makeText(this, "布防失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Capture, record, talk and listen all follow this pattern: check the matching power, then
     * post a task to mWorkHandler so the device call runs on the work thread.
     */
    private void capturePicture() {
        if (!DataManager.getInstance().hasPower(PowerType.Video_CatchPic)) {
            ToastUtil.show("你没有权限拍照");
        } else {
            mWorkHandler.post(new CaptureSnapshotTask(this));
        }
    }

    private void openBindDevice() {
        startActivity(new Intent(this, BindDevActivity.class).putExtra(SHOP_ID_EXTRA, groupInfo.ID));
    }

    /**
     * Stops the streams and the current fragment's players, flips isHD on currentDevice, then
     * starts the players again so they reopen at the new quality.
     */
    private void switchStreamQuality() {
        stopPlayback();
        // 停止所有播放，切换后重新启动
        pagerAdapter.currentFragment.stopPlayers();
        currentDevice.isHD = !currentDevice.isHD;
        pagerAdapter.currentFragment.startPlayers();
        if (currentDevice.isHD) {
            ((Button) findViewById(R.id.btn_swtichvideo)).setText("标清");
        } else {
            ((Button) findViewById(R.id.btn_swtichvideo)).setText("高清");
        }
    }

    private void toggleRecording() {
        if (!DataManager.getInstance().hasPower(PowerType.Video_Record)) {
            ToastUtil.show("你没有权限录像");
        } else {
            mWorkHandler.post(new ToggleLocalRecordTask(this));
        }
    }

    private void toggleTalk() {
        if (!DataManager.getInstance().hasPower(PowerType.Video_Speak)) {
            ToastUtil.show("你没有权限对讲");
        } else {
            mWorkHandler.post(new ToggleTalkTask(this));
        }
    }

    private void toggleListen() {
        if (!DataManager.getInstance().hasPower(PowerType.Video_Listen)) {
            ToastUtil.show("你没有权限监听");
        } else {
            mWorkHandler.post(new ListenToggleTask(this));
        }
    }

    /**
     * Undoes the isHD = true and the audio settings of onCreate. groupInfo is null when onCreate
     * returned early.
     */
    @Override
    protected void onDestroy() {
        if (groupInfo != null) {
            for (DeviceInfo di : groupInfo.mDevList) {
                di.isHD = false;
            }
            AudioManager amanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            amanager.setMode(audioMode);
            amanager.setSpeakerphoneOn(speakerphoneOn);
            amanager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, voiceCallVolume, 0);
        }
        // stopPlayback also runs when onCreate finished early.
        stopPlayback();
        super.onDestroy();
    }

    /**
     * Splits the pager's layout size into a 3×3 grid: the middle cell is CENTER, the middle cells
     * of the edges are TOP, BOTTOM, LEFT and RIGHT, and the corners are OUTSIDE. For example, with
     * 1080×606, a tap at (540, 50) falls in x 360–720, y 0–202, which gives TOP.
     */
    private int getTouchRegion(int x, int y) {
        int width, height;
        width = viewPager.getLayoutParams().width;
        height = viewPager.getLayoutParams().height;

        boolean canControlPtz = DataManager.getInstance().hasPower(PowerType.Video_Ctrl);

        int type = REGION_CENTER;

        if (!(new Rect(width * 1 / 3, height * 1 / 3, width * 2 / 3, height * 2 / 3).contains(x, y)))
        // not center
        {
            // Without PTZ power, every tap outside the centre returns OUTSIDE, so the edges do
            // nothing.
            if (!canControlPtz)
                return REGION_OUTSIDE;

            if (new Rect(width * 1 / 3, 0, width * 2 / 3, height * 1 / 3).contains(x, y)) // top
                return REGION_TOP;

            if (new Rect(width * 1 / 3, height * 2 / 3, width * 2 / 3, height).contains(x, y)) // bottom
                return REGION_BOTTOM;

            if (new Rect(0, height * 1 / 3, width * 1 / 3, height * 2 / 3).contains(x, y)) // left
                return REGION_LEFT;

            if (new Rect(width * 2 / 3, height * 1 / 3, width, height * 2 / 3).contains(x, y)) // right
                return REGION_RIGHT;

            // not edge
            type = REGION_OUTSIDE;
        }
        return type;
    }

    /**
     * Static, so the timestamp is shared by every instance of this activity.
     */
    private static long lastClickTime;

    // true when called again within 500 ms of the last accepted call
    public static boolean isRepeatedTap() {
        long time = System.currentTimeMillis();
        // Only accepted taps update lastClickTime. With taps at 0, 400 and 800 ms, the 400 ms tap
        // is rejected and the 800 ms tap is accepted, because it comes 800 ms after the last
        // accepted one.
        if (0l < time && time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    public void onSingleTap(MotionEvent e) {
        if (isRepeatedTap()) {
            return;
        }
        // Float touch coordinates are truncated to whole pixels before the zone test.
        int type = getTouchRegion((int) e.getX(), (int) e.getY());
        switch (type) {
            case REGION_CENTER: {
                // The centre toggles the control bar only in landscape, and does nothing in
                // portrait. Hiding the bar by hand also cancels the pending auto-hide.
                Configuration config = getResources().getConfiguration();
                if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (findViewById(R.id.ll_op_1).getVisibility() == View.GONE) {
                        findViewById(R.id.ll_op_1).setVisibility(View.VISIBLE);
                        mMainHandler.postDelayed(hideControlsTask, 5000);
                    } else {
                        findViewById(R.id.ll_op_1).setVisibility(View.GONE);
                        mMainHandler.removeCallbacks(hideControlsTask);
                    }
                }
                break;
            }
            case REGION_TOP: {
                // Direction codes for PtzPulseTask, as the toasts show: 1 up, 3 down, 2 left, 4
                // right.
                sendPtzDirection(1);
                ToastUtil.show("向上");
                break;
            }
            case REGION_BOTTOM: {
                sendPtzDirection(3);
                ToastUtil.show("向下");
                break;
            }
            case REGION_LEFT: {
                sendPtzDirection(2);
                ToastUtil.show("向左");
                break;
            }
            case REGION_RIGHT: {
                sendPtzDirection(4);
                ToastUtil.show("向右");
                break;
            }
            case REGION_OUTSIDE: {
                break;
            }
        }
    }

    private void sendPtzDirection(int directionType) {
        // Each tap sends one PTZ step through the work handler.
        mWorkHandler.post(new PtzPulseTask(this, directionType));
    }

    /**
     * The grid covers all shop devices, online or not. getItem returns null and getItemId returns
     * 0; the views read groupInfo.mDevList directly.
     */
    class DevListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
        @Override
        public int getCount() {
            return groupInfo.mDevList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each row is inflated once, and its views are cached in a DevViewHolder tag for
            // reuse.
            if (convertView == null) {
                convertView = View.inflate(VideoPatrolOneActivity.this, R.layout.item_dev, null);
                DevViewHolder holder = new DevViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
                convertView.setTag(holder);
            }
            DevViewHolder holder = (DevViewHolder) convertView.getTag();
            holder.nameView.setText(groupInfo.mDevList.get(position).Name);
            holder.iconView.setImageResource(groupInfo.mDevList.get(position).Online ? R.drawable.icon_dev
                    : R.drawable.icon_offline);
            return convertView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Tapping an offline device only shows a toast; tapping an online one scrolls the
            // pager to that position.
            if (!groupInfo.mDevList.get(position).Online) {
                ToastUtil.show("设备不在线");
            } else {
                viewPager.setCurrentItem(position, true);
            }
        }

        class DevViewHolder {
            TextView nameView;
            ImageView iconView;
        }
    }

    /**
     * A {@link FragmentPagerAdapter} that returns a video fragment for each
     * online device of the shop.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        /**
         * The fragment the pager last made primary; it stays null until the first page is shown.
         */
        VideoPlayFragment currentFragment;

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Each time a page becomes primary, the activity is registered as its tap listener, so
            // onSingleTap receives taps from the visible video.
            currentFragment = (VideoPlayFragment) object;
            currentFragment.setListener(VideoPatrolOneActivity.this);
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            Fragment fragment = new VideoPlayFragment();
            // The arguments carry the shop ID and the page index, with ARG_IS_4VIDEO false for
            // single-video mode.
            Bundle args = new Bundle();
            args.putInt("ARG_SHOP_ID", groupInfo.ID);
            args.putInt("ARG_CURRENT_PAGE_INDEX", position);
            args.putBoolean("ARG_IS_4VIDEO", false);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            // Pages exist only for online devices, and a null device list gives no pages.
            return groupInfo.mDevList != null ? groupInfo.getOnlineDevSize() : 0;
        }
    }
}
