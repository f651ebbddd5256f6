/*
 * Shows the user's shops as a pull-to-refresh list grouped by first letter, with a letter side
 * bar, a search box and a second tab for choosing an area from up to three nested grids. Loading
 * runs on a background thread through ShopLoader, which reads selectedGroupId and posts its
 * results back through handler. ShopAdapter rebuilds filteredGroups from allGroups and the trimmed
 * search text on every notifyDataSetChanged. The area tab's OK button turns the deepest real
 * choice into selectedGroupId and reloads. A tapped shop goes to listener when one is set;
 * otherwise it opens four-way video patrol.
 */
package com.syrovan.yunding.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrovan.yunding.BasicFragment;
import com.syrovan.yunding.R;
import com.syrovan.yunding.activity.AddShopActivity;
import com.syrovan.yunding.activity.SideBar;
import com.syrovan.yunding.activity.VideoPatrolFourActivity;
import com.syrovan.yunding.image.ToastUtil;
import com.syrovan.yunding.model.DataManager;
import com.syrovan.yunding.model.DeviceInfo;
import com.syrovan.yunding.model.GroupInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ShopListFragment extends BasicFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        SideBar.OnTouchingLetterChangedListener {

    /**
     * The list widget wraps a ListView whose row 0 is the refresh header, so list positions are
     * one ahead of filteredGroups indices.
     */
    PullToRefreshListView shopListView;
    ShopAdapter shopAdapter = new ShopAdapter();
    SideBar sideBar;
    /**
     * Built on the looper from getLooper(). ShopLoader and its runnables reach the fragment's
     * views only through posts to this handler.
     */
    Handler handler;

    // group selection
    ViewFlipper viewFlipper;
    View firstGroupLayout;
    View secondGroupLayout;
    View thirdGroupLayout;
    GridView firstGroupGrid;
    GridView secondGroupGrid;
    GridView thirdGroupGrid;
    /**
     * Area ID passed to DataManager.getShopList by ShopLoader, where 0 means no area filter. Only
     * applySelectedGroup changes it, so picking in the grids has no effect until OK is pressed.
     */
    protected int selectedGroupId;

    private EditText searchEdit;
    /**
     * allGroups holds the full sorted result; filteredGroups is the subset matching the search
     * text, and every list row, side-bar jump and click indexes into it.
     */
    List<GroupInfo> allGroups = new ArrayList<GroupInfo>();
    List<GroupInfo> filteredGroups = new ArrayList<GroupInfo>();
    private GroupGridAdapter firstAdapter;
    private GroupGridAdapter secondAdapter;
    private GroupGridAdapter thirdAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        inflateView(R.layout.fragment_shoplist);
        titleView = (TextView) findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        // Without the device-management power the add button is hidden, so its click listener
        // below never fires.
        if (!DataManager.getInstance().hasPower(DataManager.PowerType.Mod_DeviceManage)) {
            findViewById(R.id.btn_add).setVisibility(View.GONE);

        }

        findViewById(R.id.btn_add).setOnClickListener(this);

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        sideBar.setOnTouchingLetterChangedListener(this);
        // 中部展示的字母提示
        sideBar.setOverlayText((TextView) findViewById(R.id.tv_letter));
        handler = new Handler(getLooper());

        shopListView = (PullToRefreshListView) findViewById(R.id.lv_shop);
        shopListView.setAdapter(shopAdapter);
        shopListView.setOnItemClickListener(this);
        shopListView.setOnRefreshListener(new ShopListRefreshListener(this));

        // search
        searchEdit = (EditText) findViewById(R.id.et_search);

        viewFlipper = (ViewFlipper) findViewById(R.id.vf_shoplist);
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.rg_shoplist);
        radioGroup.setOnCheckedChangeListener(new TabCheckListener(this));
        // The change listener is attached first, so this check makes TabCheckListener show flipper
        // child 0, the shop list.
        radioGroup.check(R.id.rb_shoplist);
        findViewById(R.id.btn_reset).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        firstGroupLayout = findViewById(R.id.ll_firstgroup);
        secondGroupLayout = findViewById(R.id.ll_secondgroup);
        thirdGroupLayout = findViewById(R.id.ll_thirdgroup);
        // Only the top-level grid shows at first. Deeper levels appear when a parent area is
        // picked in GroupGridAdapter.onItemClick.
        secondGroupLayout.setVisibility(View.GONE);
        thirdGroupLayout.setVisibility(View.GONE);
        firstGroupGrid = (GridView) findViewById(R.id.gv_firstgroup);
        secondGroupGrid = (GridView) findViewById(R.id.gv_secondgroup);
        thirdGroupGrid = (GridView) findViewById(R.id.gv_thirdgroup);
        // Levels 0, 1 and 2 each get their own adapter, which also serves as its grid's item click
        // listener so it can fill the next level.
        firstAdapter = new GroupGridAdapter(0);
        secondAdapter = new GroupGridAdapter(1);
        thirdAdapter = new GroupGridAdapter(2);
        firstGroupGrid.setAdapter(firstAdapter);
        secondGroupGrid.setAdapter(secondAdapter);
        thirdGroupGrid.setAdapter(thirdAdapter);

        firstGroupGrid.setOnItemClickListener(firstAdapter);
        secondGroupGrid.setOnItemClickListener(secondAdapter);
        thirdGroupGrid.setOnItemClickListener(thirdAdapter);
        // Fills the top level with the areas whose parent ID is 0.
        firstAdapter.loadAreas(0);
        searchEdit.addTextChangedListener(new ShopSearchTextWatcher(this));

        // Select mode comes from the isSelectMode argument. Missing arguments count as false.
        boolean isSelectMode = getArguments() != null ? getArguments().getBoolean("isSelectMode") : false;
        if (isSelectMode) {
            titleView.setVisibility(View.VISIBLE);
            radioGroup.setVisibility(View.GONE);
            // Select mode hides the area tab, the add button and pull-to-refresh, so only plain
            // picking from the list is possible.
            shopListView.setMode(PullToRefreshBase.Mode.DISABLED);
            findViewById(R.id.btn_add).setVisibility(View.GONE);
        }

        if (DataManager.getInstance().isVideoUser()) {
            ((RadioButton) findViewById(R.id.rb_shoplist)).setText("分组");
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes false, so ShopLoader skips refreshDownLoadData and just rereads getShopList for
        // the current selectedGroupId on every resume.
        loadShops(false);
    }

    protected void loadShops(boolean needDownLoadData) {
        // Each call starts its own thread. Calls are not queued, so overlapping loads each post
        // their own result.
        new Thread(new ShopLoader(this, needDownLoadData)).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Reset only moves level 0 back to "全部" and hides the deeper grids. selectedGroupId stays
        // unchanged until OK is pressed.
        case R.id.btn_reset:
            firstAdapter.checkedPosition = 0;
            firstAdapter.notifyDataSetChanged();
            thirdGroupLayout.setVisibility(View.GONE);
            secondGroupLayout.setVisibility(View.GONE);
            break;
        case R.id.btn_ok:
            // Applies the choice and then switches back to the list tab to show the reloaded
            // shops.
            applySelectedGroup();
            RadioGroup radioGroup = (RadioGroup) findViewById(R.id.rg_shoplist);
            radioGroup.check(R.id.rb_shoplist);
            break;
        case R.id.btn_add:
            startActivity(new Intent(getActivity(), AddShopActivity.class));
            break;
        }
    }

    /**
     * Takes the deepest visible level whose choice is not "全部" (ID 0), falling back level by
     * level. Example: level 0 picks area 5, level 1 is visible but left on "全部", and level 2 is
     * hidden. Level 2 is skipped, level 1 gives 0, so selectedGroupId becomes 5.
     */
    private void applySelectedGroup() {
        if (thirdGroupLayout.getVisibility() == View.VISIBLE && thirdAdapter.getSelectedId() != 0) {
            selectedGroupId = thirdAdapter.getSelectedId();
        } else if (secondGroupLayout.getVisibility() == View.VISIBLE && secondAdapter.getSelectedId() != 0) {
            selectedGroupId = secondAdapter.getSelectedId();
        } else if (firstGroupLayout.getVisibility() == View.VISIBLE && firstAdapter.getSelectedId() != 0) {
            selectedGroupId = firstAdapter.getSelectedId();
        } else {
            selectedGroupId = 0;
        }
        loadShops(false);
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // Compares only the upper-cased first letter and stops at the first match. Row 0 of the
        // inner list is the pull-to-refresh header, so shop i is row i + 1.
        for (int i = 0; i < filteredGroups.size(); i++) {
            if (filteredGroups.get(i).sortLetters.toUpperCase().charAt(0) == s.charAt(0)) {
                ((ListView) shopListView.getRefreshableView()).setSelection(i + 1);//选择到首字母出现的位置
                break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 转成实际的位置
        if (listener != null) {
            listener.onResult(filteredGroups.get(position - 1));
        } else {
            // Opening video needs the Video_Select power; without it a toast is shown and nothing
            // opens.
            if(!DataManager.getInstance().hasPower(DataManager.PowerType.Video_Select)){
                ToastUtil.showToast("你没有权限查看视频");
                return;
            }
            // position - 1 skips the refresh header row, and the shop's ID travels as SHOP_ID.
            startActivity(new Intent(getActivity(), VideoPatrolFourActivity.class).putExtra("SHOP_ID", filteredGroups.get(position - 1).ID));
        }

    }

    /**
     * Adapter over filteredGroups. Its notifyDataSetChanged is overridden to refilter from
     * allGroups first, so code that replaces allGroups or changes the search text only needs to
     * call notifyDataSetChanged.
     */
    public class ShopAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return filteredGroups.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public char getSortLetter(int position) {
            // Uses the first character as stored, and throws if sortLetters is empty.
            return filteredGroups.get(position).sortLetters.charAt(0);
        }

        /**
         * section is a character passed as an int. The method scans for the first shop whose
         * upper-cased first letter equals it and returns 0 if none does. For letters A, A, B,
         * section 'B' gives 2.
         */
        public int getPositionForSection(int section) {
            for (int i = 0; i < getCount(); i++) {
                char sortStr = filteredGroups.get(i).sortLetters.toUpperCase().charAt(0);
                if (sortStr == section) {
                    return i;
                }
            }

            return 0;
        }

        /**
         * Walks from the section's first row until the letter changes and returns the row before
         * it; a run that reaches the end returns the last index. This relies on the list being
         * sorted so each letter forms one run. For A, A, B: 'A' gives 1 and 'B' gives 2.
         */
        public int getSectionEnd(int section) {
            for (int i = getPositionForSection(section); i < getCount(); i++) {
                char nextStr = filteredGroups.get(i).sortLetters.toUpperCase().charAt(0);
                if (nextStr != section) {
                    return i - 1;
                }
            }
            return getCount() - 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view gets a holder stored as its tag. Recycled views reuse that holder, so
            // every visibility below is set explicitly each time.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_shop, null);
                ShopHolder holder = new ShopHolder();
                holder.catalogView = (TextView) convertView.findViewById(R.id.tv_catalog);
                holder.totalView = (TextView) convertView.findViewById(R.id.tv_total);
                holder.lineStartView = convertView.findViewById(R.id.v_line_start);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.lineMidView = convertView.findViewById(R.id.v_line_mid);
                holder.lineEndView = convertView.findViewById(R.id.v_line_end);
                holder.iconView = (ImageView) convertView.findViewById(R.id.iv_head);
                convertView.setTag(holder);
            }
            ShopHolder holder = (ShopHolder) convertView.getTag();
            char section = getSortLetter(position);
            int firstPosition = getPositionForSection(section);
            int endPosition = getSectionEnd(section);
            // In a one-row run, firstPosition equals endPosition, so that row takes this branch
            // and gets the header, the start line and the end line.
            if (position == firstPosition) { // 一个分组的第一个位置

                holder.catalogView.setVisibility(View.VISIBLE);
                holder.catalogView.setText(filteredGroups.get(position).sortLetters);
                holder.lineStartView.setVisibility(View.VISIBLE);

                holder.lineMidView.setVisibility(View.VISIBLE);
                holder.lineEndView.setVisibility(View.GONE);

                if (firstPosition == endPosition) { // 此分组只有一个元素
                    holder.lineMidView.setVisibility(View.GONE);
                    holder.lineEndView.setVisibility(View.VISIBLE);
                }
            } else if (position == endPosition) { // 此分组的最后一个位置
                holder.catalogView.setVisibility(View.GONE);
                holder.lineStartView.setVisibility(View.GONE);

                holder.lineMidView.setVisibility(View.GONE);
                holder.lineEndView.setVisibility(View.VISIBLE);

                if (firstPosition == endPosition) { // 此分组只有一个元素
                    holder.catalogView.setVisibility(View.VISIBLE);
                    holder.catalogView.setText(filteredGroups.get(position).sortLetters);
                    holder.lineStartView.setVisibility(View.VISIBLE);
                }
            } else {
                holder.catalogView.setVisibility(View.GONE);
                holder.lineStartView.setVisibility(View.GONE);

                holder.lineMidView.setVisibility(View.VISIBLE);
                holder.lineEndView.setVisibility(View.GONE);
            }
            // The shop total shows only above the first row, and never for video users.
            if (position == 0 && !DataManager.getInstance().isVideoUser()) {
                holder.totalView.setVisibility(View.VISIBLE);
                holder.totalView.setText(filteredGroups.size() + "家门店");
            } else {
                holder.totalView.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(filteredGroups.get(position).Name)) {
                holder.nameView.setText("");
            } else {
                // The name is followed by online/total device counts. Five devices with two online
                // shows "Name(2/5)".
                int onlineSize = countOnlineDevices(filteredGroups.get(position));
                holder.nameView.setText(filteredGroups.get(position).Name + "(" + onlineSize + "/" + filteredGroups.get(position).mDevList.size()
                        + ")");
            }

            // Shops without an icon URL show the default drawable. Otherwise ImageLoader shows the
            // default drawable while it loads the URL into the recycled ImageView.
            if (TextUtils.isEmpty(filteredGroups.get(position).ShopIcon)) {
                holder.iconView.setImageResource(R.drawable.shop_default);
            } else {
                ImageLoader.getInstance().displayImage(filteredGroups.get(position).ShopIcon, holder.iconView,
                        new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.shop_default).build());
            }
            return convertView;
        }

        private int countOnlineDevices(GroupInfo shop) {
            int onlineCount = 0;
            for (DeviceInfo item : shop.mDevList) {
                onlineCount = item.Online ? onlineCount + 1 : onlineCount;
            }

            return onlineCount;
        }

        /**
         * Keeps the shops whose Name contains the text; an empty text keeps all. It calls
         * super.notifyDataSetChanged because this class's own override calls filterShops and would
         * recurse.
         */
        private void filterShops(String filterString) {
            filteredGroups.clear();
            for (GroupInfo shop : allGroups) {
                // When the filter text is not empty, shop.Name must be non-null or contains
                // throws.
                if (TextUtils.isEmpty(filterString) || shop.Name.contains(filterString)) {
                    filteredGroups.add(shop);
                }
            }
            super.notifyDataSetChanged();
        }

        class ShopHolder {
            TextView catalogView;
            View lineStartView;
            View lineEndView;
            TextView nameView;
            ImageView iconView;
            View lineMidView;
            TextView totalView;
        }

        @Override
        public void notifyDataSetChanged() {
            filterShops(searchEdit.getText().toString().trim());
        }

    }

    /**
     * One level of the area picker. Row 0 is the fixed "全部" entry, so row p shows groups.get(p -
     * 1) and getCount is groups.size() + 1. checkedPosition is the highlighted row, where 0 means
     * all.
     */
    class GroupGridAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
        /**
         * Level 0 fills level 1 and level 1 fills level 2. Level 2 only records its choice.
         */
        int level = 0;
        List<GroupInfo> groups = new ArrayList<GroupInfo>();
        public int checkedPosition = 0;

        public GroupGridAdapter(int level) {
            super();
            this.level = level;
        }

        public int getCount() {
            return groups.size() + 1;
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Returns 0 for "全部" or for an empty level; otherwise it returns the ID of the checked
         * area, shifted by one for row 0.
         */
        public int getSelectedId() {
            if (groups.size() == 0 || checkedPosition == 0) {
                return 0;
            }
            return groups.get(checkedPosition - 1).ID;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GroupHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_group, null);
                holder = new GroupHolder();
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_name);
                convertView.setTag(holder);
            }
            holder = (GroupHolder) convertView.getTag();
            // Making the checkbox non-clickable lets taps reach the grid's item click listener.
            // The checked state is then driven only from checkedPosition.
            holder.checkBox.setClickable(false);
            if (position == checkedPosition) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            if (position == 0) {
                holder.checkBox.setText("全部");
            } else {
                holder.checkBox.setText(groups.get(position - 1).Name);
            }

            return convertView;
        }

        /**
         * Marks the tapped row, then fills or hides the next level. Picking "全部" at level 0 hides
         * both deeper grids, and picking an area loads its children into level 1. Any level 0
         * change also hides level 2, since its parent may have changed.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            checkedPosition = position;
            notifyDataSetChanged();
            if (level == 0) {
                thirdGroupLayout.setVisibility(View.GONE);
                if (position == 0) {
                    secondGroupLayout.setVisibility(View.GONE);
                } else {
                    secondGroupLayout.setVisibility(View.VISIBLE);
                    secondAdapter.loadAreas(groups.get(position - 1).ID);
                }

            } else if (level == 1) {
                if (position == 0) {
                    thirdGroupLayout.setVisibility(View.GONE);
                } else {
                    thirdGroupLayout.setVisibility(View.VISIBLE);
                    thirdAdapter.loadAreas(groups.get(position - 1).ID);
                }
            }
        }

        /**
         * Replaces the contents with the children of groupId and resets the choice to "全部". So
         * reloading a level also clears any earlier pick in it.
         */
        public void loadAreas(int groupId) {
            groups.clear();
            groups.addAll(DataManager.getInstance().findAreaByParentID(groupId));
            checkedPosition = 0;
            super.notifyDataSetChanged();
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        class GroupHolder {
            CheckBox checkBox;
        }
    }
}
