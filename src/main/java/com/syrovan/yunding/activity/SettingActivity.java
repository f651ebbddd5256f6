/*
 * Settings screen: every row and the logout button share one onClick dispatcher, which opens
 * sub-screens, opens the push audio setting or logs out. The version label and the push checkbox
 * are filled from the app string and PushManager state. onActivityResult hands successful results
 * to PushManager.handleResult.
 */
package com.syrovan.yunding.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.syrovan.yunding.ActivityStack;
import com.syrovan.yunding.BasicActivity;
import com.syrovan.yunding.R;
import com.syrovan.yunding.image.PreferenceUtil;
import com.syrovan.yunding.model.DataManager;
import com.syrovan.yunding.model.DownloadManager;
import com.syrovan.yunding.push.PushManager;

public class SettingActivity extends BasicActivity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		findViewById(R.id.ll_push_audio).setOnClickListener(this);
		findViewById(R.id.ll_reset_pwd).setOnClickListener(this);
		findViewById(R.id.ll_about).setOnClickListener(this);
		findViewById(R.id.ll_comment).setOnClickListener(this);
		findViewById(R.id.ll_showguid).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_version)).setText("Android V" + getString(R.string.app_vesion));
		((CheckBox) findViewById(R.id.cb_push)).setChecked(PushManager.isPushEnabled());
		((CheckBox) findViewById(R.id.cb_push)).setOnCheckedChangeListener(new PushToggleListener(SettingActivity.this));
		findViewById(R.id.btn_logout).setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_push_audio:
				PushManager.openPushAudio(SettingActivity.this);
				break;
			case R.id.ll_reset_pwd:
				startActivity(new Intent(SettingActivity.this, ResetPwdActivity.class));
				break;
			case R.id.ll_showguid:
				startActivity(new Intent(SettingActivity.this, GuidActivity.class));
				break;
			case R.id.ll_about:
				startActivity(new Intent(SettingActivity.this, AboutActivity.class));
				break;
			case R.id.ll_comment:
				startActivity(new Intent(SettingActivity.this, CommentActivity.class));
				break;
			case R.id.btn_logout:
				// 退出登录
				EMChatManager.getInstance().logout();
				PushManager.logout();
				PreferenceUtil.put(LoginActivity.KEY_PASS, "");
				
				startActivity(new Intent(SettingActivity.this, LoginActivity.class));
				// 清除全局未读信息
				DataManager.getInstance().mUnreadCount.AlarmCount = 0;
				// The five unread counters on the shared DataManager are zeroed one by one. After
				// that every activity in ActivityStack is finished, the cached data is cleared and
				// all downloads are removed.
				DataManager.getInstance().mUnreadCount.NoticeCount = 0;
				DataManager.getInstance().mUnreadCount.SystemMessageCount = 0;
				DataManager.getInstance().mUnreadCount.PatrolTaskCount = 0;
				DataManager.getInstance().mUnreadCount.PatrolReportCount = 0;
				ActivityStack.finishAll();
				DataManager.getInstance().clearData();
				DownloadManager.getInstance().removeAllDownLoad();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are dropped here; the request code is passed through
		// unchanged.
		if(resultCode == RESULT_OK) {
			PushManager.handleResult(requestCode, resultCode, data);
		}
	}
}
