/*
 * Adds a camera to a shop by audio: it plays the send_audio sound, starts native audio binding
 * with the wifiInfo extra, searches the local network and registers a camera it finds. When the
 * sound finishes loading, the bottom button is enabled; its first press (RestartClickListener)
 * starts audio binding, the LAN search and the 25 s retry timer, and startLanSearch also starts
 * the 60 s timeout. LanSearchCallbackImpl passes valid devices to onDeviceFound, which posts a
 * bind task for the first one. Results come back through BindResultPoster to showAddSuccess or
 * onAddFailed, and a failure moves on to the next device found. The helper classes share this
 * activity's package-private fields, and state decides what the button and the back key do.
 */
package com.syrovan.yunding.activity.bind;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrovan.api.HMDefines;
import com.syrovan.api.HMJniInterface;
import com.syrovan.yunding.BasicActivity;
import com.syrovan.yunding.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 音频绑定设备
 * 
 */
@SuppressLint("HandlerLeak")
public class BindByAudioActivity extends BasicActivity{
	/**
	 * States of the screen; RestartClickListener and TimeoutCountDownTimer read and set them too.
	 */
	static final int STATE_EXIT = 0;
	static final int STATE_IDLE = 1;
	static final int STATE_BINDING = 2;
	static final int STATE_DONE = 3;
	static final int STATE_TIMEOUT = 4;
	
	/**
	 * 店铺id
	 */
	int shopId;
	/**
	 * 局域网搜索
	 */
	int lanSearchId;
	
	/**
	 * Holds the exit confirmation built by showExitDialog so that onDestroy can dismiss it if it
	 * is still showing.
	 */
	Dialog alertDialog;
	
	final HMJniInterface jniInterface = new HMJniInterface();

	RelativeLayout sendAudioLayout = null;
	private LinearLayout bindSuccessLayout = null;
	LinearLayout bottomButtonLayout = null;
	LinearLayout bindFailLayout = null;
	Button restartButton = null;
	Button barcodeButton = null;
	TextView introText1 = null;
	TextView introText2 = null;
	TextView introText3 = null;
	
	/**
	 * True while native audio binding runs; every stopBindByAudio call checks it and clears it, so
	 * success, the retry timer, the timeout and destroy stop the binding only once between them.
	 */
	boolean bindStarted = false;
	
	private String wifiInfo = "";
	/**
	 * Index in foundDevices of the device being bound; tryNextDevice advances it after each failed
	 * attempt.
	 */
	private int devicePosition = 0;
	/**
	 * 是否正在处理
	 */
	Boolean processing = false;
	private WifiAdmin wifiAdmin = null;
	int state = STATE_EXIT;
	/**
	 * The device the bind tasks read; onDeviceFound sets it for the first device, and
	 * tryNextDevice replaces it with later ones.
	 */
	HMDefines.LanSearchInfo foundDevice = new HMDefines.LanSearchInfo();
	/**
	 * SNs already seen, kept in the same order as foundDevices, so repeated reports of one camera
	 * are dropped and indexes match.
	 */
	private final List<String> foundSns = new ArrayList<String>();
	CountDownTimer retryTimer = null;
	CountDownTimer timeoutTimer = null;
	private AudioManager audioManager = null;
	
