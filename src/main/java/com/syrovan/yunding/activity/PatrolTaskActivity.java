/*
 * Lists patrol reports for the chosen date range in a pull-to-refresh list, filters them by title
 * as the user types, and opens a report's details or a photo pager on tap. Loading runs on a new
 * thread through LoadTasksTask, which receives the activity, a refresh flag and a sequence number.
 * allReports holds every loaded report and filteredReports holds the subset the adapter shows. The
 * adapter's notifyDataSetChanged always rebuilds filteredReports from allReports and the search
 * box, so the list is refreshed through it rather than by editing filteredReports. Returning with
 * RESULT_OK from the date picker or from a detail screen triggers a fresh load.
 */
package com.syrovan.yunding.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrovan.yunding.BasicActivity;
import com.syrovan.yunding.R;
import com.syrovan.yunding.image.AppUtils;
import com.syrovan.yunding.model.DataManager;
import com.syrovan.yunding.model.GroupInfo;
import com.syrovan.yunding.model.PatrolReportInfo;
import com.syrovan.yunding.model.UserInfo;
import com.syrovan.yunding.wegit.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.timessquare.CalendarPickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PatrolTaskActivity extends BasicActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Request code for SelectTimeActivity; its result carries new startTime and endTime extras in
     * milliseconds.
     */
    public static final int REQUEST_TIME = 9998;

    /**
     * Request code for the detail screen; any OK result from it empties the list and reloads.
     */
    private static final int REQUEST_DETAIL = 9997;

    PullToRefreshListView       listView;

    private EditText            searchEdit;

    private TextView            typeText;

    /**
     * Range end in epoch milliseconds, initially the moment the activity is created; replaced by
     * the picker and by SelectTimeActivity results.
     */
    long                        endTime    = System.currentTimeMillis();

    /**
     * Six days before endTime: 3600 * 24 * 6 * 1000 = 518,400,000 ms, which still fits in int
     * before widening to long. With today counted, the window covers seven calendar days.
     */
    long                        startTime  = endTime - 3600 * 24 * 6 * 1000;

    int                         pageIndex  = 0;

    /**
     * Incremented by every loadData call; each LoadTasksTask receives the value current when it
     * was started, so consecutive loads carry distinct, increasing numbers.
     */
    int                         loadSequence = 0;                                

    final ReportAdapter         adapter = new ReportAdapter();

    /**
     * Every report from the latest load, unfiltered; package-private, so classes in this package
     * that are given the activity can fill it.
     */
    final List<PatrolReportInfo>       allReports = new ArrayList<>();

    /**
     * Rows actually displayed; rebuilt by ReportAdapter.filterReports, so its indexes match
     * adapter positions.
     */
    private final List<PatrolReportInfo>       filteredReports = new ArrayList<PatrolReportInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patrol_task);
        
        listView = (PullToRefreshListView) findViewById(R.id.lv_shop);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // BOTH enables pull-down and pull-up; TaskRefreshListener handles either gesture.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new TaskRefreshListener(this));

        searchEdit = (EditText) findViewById(R.id.et_search);
        searchEdit.addTextChangedListener(new TaskSearchTextWatcher(this));
        findViewById(R.id.iv_date).setOnClickListener(this);
        // Normalizes startTime and endTime through the calendar picker before the first load.
        initDatePicker();

        typeText = (TextView) findViewById(R.id.tv_type);

        // The wait view is shown before the background load starts.
        showWaiteView();
        loadData(true);
    }

    final void loadData(boolean refresh) {
        loadSequence++;
        // Captured as a final local so the task receives this call's number even if another load
        // increments the field first.
        final int sequence = loadSequence;
        // A new thread is started on every call, so overlapping calls run at the same time.
        new Thread(new LoadTasksTask(this, refresh, sequence)).start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_date: {

                // Passes the current range so the picker opens on it; the answer comes back in
                // onActivityResult under REQUEST_TIME.
                Intent intent = new Intent(this, SelectTimeActivity.class);
                intent.putExtra("startTime", startTime);
                intent.putExtra("endTime", endTime);
                startActivityForResult(intent, REQUEST_TIME);
                break;
            }
        }
    }

    /**
     * 初始化日期时间选择器
     */
    private void initDatePicker() {
        // The picker is built only to compute the range and is not added to any layout here.
        CalendarPickerView datePickerView = new CalendarPickerView(PatrolTaskActivity.this, null);
        Calendar calendar = Calendar.getInstance();
        ArrayList<Date> dateList = new ArrayList<Date>();
        calendar.setTimeInMillis(startTime);
        dateList.add(calendar.getTime());
        calendar.setTimeInMillis(endTime);
        dateList.add(calendar.getTime());

        Calendar minDate = Calendar.getInstance();
        // The selectable window runs from one year ago to one day after now.
        minDate.add(Calendar.YEAR, -1);

        Calendar maxDate = Calendar.getInstance();
        maxDate.setTimeInMillis(System.currentTimeMillis());
        maxDate.add(Calendar.DATE, 1);
        datePickerView.init(minDate.getTime(), maxDate.getTime()).inMode(
                CalendarPickerView.SelectionMode.RANGE).withSelectedDates(dateList);

        // Reads back the dates the picker accepted and rewrites the range from them.
        List<Date> selectDates = datePickerView.getSelectedDates();
        if (selectDates != null && selectDates.size() > 0) {
            if (selectDates.size() == 1) {
                startTime = selectDates.get(0).getTime();
                // One selected day ends one minute before the next day starts: start + 86,400,000
                // - 60,000 = start + 86,340,000 ms, i.e. 23:59 when start is midnight.
                endTime = startTime + 24 * 3600 * 1000 - 60 * 1000;
            } else {
                Date startDate = selectDates.get(0);
                Date endDate = selectDates.get(selectDates.size() - 1);
                startTime = startDate.getTime();
                // A range ends at 23:59 of the last selected day by the same arithmetic; the dates
                // between first and last are ignored.
                endTime = endDate.getTime() + 24 * 3600 * 1000 - 60 * 1000;
            }
        }
    }

    /**
     * Binds filteredReports to rows; each photo thumbnail is its own click target, handled by
     * onClick below.
     */
    public class ReportAdapter extends BaseAdapter implements
            View.OnClickListener {
        final PatrolTaskActivity activity = PatrolTaskActivity.this;
        @Override
        public int getCount() {
            return filteredReports.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the report; reports are looked up in
            // filteredReports directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates and caches child views once per new row; recycled rows reuse the holder
            // stored in their tag.
            if (convertView == null) {
                convertView = View.inflate(getBaseContext(),
                        R.layout.item_patrol_report, null);
                holder = new ViewHolder();
                holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
                holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
                holder.statusText = (TextView) convertView.findViewById(R.id.tv_type);
                holder.handlerText = (TextView) convertView.findViewById(R.id.tv_user_handler);
                holder.senderText = (TextView) convertView.findViewById(R.id.tv_user_send);
                holder.capture1View = (ImageView) convertView.findViewById(R.id.iv_capture1);
                holder.capture2View = (ImageView) convertView.findViewById(R.id.iv_capture2);
                holder.capture3View = (ImageView) convertView.findViewById(R.id.iv_capture3);
                holder.capture4View = (ImageView) convertView.findViewById(R.id.iv_capture4);
                holder.avatarView = (CircleImageView) convertView.findViewById(R.id.civ_head);
                holder.completeButton = (Button) convertView.findViewById(R.id.btn_complete);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            PatrolReportInfo info = filteredReports.get(position);

            // May be null when no group matches; the title code checks for that.
            GroupInfo group = DataManager.getInstance().findGroupByID(info.ShopIntId);

            // The complete button appears only on reports owned by the signed-in user; its
            // listener is set on each bind so a recycled row acts on its current report.
            if (!info.UserID.equals(DataManager.getInstance().userInfo.Guid)) {
                holder.completeButton.setVisibility(View.GONE);
            } else {
                holder.completeButton.setVisibility(View.VISIBLE);
                holder.completeButton.setOnClickListener(new ProcessTaskClickListener(this, info, group));
            }
            holder.senderText.setText("");
            // Dtime is parsed in ISO form with a literal T and shown with a space in its place.
            holder.timeText.setText(AppUtils.formatDateWithPattern(
                    AppUtils.parseDate(info.Dtime, "yyyy-MM-dd'T'HH:mm:ss"),
                    "yyyy-MM-dd HH:mm:ss"));
            // An empty title with a named group shows "(Group)" and with no group is hidden; a
            // title with a group shows e.g. "Gate(North)", without one just the title.
            if (TextUtils.isEmpty(info.Title)) {
                holder.titleText.setVisibility(View.GONE);
                if (group != null && group.Name != null) {
                    holder.titleText.setVisibility(View.VISIBLE);
                    holder.titleText.setText("(" + group.Name + ")");
                }
            } else {
                holder.titleText.setVisibility(View.VISIBLE);
                holder.titleText.setText(info.Title);
                if (group != null && group.Name != null) {
                    holder.titleText.setVisibility(View.VISIBLE);
                    holder.titleText.setText(info.Title + "(" + group.Name
                            + ")");
                }
            }

            // Text and icon are fixed; getStatusIcon returns the same drawable whatever the
            // status.
            holder.statusText.setText("未巡查");
            holder.statusText.setCompoundDrawables(
                    getStatusIcon(info.Status), null, null, null);

            // Falls back to the signed-in user's nickname when the report's user is not found in
            // DataManager.
            UserInfo user = DataManager.getInstance().findUserById(info.UserID);
            if (user != null) {
                holder.handlerText.setText("巡查人:" + user.NickName);
            } else {
                holder.handlerText.setText("巡查人:"
                        + DataManager.getInstance().userInfo.NickName);
            }

            // Clears all four thumbnails first so a recycled row never shows the previous report's
            // photos while new ones load.
            holder.capture1View.setImageResource(0);
            holder.capture2View.setImageResource(0);
            holder.capture3View.setImageResource(0);
            holder.capture4View.setImageResource(0);

            // A null Images array is treated as empty, which hides all four slots.
            String[] images = new String[0];
            if (info.Images != null) {
                images = info.Images;
            }
            // Each shown thumbnail is tagged with the whole array so a click can open the pager at
            // its own index; slots past the array length become INVISIBLE, keeping the row's
            // layout.
            if (images.length > 0) {
                holder.capture1View.setTag(images);
                holder.capture1View.setOnClickListener(this);
                holder.capture1View.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(images[0], holder.capture1View);
            } else {
                holder.capture1View.setVisibility(View.INVISIBLE);
            }
            if (images.length > 1) {
                holder.capture2View.setVisibility(View.VISIBLE);
                holder.capture2View.setTag(images);
                holder.capture2View.setOnClickListener(this);
                ImageLoader.getInstance().displayImage(images[1], holder.capture2View);
            } else {
                holder.capture2View.setVisibility(View.INVISIBLE);
            }
            if (images.length > 2) {
                holder.capture3View.setVisibility(View.VISIBLE);
                holder.capture3View.setTag(images);
                holder.capture3View.setOnClickListener(this);
                ImageLoader.getInstance().displayImage(images[2], holder.capture3View);
            } else {
                holder.capture3View.setVisibility(View.INVISIBLE);
            }
            if (images.length > 3) {
                holder.capture4View.setVisibility(View.VISIBLE);
                holder.capture4View.setTag(images);
                holder.capture4View.setOnClickListener(this);
                ImageLoader.getInstance().displayImage(images[3], holder.capture4View);
            } else {
                holder.capture4View.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }

        class ViewHolder {
            TextView titleText;

            TextView timeText;

            TextView statusText;

            TextView handlerText;

            TextView senderText;

            ImageView capture1View;

            ImageView capture2View;

            ImageView capture3View;

            ImageView capture4View;

            Button completeButton;

            CircleImageView avatarView;
        }

        private Drawable getStatusIcon(int status) {
            // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
            // minimum size.
            Drawable drawable = getResources().getDrawable(R.drawable.icon_wei);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            return drawable;
        }

        /**
         * An empty key keeps every report; otherwise a case-sensitive substring match on Title,
         * skipping null titles.
         */
        private void filterReports(String searchKey) {
            filteredReports.clear();
            for (PatrolReportInfo report : allReports) {
                if (TextUtils.isEmpty(searchKey)) {
                    filteredReports.add(report);
                } else {
                    if (report.Title != null && report.Title.contains(searchKey)) {
                        filteredReports.add(report);
                    }
                }
            }

            // Calls the superclass because this class's notifyDataSetChanged calls filterReports
            // and would recurse forever.
            super.notifyDataSetChanged();
        }

        @Override
        public void notifyDataSetChanged() {
            // The search box is the only source of the filter key, so every notify re-applies it.
            String searchKey = searchEdit.getText().toString().trim();
            filterReports(searchKey);
        }

        @Override
        public void onClick(View view) {
            // Maps the clicked slot to its image index; the tag holds the array set in getView.
            int position = 0;
            switch (view.getId()) {
                case R.id.iv_capture1: {
                    position = 0;
                    break;
                }
                case R.id.iv_capture2: {
                    position = 1;
                    break;
                }
                case R.id.iv_capture3: {
                    position = 2;
                    break;
                }
                case R.id.iv_capture4: {
                    position = 3;
                    break;
                }
            }
            ImagePagerActivity.start(PatrolTaskActivity.this, position, (String[]) view.getTag());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts one because PullToRefreshListView places its header row at list position 0.
        final PatrolReportInfo report = filteredReports.get(position-1);
        Intent intent = new Intent(PatrolTaskActivity.this, PartalDetailActivity.class);
        // The report travels as an extra, so PatrolReportInfo must be Serializable or Parcelable.
        intent.putExtra("PatrolReportInfo", report);
        intent.putExtra("TYPE", "task");
        startActivityForResult(intent, REQUEST_DETAIL);
    }

    // 点击修改时间或修改状态后应主动拉取
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_TIME) {
                // Missing extras read as 0, which the check below rejects.
                long start = data.getLongExtra("startTime", 0);
                long end = data.getLongExtra("endTime", 0);
                // Reloads only when both times are positive and at least one differs from the
                // current range.
                if ((start > 0 && end > 0)
                        && (start != startTime || endTime != end)) {
                    startTime = start;
                    endTime = end;
                    String startTimeStr = AppUtils.formatDateWithPattern(
                            startTime, "yyyy-MM-dd");
                    String endTimeStr = AppUtils.formatDateWithPattern(endTime,
                            "yyyy-MM-dd");
                    String sixDaysAgo = AppUtils.formatDateWithPattern(
                            System.currentTimeMillis() - 6 * 24 * 3600 * 1000,
                            "yyyy-MM-dd");
                    String nowDay = AppUtils.formatDateWithPattern(
                            System.currentTimeMillis(), "yyyy-MM-dd");
                    // Compares whole days: the default wording appears only when the range is
                    // exactly six days ago through today, otherwise "start至end".
                    if (sixDaysAgo.equals(startTimeStr)
                            && nowDay.equals(endTimeStr)) {
                        typeText.setText("默认为最近一周");
                    } else {
                        typeText.setText(startTimeStr + "至" + endTimeStr);
                    }
                    loadData(true);
                }
            } else if (requestCode == REQUEST_DETAIL) {
                // The list is emptied before reloading; notifyDataSetChanged re-filters the
                // now-empty allReports so no stale rows remain.
                showWaiteView();
                allReports.clear();
                filteredReports.clear();
                adapter.notifyDataSetChanged();
                loadData(true);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
