/*
 * Shows a pull-to-refresh list of alarm records for a chosen store and date range, reloading
 * whenever either one changes. The range starts as the last six days up to now and is widened to
 * whole days before the first load. The date button opens SelectTimeActivity, and a result with
 * request code 9999 carries a shop id; both results update the filter label and call
 * loadAlarms(true). Loading runs on a new thread that gets this fragment, the refresh flag and a
 * fresh sequence number, and fills the shared alarms list that the adapter reads.
 */
package com.syrovan.yunding.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrovan.yunding.BasicFragment;
import com.syrovan.yunding.R;
import com.syrovan.yunding.activity.SelectTimeActivity;
import com.syrovan.yunding.image.AppUtils;
import com.syrovan.yunding.model.AlarmHistoryInfo;
import com.syrovan.yunding.model.DataManager;
import com.syrovan.yunding.model.GroupInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.timessquare.CalendarPickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AlarmMsgFragment extends BasicFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Request code for the date picker; onActivityResult tells it apart from the store picker's
	 * code 9999.
	 */
	public static final int REQUEST_CODE_TIME = 9998;
	PullToRefreshListView listView;
	/**
	 * Reads alarms directly, so any change to that list needs a notify on this adapter before the
	 * list redraws.
	 */
	AlarmAdapter adapter = new AlarmAdapter();
	List<AlarmHistoryInfo> alarms = new ArrayList<AlarmHistoryInfo>();
	long endTime = System.currentTimeMillis();
	/**
	 * Six days in milliseconds: 1000*60*60*24*6 = 518,400,000, which still fits in an int, so the
	 * default range is now minus six days up to now.
	 */
	long startTime = endTime - 1000 * 60 * 60 * 24 * 6;
	/**
	 * Page and sequence counters for the worker threads; requestSeq only ever grows, once per
	 * loadAlarms call.
	 */
	int pageIndex = 0;
	int requestSeq = 0;
	/**
	 * Null means no store filter, shown as the all-stores text in the label.
	 */
	GroupInfo selectedGroup;
	private TextView filterText;
	/**
	 * Date part of the filter label; it keeps this default text until the date picker returns a
	 * range that is not the last six days.
	 */
	private String rangeLabel = "默认为最近一周";


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		inflateView(R.layout.fragment_alarm_message);
		titleView = (TextView) findViewById(R.id.tv_title);
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}
		listView=(PullToRefreshListView) findViewById(R.id.lv_shop);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new AlarmMsgRefreshListener(this));
		findViewById(R.id.iv_date).setOnClickListener(this);
		// Must run before the first load so the query uses the widened day boundaries and not the
		// raw current time.
		normalizeTimeRange();
		filterText = (TextView) findViewById(R.id.tv_type);
		findViewById(R.id.btn_filter).setOnClickListener(
				new ShopSelectClickListener(this));
		// The waiting view is shown here, before the first background load is started.
		getBaseActivity().showWaiteView();
		filterText.setText((selectedGroup == null ? "所有门店" : selectedGroup.Name) + "(" + this.rangeLabel + ")");
		loadAlarms(true);
		return rootView;
	}

	/**
	 * Runs the current start and end through an unattached CalendarPickerView in range mode,
	 * bounded from one year ago to tomorrow, then reads the selected dates back. With one date the
	 * range is that whole day; with several it runs from the first date to the end of the last
	 * one. Each end is the date's time plus 86,340,000 ms, which is 86,400,000 minus 60,000, so it
	 * stops one minute before a full day later.
	 */
	private void normalizeTimeRange() {
		CalendarPickerView calendarPickerView = new CalendarPickerView(
				getActivity(), null);
		Calendar calendarStart = Calendar.getInstance();
		ArrayList<Date> listDate = new ArrayList<Date>();
		calendarStart.setTimeInMillis(startTime);
		listDate.add(calendarStart.getTime());
		calendarStart.setTimeInMillis(endTime);
		listDate.add(calendarStart.getTime());
		Calendar lastYear = Calendar.getInstance();
		lastYear.add(Calendar.YEAR, -1);// 一年前的这一天
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.setTimeInMillis(System.currentTimeMillis());
		tomorrow.add(Calendar.DATE, +1);// 明天
		calendarPickerView
				.init(lastYear.getTime(), tomorrow.getTime())
				.inMode(CalendarPickerView.SelectionMode.RANGE).withSelectedDates(listDate);
		List<Date> list = calendarPickerView.getSelectedDates();
		// If the picker returns no dates, startTime and endTime keep their previous values.
		if (list != null && list.size() > 0) {
			if (list.size() == 1) {
				startTime = list.get(0).getTime();
				endTime = startTime + 60 * 60 * 24 * 1000 - 60 * 1000;
			} else {
				Date start = list.get(0);
				Date end = list.get(list.size() - 1);
				startTime = start.getTime();
				endTime = end.getTime() + 60 * 60 * 24 * 1000 - 60 * 1000;
			}
		}
	}


	void loadAlarms(boolean refresh) {
		// Bumps the counter before the thread starts, so each load gets its own number.
		requestSeq++;
		new Thread(new LoadAlarmsRunnable(this, refresh, requestSeq)).start();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_date:
			// Passes the current range so the picker opens on it; the result returns in
			// onActivityResult under REQUEST_CODE_TIME.
			startActivityForResult(
					new Intent(getActivity(), SelectTimeActivity.class)
							.putExtra("startTime", startTime).putExtra(
									"endTime", endTime), REQUEST_CODE_TIME);
			break;
		default:
			break;
		}
	}

	public class AlarmAdapter extends BaseAdapter {
		final AlarmMsgFragment fragment = AlarmMsgFragment.this;
		@Override
		public int getCount() {
			return alarms.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the record, and every id is 0, so callers must index
			// alarms themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Views are inflated once and then reused; the holder caches the child lookups on the
			// view's tag.
			if (convertView == null) {
				convertView = View.inflate(getActivity(),
						R.layout.item_alarm_message, null);
				AlarmViewHolder holder = new AlarmViewHolder();
				holder.titleView = (TextView) convertView
						.findViewById(R.id.tv_title);
				holder.timeView = (TextView) convertView
						.findViewById(R.id.tv_time);
				holder.commentView = (TextView) convertView
						.findViewById(R.id.tv_comment);
				holder.captureView = (ImageView) convertView
						.findViewById(R.id.iv_capture1);
				holder.lineView = convertView.findViewById(R.id.v_line);
				convertView.setTag(holder);
			}
			AlarmViewHolder holder = (AlarmViewHolder) convertView.getTag();
			// Title is the device name plus the alarm content, or a fixed alarm word when the
			// content is null.
			holder.titleView.setText(alarms.get(position).getDeviceName() + "发生"
					+ (alarms.get(position).getContent() == null ? "报警"
							: alarms.get(position).getContent()));
			// Converts the ISO-like time string to a space-separated one, for example
			// 2020-01-02T03:04:05 to 2020-01-02 03:04:05.
			holder.timeView.setText(AppUtils
					.formatDateWithPattern(AppUtils.parseDate(alarms.get(
							position).getDtime(), "yyyy-MM-dd'T'HH:mm:ss"),
							"yyyy-MM-dd HH:mm:ss"));
			// Rows without an image URL hide the image container and the divider. Both branches
			// set visibility, because a reused row may have been in the other state before.
			if (TextUtils.isEmpty((alarms.get(position).getImageUrl()))) {
				((View) holder.captureView.getParent())
						.setVisibility(View.GONE);
				holder.lineView.setVisibility(View.GONE);
			} else {
				((View) holder.captureView.getParent())
						.setVisibility(View.VISIBLE);
				holder.lineView.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
						alarms.get(position).getImageUrl(),
						holder.captureView,
						new DisplayImageOptions.Builder().showImageForEmptyUri(
								R.drawable.pic_default).showImageOnFail(
								R.drawable.pic_default).build());
				// A new click listener is bound on each call, with the position this row now
				// shows.
				holder.captureView
						.setOnClickListener(new AlarmImageClickListener(this,
								position));
			}

			return convertView;
		}

		class AlarmViewHolder {
			TextView titleView;
			TextView timeView;
			TextView commentView;
			ImageView captureView;
			View lineView;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// With no listener set, a tap does nothing.
		if(listener!=null){
			// 列表第一行是下拉刷新的头
			listener.onResult(alarms.get(position - 1));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_CODE_TIME) {
				// Missing extras read as 0 and fail the > 0 check, and a range equal to the
				// current one causes no reload.
				long pickedStartTime = data.getLongExtra("startTime", 0);
				long pickedEndTime = data.getLongExtra("endTime", 0);
				if (pickedStartTime > 0 && pickedEndTime > 0
						&& (pickedStartTime != startTime || endTime != pickedEndTime)) {
					startTime = pickedStartTime;
					endTime = pickedEndTime;
					String startDay = AppUtils.formatDateWithPattern(
							startTime, "yyyy-MM-dd");
					String endDay = AppUtils.formatDateWithPattern(endTime,
							"yyyy-MM-dd");

					// The default label comes back only when the start day is today minus six days
					// and the end day is today. The longs here keep the product out of int
					// arithmetic.
					if (AppUtils.formatDateWithPattern(
							System.currentTimeMillis() - ((long) 60 * 1000
									* (long) 60 * (long) 24 * (long) 6),
							"yyyy-MM-dd").equals(startDay)
							&& AppUtils.formatDateWithPattern(
									System.currentTimeMillis(), "yyyy-MM-dd")
									.equals(endDay)) {
						rangeLabel = "默认为最近一周";
					} else {
						rangeLabel = startDay + "至" + endDay;
					}
					filterText.setText((selectedGroup == null ? "所有门店" : selectedGroup.Name) + "(" + rangeLabel + ")");
					loadAlarms(true);
				}

			} else if (requestCode == 9999) {
				// A missing SHOP_ID reads as 0; when no group is found the label falls back to the
				// all-stores text.
				int shopId = data.getIntExtra("SHOP_ID", 0);
				selectedGroup = DataManager.getInstance().findGroupByID(shopId);
				filterText.setText((selectedGroup == null ? "所有门店" : selectedGroup.Name)
						+ "(" + rangeLabel + ")");
				loadAlarms(true);
			}
		}
		// Runs for every result, including ones this method ignores or that are not RESULT_OK.
		super.onActivityResult(requestCode, resultCode, data);
	}

}
