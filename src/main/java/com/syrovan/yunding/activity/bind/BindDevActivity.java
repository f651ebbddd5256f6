/*
 * Entry screen for adding a camera by audio, barcode or typed SN. Without a shop id, it opens the
 * shop picker first. Each method screen receives the shop id and is started for a result, and
 * onActivityResult closes this screen for every result. It passes RESULT_OK on only when a method
 * screen returns OK.
 */
package com.syrovan.yunding.activity.bind;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.syrovan.yunding.BasicActivity;
import com.syrovan.yunding.R;
import com.syrovan.yunding.activity.SelectShopActivity;

/**
 * 绑定设备(统一入口)
 * 
 */
public class BindDevActivity extends BasicActivity implements View.OnClickListener{
	int shopId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		shopId = getIntent().getIntExtra(
				"SHOP_ID", 0);
		
		//未选择店铺：选择店铺
		if (shopId==0) {
			Intent intent = new Intent(this, SelectShopActivity.class);
			intent.putExtra("JUST_SELECT_SHOP", true);
			startActivityForResult(intent, 9999);
		}
		
		//布局文件：绑定设备
		setContentView(R.layout.activity_bind);
		
		//跳转到音频绑定、二维码绑定、手动绑定
		findViewById(R.id.ib_bind_audio).setOnClickListener(this);
		findViewById(R.id.ib_bind_by_barcode).setOnClickListener(this);
		findViewById(R.id.ib_bind_by_sn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ib_bind_audio:{
			//wifi验证
			ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// Audio binding needs Wi-Fi, so without a connection only a toast is shown; with one,
			// the Wi-Fi form opens first.
			boolean wifiConnected = (info != null) && info.isConnected();
			if(wifiConnected){
				//wifi连接，方向 配置wifi页面
				Intent intent = new Intent(this, WifiConfActivity.class);
				intent.putExtra("SHOP_ID", shopId); // 必要数据
				startActivityForResult(intent, 1);
			}else{
				Toast.makeText(this, "请先连接WiFi", Toast.LENGTH_SHORT).show();
			}
		}
		break;
		//跳转到：二维码绑定
		case R.id.ib_bind_by_barcode:{
			startActivityForResult(
					new Intent(this, BindByBarcodeActivity.class)
							.putExtra("SHOP_ID", shopId), // 必要数据
					2);
		}
		break;
		//跳转到：手动绑定
		case R.id.ib_bind_by_sn:{
			startActivityForResult(
					new Intent(this, BindBySNActivity.class)
							.putExtra("SHOP_ID", shopId), // 必要数据
					3);
		}
		break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes 1, 2 and 3 are treated the same; any result that is not OK, including a
		// cancelled shop pick, closes this screen.
		if(resultCode == RESULT_OK) {
			if(requestCode == 9999) {
				// 选择店铺返回
				shopId = data.getIntExtra("SHOP_ID", 0);

				// A picker that returns OK without a shop id also closes the screen.
				if (shopId==0) {
					finish();
				}
			} else {
				// 保存成功
				setResult(RESULT_OK);
				finish();
			}
		} else {
			// 取消保存
			finish();
		}
	}
}
