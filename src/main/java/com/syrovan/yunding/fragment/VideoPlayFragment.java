/*
 * Plays one shop's live video as a page of one or four render views, building the page and
 * starting or stopping playback as its visibility changes. The arguments give the shop ID, the
 * page index and four-video mode. onLazyLoad picks that page's devices from shop.mDevList, gives
 * each a ThreadHelper worker and a VideoRenderView, binds the layout and posts a login per device.
 * Playback starts on fresh threads, while stop and logout go through each device's worker handler.
 * Taps go to tapListener in single mode, or open the one-video activity for the tapped device.
 */
package com.syrovan.yunding.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrovan.yunding.BasicFragment;
import com.syrovan.yunding.R;
import com.syrovan.yunding.ThreadHelper;
import com.syrovan.yunding.activity.VideoPatrolOneActivity;
import com.syrovan.yunding.model.DataManager;
import com.syrovan.yunding.model.DeviceInfo;
import com.syrovan.yunding.model.GroupInfo;
import com.syrovan.yunding.wegit.VideoRenderView;

import java.util.ArrayList;

public class VideoPlayFragment extends BasicFragment implements VideoRenderView.EventListener{

    public static final String shopIdKey = "ARG_SHOP_ID";
    public static final String pageIndexKey = "ARG_CURRENT_PAGE_INDEX";
    public static final String is4VideoKey = "ARG_IS_4VIDEO";

