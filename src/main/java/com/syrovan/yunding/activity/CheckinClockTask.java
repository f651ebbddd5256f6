/*
 * Refreshes the check-in screen clock: it writes the date with the Chinese weekday, the time and
 * the user's nickname into CheckinActivity's views, then posts activity.refreshTask to the main
 * handler again after 1000 ms.
 */
package com.syrovan.yunding.activity;

import com.syrovan.yunding.image.AppUtils;
import com.syrovan.yunding.model.DataManager;

import java.util.Calendar;

// 计时器
class CheckinClockTask implements Runnable {
	final CheckinActivity activity;

	CheckinClockTask(CheckinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String weekDayString = "";
		String[] weekDayArray = new String[] { "星期日", "星期一", "星期二", "星期三",
				"星期四", "星期五", "星期六" };
		Calendar calendar = Calendar.getInstance();
		// DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so subtracting 1 indexes the array
		// from 星期日; a Wednesday (4) gives index 3, which is 星期三.
		weekDayString = weekDayArray[calendar.get(Calendar.DAY_OF_WEEK) - 1];

		activity.dateView.setText(AppUtils.formatDateWithPattern(
				System.currentTimeMillis(), "MM月dd日")
				+ weekDayString);
		activity.timeView.setText(AppUtils.formatDateWithPattern(
				System.currentTimeMillis(), "HH:mm:ss"));

		// While no user info is loaded, the name view keeps its previous text.
		if (DataManager.getInstance().userInfo != null) {
			activity.nameView
					.setText(DataManager.getInstance().userInfo.NickName);
		}
		activity.mMainHandler.postDelayed(activity.refreshTask, 1000);
	}
}
