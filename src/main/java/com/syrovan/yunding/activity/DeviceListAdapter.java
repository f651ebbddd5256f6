/*
 * Backs a list view with the devices of the activity's current group, one row per device showing
 * its name, an online or offline icon and a settings button. Rows are recycled through a
 * ViewHolder kept as the view's tag. Each bind attaches a new DeviceSettingClickListener that
 * holds the row position, and that listener reads the device back from the same list when tapped.
 */
package com.syrovan.yunding.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrovan.yunding.R;

class DeviceListAdapter extends BaseAdapter {
	final VideoPatrolFourActivity activity;

	DeviceListAdapter(VideoPatrolFourActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// The count reads mDevList live. getItem and getItemId carry no data, so rows are
		// identified by position only.
		return activity.group.mDevList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0L;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = View.inflate(activity, R.layout.item_dev_long,
					null);

			ViewHolder holder = new ViewHolder();
			holder.nameView = (TextView) view.findViewById(R.id.tv_name);

			holder.settingButton = view.findViewById(R.id.btn_setting);
			holder.iconView = ((ImageView) view.findViewById(R.id.iv_icon));
			view.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) view.getTag();
		holder.nameView.setText(activity.group.mDevList.get(position).Name);
		holder.settingButton.setTag(Integer
				.valueOf(activity.group.mDevList.get(position).ID));
		holder.iconView
				.setImageResource(activity.group.mDevList.get(position).Online ? R.drawable.icon_dev
						: R.drawable.icon_offline);

		holder.settingButton.setOnClickListener(new DeviceSettingClickListener(
				this, position));

		return view;
	}

	class ViewHolder {
		protected TextView nameView;
		protected View settingButton;
		protected ImageView iconView;
	}
}
