/*
 * Shows the shop list fragment as a shop directory, without select-mode arguments, and opens
 * ShopInfoActivity for each shop the user picks. This activity is the fragment's listener, and
 * onResult passes the GroupInfo's ID as SHOP_ID. It does not finish, so coming back from the
 * detail screen returns to the list.
 */
package com.syrovan.yunding.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.RelativeLayout;

import com.syrovan.yunding.BasicFragment;
import com.syrovan.yunding.BasicFragmentActivity;
import com.syrovan.yunding.R;
import com.syrovan.yunding.fragment.ShopListFragment;
import com.syrovan.yunding.model.GroupInfo;

public class ShopContactListActivity extends BasicFragmentActivity implements BasicFragment.Listener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		RelativeLayout fragmentParent = new RelativeLayout(this);
		fragmentParent.setId(R.id.fragment_parent);
		setContentView(fragmentParent);

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

		ShopListFragment fragment = new ShopListFragment();

		fragment.setTitle("门店通讯录");
		fragment.setListener(this);
		ft.add(R.id.fragment_parent, fragment);

		ft.commit();
	}

	@Override
	public void onResult(Object result) {
		startActivity(new Intent(ShopContactListActivity.this, ShopInfoActivity.class)
				.putExtra("SHOP_ID", ((GroupInfo) result).ID));
	}
}
