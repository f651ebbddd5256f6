/*
 * Turns the calendar selection into a start and end time in epoch milliseconds and returns them to
 * the caller as intent extras. An empty selection just closes the screen. Selecting more days than
 * maxSelectCount keeps the screen open and shows a toast.
 */
package com.syrovan.yunding.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import java.util.Date;
import java.util.List;

class SelectTimeConfirmListener implements View.OnClickListener {
	final SelectTimeActivity activity;

	SelectTimeConfirmListener(SelectTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		List<Date> dateList = activity.calendarView.getSelectedDates();
		if ((dateList == null) || (dateList.size() <= 0)) {
			activity.finish();
			return;
		}
		if (dateList.size() > activity.maxSelectCount) {
			Toast.makeText(
					activity,
					"选择日期不能大于" + activity.maxSelectCount
							+ "天,请重新选择", Toast.LENGTH_SHORT).show();
			return;
		}
		// The end time is the last minute of the last selected day
		if (dateList.size() == 1) {
			Date date = dateList.get(0);
			activity.startTime = date.getTime();
			// 86400000 ms is one day and 60000 ms is one minute. For example, a start of 0 gives
			// an end of 86340000, which is 23:59 of the same day.
			activity.endTime = (this.activity.startTime + 86400000L - 60000L);
		} else {
			Date start = dateList.get(0);
			Date end = dateList.get(dateList.size() - 1);
			activity.startTime = start.getTime();
			activity.endTime = (end.getTime() + 86400000L - 60000L);
		}
		
		activity.setResult(Activity.RESULT_OK,
				new Intent().putExtra("startTime", activity.startTime)
						.putExtra("endTime", activity.endTime));
		activity.finish();
	}
}
