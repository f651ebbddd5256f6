/*
 * Shows the activity_alarm_shop layout and adds no logic beyond what BasicActivity gives.
 */
package com.syrovan.yunding.activity;

import android.os.Bundle;

import com.syrovan.yunding.BasicActivity;
import com.syrovan.yunding.R;

public class AlarmShopListActivity extends BasicActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm_shop);
	}

}
