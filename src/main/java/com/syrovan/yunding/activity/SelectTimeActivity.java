/*
 * Shows a range-mode calendar with the start and end instants from the intent already selected,
 * letting the user pick dates from one year ago through tomorrow. onCreate reads the extras and
 * bails out when either bound is missing, then configures the CalendarPickerView. The OK and
 * cancel buttons go to separate listener objects that each receive this activity.
 */
package com.syrovan.yunding.activity;

import android.os.Bundle;

import com.syrovan.yunding.BasicActivity;
import com.syrovan.yunding.R;
import com.squareup.timessquare.CalendarPickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class SelectTimeActivity extends BasicActivity {
	long endTime;
	long startTime;
	long maxSelectCount = Long.MAX_VALUE;
	CalendarPickerView calendarView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		endTime = getIntent().getLongExtra("endTime", -1);
		startTime = getIntent().getLongExtra("startTime", -1);
		maxSelectCount = getIntent().getLongExtra("maxSelectCount", Long.MAX_VALUE);
		
		// -1 is the default for an absent extra, so a missing start or end closes the screen
		// before any layout is set.
		if (endTime == -1 || startTime == -1) {
			finish();
			return;
		}
		
		setContentView(R.layout.activity_select_time);

		calendarView = (CalendarPickerView) findViewById(R.id.calendar_view);
		Calendar lastYear = Calendar.getInstance();
		Calendar tomorrow = Calendar.getInstance();
		ArrayList<Date> selectedDates = new ArrayList<Date>();
		Calendar sc = Calendar.getInstance();
		sc.setTimeInMillis(startTime);
		selectedDates.add(sc.getTime());
		sc.setTimeInMillis(endTime);
		selectedDates.add(sc.getTime());
		lastYear.add(Calendar.YEAR, -1);
		tomorrow.setTimeInMillis(System.currentTimeMillis());
		tomorrow.add(Calendar.DATE, 1);

		// The selectable span runs from one year before now to now plus one day, and both stored
		// instants are passed as the initial range.
		calendarView.init(lastYear.getTime(), tomorrow.getTime()).inMode(CalendarPickerView.SelectionMode.RANGE)
				.withSelectedDates(selectedDates);

		findViewById(R.id.btn_ok).setOnClickListener(new SelectTimeConfirmListener(this));
		findViewById(R.id.btn_cancel).setOnClickListener(new SelectTimeCancelListener(this));
	}
}
