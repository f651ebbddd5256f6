/*
 * Hosts a shop list fragment in select mode and passes the picked shop on. onCreate builds a
 * RelativeLayout with the fragment_parent id so the transaction can add the fragment into it, and
 * registers this activity as the fragment's listener. onResult receives the chosen GroupInfo and
 * either returns its ID or forwards it to device selection.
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
import com.syrovan.yunding.fragment.ShopListFragment;
import com.syrovan.yunding.model.GroupInfo;

public class SelectShopActivity extends BasicFragmentActivity implements BasicFragment.Listener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		RelativeLayout fragmentParent = new RelativeLayout(this);
		fragmentParent.setId(R.id.fragment_parent);
		setContentView(fragmentParent);

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

		ShopListFragment fragment = new ShopListFragment();

		Bundle bundle = new Bundle();
		bundle.putBoolean("isSelectMode", true);
		fragment.setArguments(bundle);

		fragment.setTitle("请选择门店");
		fragment.setListener(this);
		ft.add(R.id.fragment_parent, fragment);

		ft.commit();
	}

	@Override
	public void onResult(Object result) {
		// The flag defaults to false, so the shop ID goes to SelectDeviceActivity unless the
		// caller asked for the ID back. finish runs in both branches, so this screen leaves the
		// back stack either way.
		if (getIntent().getBooleanExtra("JUST_SELECT_SHOP", false)) {
			setResult(Activity.RESULT_OK, new Intent().putExtra("SHOP_ID", ((GroupInfo) result).ID));
		} else {
			startActivity(new Intent(SelectShopActivity.this, SelectDeviceActivity.class)
					.putExtra("SHOP_ID", ((GroupInfo) result).ID));
		}
		finish();
	}
}
