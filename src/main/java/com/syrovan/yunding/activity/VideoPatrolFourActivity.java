/*
 * Shows a patrol screen for one shop group. Online devices play four to a page in a ViewPager of
 * VideoPlayFragments, and a grid below lists every device. onCreate resolves the group from the
 * intent and sorts its shared device list in place. It then builds the pager and grid, which both
 * index that list, and wires the buttons. Tapping an online grid cell jumps to the page holding
 * it, and the patrol button hands the visible page's device IDs to AddPatrolActivity. Rotation
 * switches between a full-screen landscape pager and the portrait layout with controls.
 */
package com.syrovan.yunding.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.syrovan.api.HMJniInterface;
import com.syrovan.yunding.BasicFragmentActivity;
import com.syrovan.yunding.MyApplication;
import com.syrovan.yunding.R;
import com.syrovan.yunding.activity.bind.BindDevActivity;
import com.syrovan.yunding.fragment.VideoPlayFragment;
import com.syrovan.yunding.image.FileUtils;
import com.syrovan.yunding.image.ToastUtil;
import com.syrovan.yunding.model.DataManager;
import com.syrovan.yunding.model.DeviceInfo;
import com.syrovan.yunding.model.GroupInfo;
import com.syrovan.yunding.model.GroupInfoDetail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Also receives the clicks for the add, main, phone, patrol and capture views; capture has no case
 * in onClick, so tapping it does nothing.
 */
public class VideoPatrolFourActivity extends BasicFragmentActivity implements View.OnClickListener{
    /**
     * Intent key for the group ID; a missing value reads as 0, which closes the screen.
     */
    public static final String SHOP_ID_EXTRA = "SHOP_ID";
    /**
     * Comes from DataManager, so sorting and clearing isHD change the shared group's devices, not
     * a copy.
     */
    GroupInfo group;
    ViewPager viewPager;
    GridView devGrid;
    ViewFlipper viewFlipper;
    ListView devListView;
    /**
     * Read only by the phone button, which shows a toast while this is still null.
     */
    protected GroupInfoDetail shopDetail;
    private DevGridAdapter devGridAdapter;
    private BaseAdapter listAdapter;
    private SectionsPagerAdapter pagerAdapter;

    HMJniInterface jni = new HMJniInterface();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 保持屏幕一直亮着
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // 0 is both the default and the rejected value, so a missing extra and an explicit 0 both
        // end the activity before any view is set.
        int groupId =
                getIntent().getIntExtra(SHOP_ID_EXTRA, 0);
        if (groupId == 0) {
            finish();
            return;
        }

        group = DataManager.getInstance().findGroupByID(groupId);
        if (group == null) {
            finish();
            return;
        }

        // Started before the layout exists and runs alongside the rest of onCreate.
        new Thread(new ShopDetailLoader(this)).start();

        // Runs before any page is built, so every fragment starts with isHD cleared on each device
        // of the group.
        for (DeviceInfo device : group.mDevList) {
            device.isHD = false;
        }

        // Online devices first, in server order otherwise: pages are counted from the online
        // devices and index this list, here and on the single-video screen.
        Collections.sort(group.mDevList, new Comparator<DeviceInfo>() {
            @Override
            public int compare(DeviceInfo a, DeviceInfo b) {
                // Reversed arguments put true first: a offline and b online gives 1, so a goes
                // after b. Collections.sort is stable, so ties keep their order.
                return Boolean.compare(b.Online, a.Online);
            }
        });

        DataManager.getInstance().addHistoryShopList(group.ID);

        setContentView(R.layout.activity_4video_patrol);

        ((TextView) findViewById(R.id.tv_title)).setText(group.Name);

        viewPager = (ViewPager) findViewById(R.id.vp_video);
        pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        viewPager.setAdapter(pagerAdapter);

        // 1.78 approximates 16:9; a 1080-pixel-wide screen gives a height of 1080 / 1.78 = 606.7,
        // truncated to 606.
        viewPager.getLayoutParams().width = MyApplication.displayMetrics.widthPixels;
        viewPager.getLayoutParams().height =
                (int) (MyApplication.displayMetrics.widthPixels / 1.78);

        // With no online devices getCount returns 0, so the empty pager is hidden. currentFragment
        // then stays null, and the patrol button does nothing.
        if (group.getOnlineDevSize() == 0) {
            viewPager.setVisibility(View.GONE);
        }

        devGrid = (GridView) findViewById(R.id.gv_devlist);
        devGridAdapter = new DevGridAdapter();
        devGrid.setAdapter(devGridAdapter);
        devGrid.setOnItemClickListener(devGridAdapter);

        // Only the visibility changes; the listener is still attached below.
        if (!DataManager.getInstance().hasPower(DataManager.PowerType.Mod_DeviceManage)) {
            findViewById(R.id.btn_add).setVisibility(View.GONE);
        }

        findViewById(R.id.btn_add).setOnClickListener(this);
        findViewById(R.id.tv_main).setOnClickListener(this);
        findViewById(R.id.tv_phone).setOnClickListener(this);
        findViewById(R.id.btn_partal).setOnClickListener(this);
        findViewById(R.id.btn_capture).setOnClickListener(this);


        // showControls keeps this hidden for video users after rotation too.
        if (DataManager.getInstance().isVideoUser()) {
            findViewById(R.id.ll_views).setVisibility(View.GONE);
        }

        viewFlipper = (ViewFlipper)findViewById(R.id.vf_devlist);

        ((RadioGroup)findViewById(R.id.rg_devlist)).setOnCheckedChangeListener(new VideoPatrolModeListener(this));
        ((RadioGroup)findViewById(R.id.rg_devlist)).check(R.id.rb_video);

