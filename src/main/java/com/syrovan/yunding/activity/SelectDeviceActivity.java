/*
 * Lets the user pick a device within one shop. The shop must arrive as a non-zero SHOP_ID extra,
 * or the activity closes at once. Otherwise a DeviceListInShopFragment gets the id in its
 * arguments and is added to a RelativeLayout built in code.
 */
package com.syrovan.yunding.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.RelativeLayout;

import com.syrovan.yunding.BasicFragment;
import com.syrovan.yunding.BasicFragmentActivity;
import com.syrovan.yunding.R;
import com.syrovan.yunding.fragment.DeviceListInShopFragment;

public class SelectDeviceActivity extends BasicFragmentActivity implements
		BasicFragment.Listener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int shopID = getIntent().getIntExtra("SHOP_ID", 0);
		// A missing extra reads as 0, which closes the screen before any view is set.
		if(shopID == 0){
			finish();
			return;
		}
		RelativeLayout layout = new RelativeLayout(this);
		// The layout gets the fragment_parent id so that the transaction below can add the
		// fragment into it.
		layout.setId(R.id.fragment_parent);
		setContentView(layout);
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		DeviceListInShopFragment fragment = new DeviceListInShopFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("SHOP_ID", shopID);
		fragment.setArguments(bundle);
		fragment.setTitle("请选择设备");
		transaction.add(R.id.fragment_parent, fragment);
		transaction.commit();
	}

    @Override
    public void onResult(Object result) {

    }
}
