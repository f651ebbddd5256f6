/*
 * Handles the bottom button, whose action depends on the activity state. The first press starts
 * audio binding, the LAN search and the retry timer; later presses send the audio again; after
 * success the press exits; after a timeout it restores the sending view and starts over. Each
 * press first disables the button and shows the stronger instructions.
 */
package com.syrovan.yunding.activity.bind;

import android.view.View;
import android.widget.Toast;

class RestartClickListener implements View.OnClickListener{
	final BindByAudioActivity activity;
	
	RestartClickListener(BindByAudioActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		//禁用再试一次按钮
		activity.restartButton.setEnabled(false);
		
		//界面说明强调
		activity.introText1.setText("请确定手机连入wifi网络，并离路由器不超过2米，确定摄像机已接通电源;");
		activity.introText2.setText("若配置音频播放完后摄像机没有播放'开始配置网络'的语音，请点击'再试一次';");
		activity.introText3.setText("摄像机添加需要大约2分钟，请耐心等待，不要离开本页面");
		
		//根据当前状态处理点击
		switch(activity.state){
		case BindByAudioActivity.STATE_EXIT:{
			if(activity.isWifiConnected()){
				activity.startAudioBind();
				activity.startLanSearch();
				activity.retryTimer.start();
			}else{
				Toast.makeText(activity, "未连接WiFi", Toast.LENGTH_SHORT).show();
			}
			break;		
		}
		// Binding again restarts both timers, so the 25 s retry and the 60 s timeout count again
		// from this press.
		case BindByAudioActivity.STATE_BINDING:{
			if(activity.isWifiConnected()){
				activity.startAudioBind();
				activity.timeoutTimer.cancel();
				activity.timeoutTimer.start();
				activity.retryTimer.cancel();
				activity.retryTimer.start();
			}else{
				Toast.makeText(activity, "未连接WiFi", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		case BindByAudioActivity.STATE_DONE:{
			activity.exit();
			break;
		}
		// startLanSearch also starts the timeout again and replaces the old lanSearchId with the
		// new search's id.
		case BindByAudioActivity.STATE_TIMEOUT:{
			activity.state = BindByAudioActivity.STATE_BINDING;
			activity.sendAudioLayout.setVisibility(View.VISIBLE);
			activity.bindFailLayout.setVisibility(View.GONE);
			activity.bottomButtonLayout.setVisibility(View.VISIBLE);
			activity.barcodeButton.setVisibility(View.GONE);
			
			//重新开始音频绑定和局域网搜索
			activity.startAudioBind();
			activity.startLanSearch();
			break;
		}
		}
	}
}
