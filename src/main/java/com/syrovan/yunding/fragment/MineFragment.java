/*
 * Shows the user's profile summary and a set of entries that each open another activity.
 * onCreateView inflates the layout and makes this fragment the click listener of every entry.
 * onResume reloads the avatar and name from DataManager's user info each time the screen comes
 * back, and onClick starts the matching activity, with several entries first checking a
 * permission. onActivityResult passes results on to the share component's sign-in handler for the
 * request code.
 */
package com.syrovan.yunding.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrovan.yunding.BasicFragment;
import com.syrovan.yunding.R;
import com.syrovan.yunding.activity.AddShopActivity;
import com.syrovan.yunding.activity.CheckinActivity;
import com.syrovan.yunding.activity.DownloadManagertActivity;
import com.syrovan.yunding.activity.HistoryShopListActivity;
import com.syrovan.yunding.activity.PatrolReportActivity;
import com.syrovan.yunding.activity.PatrolTaskActivity;
import com.syrovan.yunding.activity.SettingActivity;
import com.syrovan.yunding.activity.UserInfoActivity;
import com.syrovan.yunding.activity.bind.BindDevActivity;
import com.syrovan.yunding.model.DataManager;
import com.syrovan.yunding.image.ToastUtil;
import com.syrovan.yunding.wegit.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.UMSocialService;

/*
 * 我的
 * */

public class MineFragment extends BasicFragment implements View.OnClickListener{

	/**
	 * Obtained from the share service factory under the given descriptor when the fragment object
	 * is constructed.
	 */
	UMSocialService shareService = com.umeng.socialize.controller.UMServiceFactory
            .getUMSocialService("com.umeng.share");
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Inflated with no parent, so the root's own layout attributes are not resolved against a
		// container.
		rootView = inflater.inflate(R.layout.fragment_mine, null);
		
		findViewById(R.id.ll_head).setOnClickListener(this);
		findViewById(R.id.ll_checkin).setOnClickListener(this);
		findViewById(R.id.ll_task).setOnClickListener(this);
		findViewById(R.id.ll_report).setOnClickListener(this);
		findViewById(R.id.ll_history).setOnClickListener(this);
		findViewById(R.id.ll_addshop).setOnClickListener(this);
		findViewById(R.id.ll_adddev).setOnClickListener(this);
		findViewById(R.id.ll_setting).setOnClickListener(this);
		findViewById(R.id.ll_downloadmanager).setOnClickListener(this);
		
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Avatar and name are read again on every resume, so changes to the user info made
		// elsewhere appear on return. A null or empty avatar URI, or a failed load, shows
		// header_default.
		CircleImageView circleImageView = (CircleImageView)findViewById(R.id.civ_head);
		ImageLoader.getInstance().displayImage(DataManager.getInstance().userInfo.Avatar, 
				circleImageView, new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.header_default)
				.showImageOnFail(R.drawable.header_default).build());
		
		// TextUtils.isEmpty covers both null and empty nicknames; either one gets the placeholder
		// prompt instead.
		if (TextUtils.isEmpty(DataManager.getInstance().userInfo.NickName)) {
			((TextView) findViewById(R.id.tv_name)).setText("您还没有添加姓名");
		}
		else{
			((TextView) findViewById(R.id.tv_name)).setText(DataManager.getInstance().userInfo.NickName);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_head:
			startActivity(new Intent(getActivity(),UserInfoActivity.class));
			break;
		case R.id.ll_checkin:
			startActivity(new Intent(getActivity(),CheckinActivity.class));
			break;
		case R.id.ll_task:
			// Patrol tasks need Mod_ShopPatrol and reports need Mod_ShopReport. Without the power
			// a toast appears and the method returns before starting anything.
			if (!DataManager.getInstance().hasPower(DataManager.PowerType.Mod_ShopPatrol)) {
				ToastUtil.show("你没有权限");
				return;
			}
			startActivity(new Intent(getActivity(),PatrolTaskActivity.class));
			break;
		case R.id.ll_report:
			if (!DataManager.getInstance().hasPower(DataManager.PowerType.Mod_ShopReport)) {
				ToastUtil.show("你没有权限");
				return;
			}
			startActivity(new Intent(getActivity(),PatrolReportActivity.class));
			break;
		case R.id.ll_downloadmanager:
			// 下载管理
			startActivity(new Intent(getActivity(),DownloadManagertActivity.class));
			break;
		case R.id.ll_history:
			startActivity(new Intent(getActivity(),HistoryShopListActivity.class));
			break;
		case R.id.ll_addshop:
			// Adding a shop and binding a device share the same Mod_DeviceManage check.
			if (!DataManager.getInstance().hasPower(DataManager.PowerType.Mod_DeviceManage)) {
				ToastUtil.show("你没有权限");
				return;
			}
			startActivity(new Intent(getActivity(),AddShopActivity.class));
			break;
		case R.id.ll_adddev:
			if (!DataManager.getInstance().hasPower(DataManager.PowerType.Mod_DeviceManage)) {
				ToastUtil.show("你没有权限");
				return;
			}
			startActivity(new Intent(getActivity(),BindDevActivity.class));
			break;
		case R.id.ll_setting:
			startActivity(new Intent(getActivity(),SettingActivity.class));
			
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 将结果交给分享组件中对应的授权处理器
			com.umeng.socialize.sso.UMSsoHandler ssoHandler = SocializeConfig
					.getSocializeConfig().getSsoHandler(requestCode);
	        // getSsoHandler gives null for request codes that no sign-in handler claims. Those
	        // results stop here, after the superclass has seen them.
	        if(ssoHandler != null){
	           ssoHandler.authorizeCallBack(requestCode, resultCode, data);
	        }
	}
}