        devListView = (ListView)findViewById(R.id.lv_devlist);
        listAdapter = new DeviceListAdapter(this);
        devListView.setAdapter(listAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both adapters re-read group.mDevList on every return. This is not reached when onCreate
        // called finish(), since Android then skips to onDestroy, so the adapters are non-null
        // here.
        devGridAdapter.notifyDataSetChanged();
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Landscape uses heightPixels as the width and widthPixels as the height, so the pager
        // fills the turned screen when the stored metrics are portrait ones.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //隐藏状态栏
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            // Resets the flipper to its first child before the controls are hidden.
            viewFlipper.setDisplayedChild(0);
            hideControls();

            viewPager.getLayoutParams().width = MyApplication.displayMetrics.heightPixels;
            viewPager.getLayoutParams().height = MyApplication.displayMetrics.widthPixels;
        } else {
            //显示状态栏
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            showControls();

            // Portrait restores the same 16:9 size that onCreate set.
            viewPager.getLayoutParams().width = MyApplication.displayMetrics.widthPixels;
            viewPager.getLayoutParams().height =
                    (int) (MyApplication.displayMetrics.widthPixels / 1.78);
        }
    }

    private void showControls() {
        findViewById(R.id.rl_title).setVisibility(View.VISIBLE);
        findViewById(R.id.gv_devlist).setVisibility(View.VISIBLE);
        if (!DataManager.getInstance().isVideoUser()) {
            findViewById(R.id.ll_views).setVisibility(View.VISIBLE);
        }
    }

    private void hideControls() {
        findViewById(R.id.rl_title).setVisibility(View.GONE);
        findViewById(R.id.gv_devlist).setVisibility(View.GONE);
        // Hidden unconditionally; showControls decides whether it comes back.
        findViewById(R.id.ll_views).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add: {
                // Passes the group ID under the same key this screen reads.
                startActivityForResult(new Intent(VideoPatrolFourActivity.this, BindDevActivity.class).
                        putExtra("SHOP_ID", group.ID), 8888);
            }
            break;
            case R.id.tv_main: {
                FileUtils.goToMainActivity(this);
            }
            break;
            case R.id.tv_phone: {
                if (null != shopDetail && null != shopDetail.Phone) {
                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + shopDetail.Phone)));
                } else {
                    ToastUtil.show("无法获取店长电话");
                }
            }
            break;
            // Checks run in order: no devices, then missing power, then no templates. Only the
            // first failing one shows its toast.
            case R.id.btn_partal: {
                if (group.mDevList.size() == 0) {
                    ToastUtil.show("没有设备");
                } else if (!DataManager.getInstance().hasPower(DataManager.PowerType.Mod_ShopPatrol)) {
                    ToastUtil.show("你没有权限");
                } else if (DataManager.getInstance().mPatrolTemplates.size() == 0) {
                    ToastUtil.show("没有巡查模板");
                } else {
                    // Null until the pager has shown a page, so the tap is ignored before then.
                    if (pagerAdapter.currentFragment != null) {
                        // The visible fragment's device IDs ("ID,channelid") go to the patrol screen.
                        ArrayList<String> deviceIds = pagerAdapter.currentFragment.getDeviceIds();
                        startActivity(new Intent(VideoPatrolFourActivity.this, AddPatrolActivity.class).
                                putExtra("SHOP_ID", group.ID).putStringArrayListExtra("DEV_IDS", deviceIds));
                    }
                }
            }
            break;
        }
    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter{
        /**
         * Tracks the page the pager last made primary, which is the one the patrol button reads.
         */
        VideoPlayFragment currentFragment;
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // The cast holds because getItem only ever creates VideoPlayFragments.
            currentFragment = (VideoPlayFragment) object;
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only for positions not already held by the fragment
            // manager. The fragment gets the shop ID and page index and picks its four devices
            // from the sorted list itself.
            VideoPlayFragment fragment = new VideoPlayFragment();
            Bundle args = new Bundle();
            args.putInt("ARG_SHOP_ID", group.ID);
            args.putInt("ARG_CURRENT_PAGE_INDEX", position);
            args.putBoolean("ARG_IS_4VIDEO", true);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            // Ceiling of online devices / 4: 5 online gives (5 + 3) / 4 = 2 pages, 4 gives 1, and
            // 0 gives 0.
            return null != group.mDevList ? (group.getOnlineDevSize() + 3) / 4 : 0;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    class DevGridAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

        @Override
        public int getCount() {return group.mDevList.size();}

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
            ViewHolder holder;
            // Inflates a cell only when there is none to reuse and keeps its views in a tag, so
            // recycled cells skip findViewById.
            if (null == convertView) {
                convertView = View.inflate(VideoPatrolFourActivity.this, R.layout.item_dev, null);
                holder = new ViewHolder();
                holder.nameView = (TextView)convertView.findViewById(R.id.tv_name);
                holder.iconView = (ImageView)convertView.findViewById(R.id.iv_icon);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }
            holder.nameView.setText(group.mDevList.get(position).Name);
            // The icon reflects Online as last refreshed by notifyDataSetChanged.
            holder. iconView.setImageResource(group.mDevList.get(position).Online ? R.drawable.icon_dev : R.drawable.icon_offline);
            return convertView;
        }

        class ViewHolder {
            TextView nameView;
            ImageView iconView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Offline devices sort after all online ones and have no page, so they get a toast
            // instead of a jump.
            if (!group.mDevList.get(position).Online) {
                ToastUtil.show("设备不在线");
            } else {
                // Four devices per page, so grid position 5 opens page 1.
                viewPager.setCurrentItem(position/4, true);
            }
        }
    }
}