	SoundPool soundPool = null;
	//局域网搜索到的设备
	public List<HMDefines.LanSearchInfo> foundDevices = new ArrayList<HMDefines.LanSearchInfo>();
	
	
	/**
	 * 绑定摄像头（音频） onCreate
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_audio);
		//启动该页面的店铺id
		shopId = getIntent().getIntExtra("SHOP_ID", 0);
		// finish() does not return early, so the rest of onCreate still runs with shop id 0 before
		// the screen closes.
		if (shopId == 0) {
			finish();
		}
		
		//子线程
		createThreadAndHandler();
		
		sendAudioLayout = (RelativeLayout)findViewById(R.id.ll_send_audio);
		bindSuccessLayout = (LinearLayout)findViewById(R.id.ll_bind_success);
		bottomButtonLayout = (LinearLayout)findViewById(R.id.ll_bottom_button);
		bindFailLayout = (LinearLayout)findViewById(R.id.ll_bind_fail);
		
		restartButton = (Button)findViewById(R.id.bind_audio_restart);
		barcodeButton = (Button)findViewById(R.id.bind_by_zixing);
		
		introText1 = (TextView)findViewById(R.id.introduction1);
		introText2 = (TextView)findViewById(R.id.introduction2);
		introText3 = (TextView)findViewById(R.id.introduction3);
		
		barcodeButton.setVisibility(View.GONE);
		wifiInfo = getIntent().getStringExtra("wifiInfo");
		
		//音频加载完成前禁用按钮
		restartButton.setEnabled(false);
		
		//WifiAdmin对象
		wifiAdmin = new WifiAdmin(this);
		
		//音频管理器
		audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		
		//调整音量
		int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Sets the music stream to 80% of its maximum with integer division: a maximum of 15 gives
		// 15 * 8 / 10 = 12.
		int currentVolume = maxVolume * 8 / 10;
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
		//加载音频
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 100);
        int soundId = soundPool.load(this, R.raw.send_audio, 1);
        // The button stays disabled until this listener runs; the listener plays the loaded sound
        // and enables the button.
        soundPool.setOnLoadCompleteListener(new SoundLoadCompleteListener(this, soundId));
        
        //倒计时
        retryTimer = new RetryCountDownTimer(this, 25000L, 1000);
        timeoutTimer = new TimeoutCountDownTimer(this, 60000L, 1000);
        
        restartButton.setOnClickListener(new RestartClickListener(this));
        
        barcodeButton.setOnClickListener(new BarcodeClickListener(this));
	}
	
	/**
	 * 是否连接WiFi
	 */
	final boolean isWifiConnected() {
	    // Only the Wi-Fi network type counts; a mobile data connection returns false.
	    ConnectivityManager connection = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo wifinet = connection.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	    return (wifinet != null) && wifinet.isConnected();
	}

	@Override
	protected void onDestroy() {
		if(alertDialog != null){
			alertDialog.dismiss();
		}
		//释放资源
		releaseResources();	
		retryTimer.cancel();
		super.onDestroy();
	}
	
	/**
	 * Cancels both timers, releases the sound pool and stops any native binding and LAN search
	 * still running, using the flags so that nothing is stopped twice.
	 */
	private void releaseResources(){
		retryTimer.cancel();
		timeoutTimer.cancel();
		//释放音频资源
		soundPool.release();
		//停止音频绑定
		if(bindStarted){
			jniInterface.stopBindByAudio();
			bindStarted = false;
		}
		//关闭局域网搜索
		if(lanSearchId != 0){
			jniInterface.closeLanSearch(lanSearchId);
			lanSearchId = 0;
		}
	}
	
	/**
	 * 开始音频绑定
	 */
	final void startAudioBind(){
		// Called again for each retry press; state moves to binding so that the back key asks for
		// confirmation.
		jniInterface.startBindByAudio(wifiInfo);
		state = STATE_BINDING;
		bindStarted = true;
	}
	
	
	/**
	 * 开始局域网搜索设备
	 */
	final void startLanSearch(){
		// The timeout starts even if opening the search fails, so the screen still reaches the
		// timeout state.
		timeoutTimer.start();
		HMDefines.LanSearchParam param = new HMDefines.LanSearchParam();
		// Gives the native search the phone's current address, gateway and mask from WifiAdmin to
		// search the local network.
		param.lanSearchMode = 3;
		param.ipAddress = wifiAdmin.getIpAddress();
		param.gateway = wifiAdmin.getGateway();
		param.mask = wifiAdmin.getNetmask();
		lanSearchId = jniInterface.openLanSearch(param, new LanSearchCallbackImpl(this));
		
		// A positive id means the search opened; only then is it run, and the id is kept for
		// closeLanSearch.
		if (lanSearchId > 0) {
			jniInterface.runLanSearch(lanSearchId);
		}
	}
	