    /**
     * These are the layout's four fixed slots. devices, workers and renderViews are sized to the
     * page's real device count, which can be smaller.
     */
    TextView[] deviceNameViews = new TextView[4];
    RelativeLayout[] videoContainers = new RelativeLayout[4];
    ThreadHelper[] workers;
    VideoRenderView[] renderViews;
    boolean fourVideoMode;
    DeviceInfo[] devices;
    TapListener tapListener;
    private int pageIndex;
    private GroupInfo shop;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null result from the base class is taken as "not built yet". The page is then built
        // here, and playback starts only if the page is already visible to the user.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view == null) {
            onLazyLoad();
            view = rootView;
            if (getUserVisibleHint()) {
                startPlayers();
            }
        }
        return view;
    }

    public void setListener(TapListener listener) {
        this.tapListener = listener;
    }

    @Override
    protected void onLazyLoad() {
        // A missing or zero shop ID, or a shop DataManager does not know, throws rather than
        // showing an empty page.
        int shopId = getArguments().getInt(shopIdKey, 0);
        if (shopId == 0) {
            throw new RuntimeException("shop id is 0");
        }
        shop = DataManager.getInstance().findGroupByID(shopId);
        if (shop == null) {
            throw new RuntimeException("GroupInfo id is 0");
        }
        fourVideoMode = getArguments().getBoolean(is4VideoKey, true);
        this.pageIndex = getArguments().getInt(pageIndexKey, 0);
        int count = fourVideoMode ? 4 : 1;
        // The page size is capped by the online devices left after earlier pages. For example,
        // with 10 online devices in four-video mode on page 2, min(10 - 8, 4) gives 2 devices.
        count = Math.min(shop.getOnlineDevSize() - pageIndex * count, count);
        devices = new DeviceInfo[count];
        workers = new ThreadHelper[count];
        renderViews = new VideoRenderView[count];
        for (int i = 0; i < count; i++) {
            devices[i] = shop.mDevList.get(pageIndex * (fourVideoMode ? 4 : 1) + i);
            workers[i] = new ThreadHelper();
            // Each device gets its own worker handler, so its login, stop and logout posts run in
            // the order they were queued.
            workers[i].createThreadAndHandler(getActivity());
            renderViews[i] = new VideoRenderView(getActivity());
        }
        // The layout must be inflated before bindViews looks up slots, and the workers must be
        // running before login posts to them.
        inflateView(R.layout.fragment_video_play);
        bindViews();
        startWorkThread();
        login();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Builds the page on first visibility if it was not built yet, then starts playback. Before
        // the page is attached, onCreateView does both.
        if (!hasRootView()) {
            // With no activity, the fragment is detached, so nothing is built or played.
            if (getActivity() == null) {
                return;
            }
            onLazyLoad();
        }
        startPlayers();
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        // devices and workers stay null until onLazyLoad runs, so stopping is skipped for a page
        // never built.
        if (hasRootView()) {
            stopPlayers();
        }
    }

    @Override
    public void onDestroy() {
        // Only four-video mode stops and logs out here. Because these posts go to the worker
        // handlers before the exit posts below, they are queued ahead of them.
        if (fourVideoMode && devices != null) {
            stopPlayers();
            logout();
        }
        for (int i = 0; devices != null && i < devices.length; i++) {
            workers[i].postExitWorkThread();
        }

        super.onDestroy();
    }

    /**
     * Returns "ID,channelid" for each device on this page, or an empty list before the page is
     * built.
     */
    public ArrayList<String> getDeviceIds() {
        ArrayList<String> deviceInfo = new ArrayList<String>();
        if (devices != null) {
            for (DeviceInfo info : devices) {
                deviceInfo.add(info.ID + "," + info.channelid);
            }
        }
        return deviceInfo;
    }

    /**
     * Each start runs on a new thread rather than on the device's worker. The page must already be
     * built, or devices is null.
     */
    public void startPlayers() {
        for (int i = 0; i < devices.length; i++) {
            new Thread(new StartVideoRunnable(this, i)).start();
        }
    }

    public void stopPlayers() {
        for (int i = 0; i < devices.length; i++) {
            workers[i].mWorkHandler.post(new StopVideoRunnable(this, i));
        }
    }

    private void login() {
        for (int i = 0; i < devices.length; i++) {
            workers[i].mWorkHandler.post(new LoginCameraRunnable(this, i));
        }
    }

    final void updateCameraNames() {
        // Runs UpdateCameraNamesRunnable through mainHandler rather than on the calling worker
        // thread.
        mainHandler.post(new UpdateCameraNamesRunnable(this));
    }

    private void logout() {
        for (int i = 0; i < devices.length; i++) {
            workers[i].mWorkHandler.post(new LogoutCameraRunnable(this, i));
        }
    }

    /**
     * Slots with a device get its name followed by "(正在连接)". Each used render view is tagged with
     * its slot index, which onSingleTapUp reads.
     */
    private void bindViews() {

        deviceNameViews[0] = (TextView) findViewById(R.id.tv_dev1);
        deviceNameViews[1] = (TextView) findViewById(R.id.tv_dev2);
        deviceNameViews[2] = (TextView) findViewById(R.id.tv_dev3);
        deviceNameViews[3] = (TextView) findViewById(R.id.tv_dev4);
        for (int i = 0; i < 4; i++) {
            if (i < devices.length) {
                deviceNameViews[i].setText(devices[i].Name + "(正在连接)");
            }
        }
        videoContainers[0] = (RelativeLayout) findViewById(R.id.video_dev1);
        videoContainers[1] = (RelativeLayout) findViewById(R.id.video_dev2);
        videoContainers[2] = (RelativeLayout) findViewById(R.id.video_dev3);
        videoContainers[3] = (RelativeLayout) findViewById(R.id.video_dev4);
        // Single mode hides the other slots' containers so slot 0 gets the whole page. In
        // four-video mode, empty slots get the no-video background and hide their name label.
        if (!fourVideoMode) {
            ((View) videoContainers[1].getParent()).setVisibility(View.GONE);
            ((View) videoContainers[2].getParent().getParent()).setVisibility(View.GONE);
            renderViews[0].setTag(0);
            renderViews[0].setEventListener(this);
        } else {
            for (int i = 0; i < 4; i++) {
                if (i >= devices.length) {
                    videoContainers[i].setBackgroundResource(R.drawable.bg_novideo);
                    deviceNameViews[i].setVisibility(View.GONE);
                } else {
                    renderViews[i].setTag(i);
                    renderViews[i].setEventListener(this);
                }
            }

        }
        for (int i = 0; i < devices.length; i++) {
            videoContainers[i].addView(renderViews[i]);
        }
    }

    public void setTransformMode(boolean transformMode) {
        // Does nothing before the page is built; otherwise it applies to every render view on the
        // page.
        if (renderViews != null && renderViews.length != 0) {
            int length = renderViews.length;
            for (int i = 0; i < length; i++) {
                renderViews[i].setTransformMode(transformMode);
            }
        }
    }

    @Override
    public boolean onSingleTapUp(VideoRenderView view, MotionEvent event) {
        // In four-video mode the tag gives the slot, so the device index in the shop is pageIndex
        // * 4 + slot; page 1, slot 2 gives 6. onInvisible stops this page's playback while the
        // one-video activity runs.
        if (!fourVideoMode) {
            if (tapListener != null) {
                tapListener.onSingleTap(event);
            }
        } else {
            startActivityForResult(new Intent(getActivity(), VideoPatrolOneActivity.class).putExtra("SHOP_ID", shop.ID).putExtra(
                    "INDEX", (pageIndex * 4) + (Integer) view.getTag()), 1111);
            onInvisible();
        }
        return true;
    }

    @Override
    public boolean onFling(VideoRenderView view, MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Returning false leaves flings unconsumed by this fragment.
        return false;
    }

    public interface TapListener {
        void onSingleTap(MotionEvent event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1111 is the one-video activity opened from onSingleTapUp. Its return resumes
        // this page through onVisible.
        if (requestCode == 1111) {
            onVisible();
        }
    }
}
