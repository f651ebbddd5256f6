/*
 * Shop detail screen: resolves the shop from the SHOP_ID extra through DataManager and fills in
 * what is known locally, namely the parent area name, the shop name and the icon. It then starts a
 * ShopInfoLoader, given this activity, on a background thread and shows the waiting view. The
 * other text views are looked up here but not filled in this class. Taps on the phone field go to
 * ShopInfoCallListener.
 */
package com.syrovan.yunding.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syrovan.yunding.BasicActivity;
import com.syrovan.yunding.R;
import com.syrovan.yunding.model.DataManager;
import com.syrovan.yunding.model.GroupInfo;
import com.syrovan.yunding.model.GroupInfoDetail;
import com.syrovan.yunding.wegit.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 门店详情
 */
public class ShopInfoActivity extends BasicActivity implements View.OnClickListener {
	CircleImageView headImage;
	TextView groupText;
	TextView noText;
	TextView nameText;
	TextView typeText;
	TextView telText;
	TextView addressText;
	TextView timeText;
	TextView areaText;

	GroupInfo groupInfo;
	GroupInfoDetail groupInfoDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 0 is the default for a missing extra; it and an ID that DataManager cannot find both
		// close the screen before any layout is set.
		int id = getIntent().getIntExtra("SHOP_ID", 0);
		if (id == 0) {
			finish();
			return;
		}
		groupInfo = DataManager.getInstance().findGroupByID(id);
		if (groupInfo == null) {
			finish();
			return;
		}

		setContentView(R.layout.activity_shopinfo);

		headImage = (CircleImageView) findViewById(R.id.civ_head);
		groupText = (TextView) findViewById(R.id.tv_group);
		noText = (TextView) findViewById(R.id.et_no);
		nameText = (TextView) findViewById(R.id.et_name);
		typeText = (TextView) findViewById(R.id.et_type);
		telText = (TextView) findViewById(R.id.et_tel);
		addressText = (TextView) findViewById(R.id.et_addr);
		timeText = (TextView) findViewById(R.id.et_time);
		areaText = (TextView) findViewById(R.id.et_area);

		GroupInfo parentGroup = DataManager.getInstance().findGroupByID(groupInfo.ParentID);
		// A shop whose ParentID matches no group shows the fixed no-area text instead of a parent
		// name.
		groupText.setText(parentGroup != null ? parentGroup.Name : "无区域");
		nameText.setText(groupInfo.Name);
		ImageLoader.getInstance().displayImage(groupInfo.ShopIcon, headImage);
		
		new Thread(new ShopInfoLoader(this)).start();
		// The thread is started before the waiting view is shown; the loader receives this
		// activity and is the only work left after onCreate.
		showWaiteView();
		
		telText.setOnClickListener(new ShopInfoCallListener(this));
	}

	@Override
	public void onClick(View v) {
	}

}
