package com.syrovan.yunding.activity.bind;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.syrovan.yunding.BasicActivity;
import com.syrovan.yunding.R;
import com.syrovan.yunding.activity.SelectShopActivity;

/**
 * 序列号手工录入绑定设备
 * 
 */
public class BindBySNActivity extends BasicActivity{
	
	EditText snEdit;
	EditText keyEdit;
	EditText nameEdit;
	int shopId;
	
	/**
	 * 手动输入摄像机的sn（onCreat）
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adddev);

		shopId = getIntent().getIntExtra("SHOP_ID", 0);
		// Without a shop id, the shop picker opens in select-only mode under request code 9999;
		// onActivityResult takes the chosen shop. The form is still set up.
		if (shopId==0) {
			Intent intent = new Intent(this, SelectShopActivity.class);
			intent.putExtra("JUST_SELECT_SHOP", true);
			startActivityForResult(intent, 9999);
		}
		
		snEdit = (EditText)findViewById(R.id.et_sn);
		keyEdit = (EditText)findViewById(R.id.et_key);
		nameEdit = (EditText)findViewById(R.id.et_name);
		
		//wifi按钮
		findViewById(R.id.btn_wifi).setOnClickListener(new BindBySNWifiClickListener(this));
		//二维码按钮
		findViewById(R.id.iv_barcode).setOnClickListener(new BindBySNBarcodeClickListener(this));
		//确定按钮：提交
		findViewById(R.id.btn_commit).setOnClickListener(new BindBySNSubmitListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 选择店铺返回; without a shop, as in BindDevActivity, the screen closes
		if (requestCode == 9999) {
			shopId = resultCode == RESULT_OK ? data.getIntExtra("SHOP_ID", 0) : 0;
			if (shopId == 0) {
				finish();
			}
		}
	}
}