	/**
	 * 局域网搜索到设备
	 */
	final void onDeviceFound(HMDefines.LanSearchInfo info) {
		// Each SN is stored once; a bind starts only when no other bind is running, and devices
		// found during a bind wait in the lists for tryNextDevice.
		if (!foundSns.contains(info.sn)) {
			//存储sn到集合
			foundSns.add(info.sn);
			//存储到集合
			foundDevices.add(info);
			//只绑定第一个sn的
			if (!foundSns.isEmpty() && !processing) {
				foundDevice = info;
				processing = true;
				Log.e("", "Bind lan device, SN:" + foundDevice.sn + ",position"
						+ devicePosition);
				mWorkHandler.post(new AudioBindTask(this));
			}
		}
	}
	
	/**
	 * STATE_IDLE has no case here, so back does nothing in that state; binding and timeout ask for
	 * confirmation first.
	 */
	private void handleBack(){
		switch(state){
		case STATE_EXIT:{
			soundPool.release();
			finish();
			break;
		}
		case STATE_BINDING:{
			showExitDialog();
			break;
		}
		case STATE_DONE:{
			exit();
			break;
		}
		case STATE_TIMEOUT:{
			showExitDialog();
			break;
		}
		}
	}
	
	/**
	 * Returning true for back keeps the default back handling from closing the screen without the
	 * state checks.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK:
			handleBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * The positive and negative buttons are handled by AudioBindExitListener and
	 * AudioBindDismissListener with this activity.
	 */
	public void showExitDialog() {
	    AlertDialog.Builder builder = new AlertDialog.Builder(BindByAudioActivity.this);
	    builder.setTitle("提示");
	    builder.setMessage("正在进行摄像机添加，退出\r\n将不会完成摄像机添加操作");
	    builder.setPositiveButton("确定", new AudioBindExitListener(this));
	    builder.setNegativeButton("取消", new AudioBindDismissListener(this));
	    alertDialog = builder.create();
	    alertDialog.show(); 
	}
	
	/**
	 * With two devices found, a failure on index 0 gives position 1 < 2 and binds the second; a
	 * second failure gives 2, which is not below 2, so nothing is posted and the timeout ends the
	 * attempt.
	 */
	private void tryNextDevice(){
		devicePosition ++;
		if (devicePosition < foundSns.size()) {
			state = STATE_BINDING;
			processing = true;
			foundDevice = foundDevices.get(devicePosition);
			mWorkHandler.post(new BindCheckTask(this));
		}
	}
	
	final void exit(){
		finish();
	}
	
	/**
	 * Stops the search, both timers and audio binding first, so that no timer callback later
	 * switches the screen to the timeout view.
	 */
	final void showAddSuccess(){
		if(lanSearchId != 0){
			jniInterface.closeLanSearch(lanSearchId);
			lanSearchId = 0;
		}
		timeoutTimer.cancel();
		retryTimer.cancel();
		if(bindStarted){
			jniInterface.stopBindByAudio();
			bindStarted = false;
		}
		
		restartButton.setEnabled(true);
		processing = false;
		state = STATE_DONE;
		
		sendAudioLayout.setVisibility(View.GONE);
		bindSuccessLayout.setVisibility(View.VISIBLE);
		restartButton.setVisibility(View.VISIBLE);
		// In STATE_DONE the button's press leads to exit().
		restartButton.setText("确定");
	}
	
	/**
	 * processing is cleared before trying the next device so that onDeviceFound can also start a
	 * bind if no later device exists yet.
	 */
	final void onAddFailed(){
		processing = false;
		tryNextDevice();
	}
	
	/**
	 * Any pause closes the screen, and onDestroy then releases the timers, the sound and the
	 * native work.
	 */
	@Override  
	public void onPause() {  
	    super.onPause();
	    finish();
	}  
}
