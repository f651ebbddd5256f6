/*
 * Hosts a contact list fragment in a code-built container and returns the picked user to the
 * caller. onCreate copies the shopId and multiplechoice extras into the fragment's arguments and
 * registers this activity as listener. onResult receives a UserInfo, returns its Guid and NickName
 * as USER_ID and USER_NAME with RESULT_OK, then finishes.
 */
package com.syrovan.yunding.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.RelativeLayout;

import com.syrovan.yunding.BasicFragment;
import com.syrovan.yunding.BasicFragmentActivity;
import com.syrovan.yunding.R;
import com.syrovan.yunding.fragment.ContactListFragment;
import com.syrovan.yunding.model.UserInfo;

public class SelectUserActivity extends BasicFragmentActivity implements BasicFragment.Listener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		RelativeLayout fragmentParent = new RelativeLayout(this);
		fragmentParent.setId(R.id.fragment_parent);
		setContentView(fragmentParent);

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

		ContactListFragment fragment = new ContactListFragment();
		Bundle bdl = new Bundle();
		// Absent extras pass through as shop 0 and single choice (false), so the fragment always
		// receives both keys.
		bdl.putInt("shopId", getIntent().getIntExtra("shopId", 0));
		bdl.putBoolean("multiplechoice", getIntent().getBooleanExtra("multiplechoice", false));
		fragment.setArguments(bdl);
		fragment.setTitle("请选择用户");
		fragment.setListener(this);
		ft.add(R.id.fragment_parent, fragment);

		ft.commit();
	}

	@Override
	public void onResult(Object result) {
		setResult(Activity.RESULT_OK, new Intent()
				.putExtra("USER_ID", ((UserInfo) result).Guid)
				.putExtra("USER_NAME", ((UserInfo) result).NickName));
		finish();
	}
}
