/*
 * Hosts a SelectGroupFragment titled with a prompt to choose an area, and registers itself as that
 * fragment's listener. When the fragment reports a choice, the result is cast to GroupInfo and its
 * ID is sent to PlaybackFileListActivity as the GROUP_ID extra. This screen then finishes.
 */
package com.syrovan.yunding.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.RelativeLayout;

import com.syrovan.yunding.BasicFragment;
import com.syrovan.yunding.BasicFragmentActivity;
import com.syrovan.yunding.R;
import com.syrovan.yunding.fragment.SelectGroupFragment;
import com.syrovan.yunding.model.GroupInfo;

public class SelectGroupActivity extends BasicFragmentActivity implements
		BasicFragment.Listener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RelativeLayout layout = new RelativeLayout(this);
		layout.setId(R.id.fragment_parent);
		setContentView(layout);
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		SelectGroupFragment fragment = new SelectGroupFragment();
		fragment.setTitle("请选择区域");
		fragment.setListener(this);
		transaction.add(R.id.fragment_parent, fragment);
		transaction.commit();
	}

	@Override
	public void onResult(Object result) {
	    // The result must be a GroupInfo; any other type throws ClassCastException here.
	    GroupInfo info = (GroupInfo) result;

		startActivity(new Intent(this, PlaybackFileListActivity.class)
				.putExtra("GROUP_ID", info.ID));
		// Finishing removes the selector, so pressing Back from the file list does not return to
		// it.
		finish();
	}
	
}
