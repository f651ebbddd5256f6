/*
 * Displays the shop list fragment in a code-built container under a selection title. No listener
 * is set on the fragment and onResult is empty, so this activity takes no action on picks.
 */
package com.syrovan.yunding.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.RelativeLayout;

import com.syrovan.yunding.BasicFragment;
import com.syrovan.yunding.BasicFragmentActivity;
import com.syrovan.yunding.R;
import com.syrovan.yunding.fragment.ShopListFragment;

public class ShopListActivity extends BasicFragmentActivity implements BasicFragment.Listener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		RelativeLayout fragmentParent = new RelativeLayout(this);
		fragmentParent.setId(R.id.fragment_parent);
		setContentView(fragmentParent);

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

		ShopListFragment fragment = new ShopListFragment();

		fragment.setTitle("请选择门店");
		ft.add(R.id.fragment_parent, fragment);

		ft.commit();
	}

    @Override
    public void onResult(Object result) {
    }
}
