/*
 * Lists the devices of one shop group and opens a playback file list for a tapped device, using a
 * chosen date range and recording-type mask. onCreateView reads the "SHOP_ID" argument, looks the
 * group up through DataManager, and finishes the host activity if the id is 0 or unknown. It
 * copies the group's device list into devices, which DeviceAdapter draws. startTime and endTime
 * are shared by the default range, the SelectTimeActivity round trip and the launch intent. The
 * three check boxes are turned into a bitmask only when a row is tapped.
 */
package com.syrovan.yunding.fragment;

import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrovan.yunding.BasicFragment;
import com.syrovan.yunding.R;
import com.syrovan.yunding.activity.PlaybackFileListActivity;
import com.syrovan.yunding.activity.SelectTimeActivity;
import com.syrovan.yunding.model.DataManager;
import com.syrovan.yunding.model.DeviceInfo;
import com.syrovan.yunding.model.GroupInfo;
import com.syrovan.yunding.image.AppUtils;
import com.syrovan.yunding.image.ToastUtil;
import com.squareup.timessquare.CalendarPickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DeviceListInShopFragment extends BasicFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
  
  /**
   * Request code for SelectTimeActivity; onActivityResult acts only on results carrying this code.
   */
  private static final int REQUEST_SELECT_TIME = 9999;
  
  DeviceAdapter adapter = new DeviceAdapter();
  Handler handler;
  private CheckBox cbType1, cbType2, cbType3;
  
  ListView listView;
  private GroupInfo group;
  List<DeviceInfo> devices = new ArrayList<DeviceInfo>();
  private TextView typeText;
  
  /**
   * Set when the fragment object is built; normalizeTimeRange later moves it to the last minute of
   * its day.
   */
  private long endTime = System.currentTimeMillis();
  
  // Default range: the last six days before now
  private long startTime = endTime - 518400000L;
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    // A missing argument reads as 0, so 0 is treated as "no shop".
    int shopId = getArguments().getInt("SHOP_ID", 0);
    if (shopId == 0) {
      // After finish() the method falls through to return null, so no view is shown for a missing
      // or unknown shop.
      getActivity().finish();
    }
    else {
      group = DataManager.getInstance().findGroupByID(shopId);
      if (group == null) {
        getActivity().finish();
      }
      else {
        
        inflateView(R.layout.fragment_dev_list);
        titleView = (TextView) findViewById(R.id.tv_title);
        // An empty title leaves the layout's own text in place.
        if (!TextUtils.isEmpty(title)) {
          titleView.setText(title);
        }
        cbType1 = (CheckBox) findViewById(R.id.cb_type1);
        cbType2 = (CheckBox) findViewById(R.id.cb_type2);
        cbType3 = (CheckBox) findViewById(R.id.cb_type3);
        handler = new Handler(getLooper());
        listView = (ListView) findViewById(R.id.lv_shop);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The adapter is attached before this copy, but the list has not been laid out yet, so the
        // first layout already sees the devices without a notify call. Later changes to
        // group.mDevList do not reach this copy.
        devices.addAll(group.mDevList);
        
        findViewById(R.id.iv_date).setOnClickListener(this);
        // Snaps the default six-day range onto whole days before the user changes it.
        normalizeTimeRange();
        typeText = (TextView) findViewById(R.id.tv_type);
        
        return rootView;
      }
    }
    return null;
  }
  
  // Runs the current range through a calendar picker and stretches the end to the last minute of its day
  private void normalizeTimeRange() {
    // The picker is never shown. It is built only to run the current range through its selection
    // logic.
    CalendarPickerView picker = new CalendarPickerView(getActivity(), null);
    Calendar calendar = Calendar.getInstance();
    ArrayList<Date> dates = new ArrayList<Date>();
    calendar.setTimeInMillis(startTime);
    dates.add(calendar.getTime());
    calendar.setTimeInMillis(endTime);
    dates.add(calendar.getTime());
    
    // The selectable window runs from one year ago to one day after now, so the default range
    // falls inside it.
    Calendar begin = Calendar.getInstance();
    begin.add(Calendar.YEAR, -1);
    Calendar end = Calendar.getInstance();
    end.setTimeInMillis(System.currentTimeMillis());
    end.add(Calendar.DAY_OF_MONTH, 1);
    picker.init(begin.getTime(), end.getTime()).inMode(CalendarPickerView.SelectionMode.RANGE).withSelectedDates(dates);
    
    List<Date> selectedDates = picker.getSelectedDates();
    // Only the first and last selected dates are used as range bounds, so this works whether the
    // picker reports just the ends or every day between them.
    if (selectedDates != null && selectedDates.size() > 0) {
      
      if (selectedDates.size() == 1) {
        startTime = selectedDates.get(0).getTime();
        // A single day gets a one-day range. For example, a start at 00:00 gives an end 86,340,000
        // ms later, which is 23:59 the same day.
        endTime = startTime + 86400000L - 60000L;
      }
      else {
        Date start = selectedDates.get(0);
        Date endDate = selectedDates.get(selectedDates.size() - 1);
        
        startTime = start.getTime();
        // The end is stretched the same way, to the last minute of the final selected day.
        endTime = endDate.getTime() + 86400000L - 60000L;
      }
    }
  }
  
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      // Select start & end date
      case R.id.iv_date:
        // The current range is passed as epoch milliseconds under the same keys that
        // onActivityResult reads back.
        Intent intent = new Intent(getActivity(), SelectTimeActivity.class);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        startActivityForResult(intent, REQUEST_SELECT_TIME);
        break;
    }
    
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_SELECT_TIME) {
      long s = data.getLongExtra("startTime", 0L);
      long e = data.getLongExtra("endTime", 0L);
      // Missing extras read as 0 and are rejected. An unchanged range skips the relabel.
      if (s > 0 && e > 0 && (s != startTime || endTime != e)) {
        
        startTime = s;
        endTime = e;
        
        String startstr = AppUtils.formatDateWithPattern(startTime, "yyyy-MM-dd");
        String endstr = AppUtils.formatDateWithPattern(endTime, "yyyy-MM-dd");
        // The comparison uses day strings, so the time of day is ignored. A range from six days
        // back to today counts as the default whatever hour it was picked.
        String defaultstart = AppUtils.formatDateWithPattern(System.currentTimeMillis() - 518400000L, "yyyy-MM-dd");
        String defaultend = AppUtils.formatDateWithPattern(System.currentTimeMillis(), "yyyy-MM-dd");
        if (defaultstart.equals(startstr) && defaultend.equals(endstr)) {
          typeText.setText("默认为最近一周");
        }
        else {
          // Any other range is labelled as "start至end", using yyyy-MM-dd dates.
          typeText.setText(startstr + "至" + endstr);
        }
      }
    }
    
    // super runs for every result, including those this fragment has already handled.
    super.onActivityResult(requestCode, resultCode, data);
  }
  
  public class DeviceAdapter extends BaseAdapter {
    
    @Override
    public int getCount() {
      return devices.size();
    }
    
    /**
     * This returns the position, not a device. onItemClick indexes devices by position directly.
     */
    @Override
    public Object getItem(int position) {
      return position;
    }
    
    @Override
    public long getItemId(int position) {
      return 0;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
      if (convertView == null) {
        // Rows are inflated only when none can be recycled. The settings icon is hidden and the
        // arrow shown once, at creation, and recycled rows keep those states.
        convertView = View.inflate(getActivity(), R.layout.item_dev_long, null);
        ViewHolder holder = new ViewHolder();
        holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
        holder.settingIcon = (ImageView) convertView.findViewById(R.id.btn_setting);
        holder.arrowIcon = (ImageView) convertView.findViewById(R.id.iv_arrow);
        holder.settingIcon.setVisibility(View.GONE);
        holder.arrowIcon.setVisibility(View.VISIBLE);
        holder.iconImage = (ImageView) convertView.findViewById(R.id.iv_icon);
        convertView.setTag(holder);
      }
      // Name and icon are rebound on every call because a recycled row may have shown another
      // device.
      ViewHolder hold = (ViewHolder) convertView.getTag();
      hold.nameText.setText(devices.get(position).Name);
      // The online flag picks between the online and offline icons.
      hold.iconImage.setImageResource(devices.get(position).Online ? R.drawable.icon_dev : R.drawable.icon_offline);
      return convertView;
    }
    
    class ViewHolder {
      protected TextView nameText;
      protected ImageView settingIcon, arrowIcon;
      ImageView iconImage;
    }
  }
  
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The inherited listener is told about the device before the type check, so it fires even when
    // no type is ticked.
    if (listener != null) {
      listener.onResult(devices.get(position));
    }
    
    // With no box ticked, only a toast is shown and nothing is launched.
    if ((!cbType1.isChecked()) && (!cbType2.isChecked()) && (!cbType3.isChecked())) {
      ToastUtil.showToast("请选择录像类型");
    }
    else {
      // Each box sets one bit: box 1 is 1, box 2 is 2 and box 3 is 4. For example, boxes 1 and 3
      // give 1 | 4 = 5.
      int type = 0;
      if (cbType1.isChecked()) {
        type = 1;
      }
      if (cbType2.isChecked()) {
        type |= (1 << 1);
      }
      if (cbType3.isChecked()) {
        type |= (1 << 2);
      }
      // The playback screen gets the device id, its channel, the type mask and the current range
      // in milliseconds.
      startActivity(new Intent(getActivity(), PlaybackFileListActivity.class).putExtra("DEV_ID", devices.get(position).ID)
                        .putExtra("CHANNEL_ID", devices.get(position).channelid)
                        .putExtra("TYPE", type)
                        .putExtra("startTime", startTime)
                        .putExtra("endTime", endTime));
    }
    
  }
}
