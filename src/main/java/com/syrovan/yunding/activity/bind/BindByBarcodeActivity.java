/*
 * Scans a QR code with the camera and, for an SN:key code, posts a bind task for the shop. The
 * camera opens in initCamera once a preview surface exists, either at once in onResume or later in
 * surfaceCreated, and that creates the capture handler which delivers results to
 * handleDecodeResult. onPause quits the handler and closes the camera, so each resume reopens it.
 * A decoded code gives a beep (only in normal ringer mode) and a vibration.
 */
package com.syrovan.yunding.activity.bind;

import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.syrovan.yunding.BasicActivity;
import com.syrovan.yunding.R;
import com.mining.app.zxing.view.ViewfinderView;

import java.io.IOException;
import java.util.Vector;

/**
 * 二维码绑定设备
 * 
 */
public class BindByBarcodeActivity extends BasicActivity implements SurfaceHolder.Callback {

	/**
	 * Created only after the camera opens, and set back to null in onPause; getHandler returns it,
	 * so it can be null.
	 */
	private com.mining.app.zxing.decoding.CaptureActivityHandler captureHandler;
	private ViewfinderView viewfinderView;
	/**
	 * Tracks whether the preview surface exists, so that onResume knows whether to open the camera
	 * now or wait for surfaceCreated.
	 */
	private boolean hasSurface;
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private com.mining.app.zxing.decoding.InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private static final float BEEP_VOLUME = 0.10f;
	private boolean vibrate;
	private static final long VIBRATE_MS = 200L;
	int shopId;

	/**
	 * Set as the completion listener of the beep player in initBeepSound.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new BarcodeReplayListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//店铺id
		shopId = getIntent().getIntExtra("SHOP_ID", 0);
		// finish() does not stop onCreate, so the layout and camera setup still run before the
		// screen closes.
		if(shopId == 0){
			finish();
		}
		//二维码界面
		setContentView(R.layout.activity_capture);
		//初始化 相机
		com.mining.app.zxing.camera.CameraManager.init(getApplication());
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		hasSurface = false;
		inactivityTimer = new com.mining.app.zxing.decoding.InactivityTimer(this);
		createThreadAndHandler();
	}

	@Override
	public void onResume() {
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			// The activity was paused but not stopped, so the surface still
			// exists. Therefore
			// surfaceCreated() won't be called, so init the camera here.
			initCamera(surfaceHolder);
		} else {
			// Install the callback and wait for surfaceCreated() to init the
			// camera.
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;
		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Silent and vibrate ringer modes turn off the beep, but vibration stays on.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		// The decode handler is stopped before the camera driver closes, so decoding does not
		// continue on a closed camera.
		if (captureHandler != null) {
			captureHandler.quitSynchronously();
			captureHandler = null;
		}
		com.mining.app.zxing.camera.CameraManager.get().closeDriver();
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		super.onDestroy();
	}

	/**
	 * Handler scan result
	 */
	public void handleDecodeResult(Result result, Bitmap barcode) {
		inactivityTimer.onActivity();
		//vibrate and play sound
		playBeepAndVibrate();
		String resultString = result.getText();
		// An empty result only shows a toast; the preview is not restarted on this path.
		if (resultString.equals("")) {
			Toast.makeText(this, "扫描失败!", Toast.LENGTH_SHORT).show();
		}else {
			// Split on every colon: a 13-character SN, one colon and a 10-character key give two
			// parts and are accepted; a key that contains a colon gives three parts and is
			// rejected.
			String[] strings = resultString.split(":");
			//正确的二维码：SN：密码
			if(strings.length == 2 && strings[0] != null && strings[1] != null && strings[0].length() == 13 && strings[1].length() == 10){
				mWorkHandler.post(new BarcodeBindTask(this,strings));
			}else{
				Toast.makeText(this, "错误的二维码格式", Toast.LENGTH_SHORT).show();
				// Restarting the preview lets the user scan another code after a bad one.
				captureHandler.sendEmptyMessage(R.id.restart_preview);
			}
		}
	}

	/**
	 * If the camera fails to open, the method returns without a handler, so no decoding happens
	 * until a later resume opens it.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			com.mining.app.zxing.camera.CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		if (captureHandler == null) {
			captureHandler = new com.mining.app.zxing.decoding.CaptureActivityHandler(this, decodeFormats,
					characterSet);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The flag keeps a repeated callback from opening the camera twice.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return captureHandler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	/**
	 * The player is created once and reused; if the beep resource cannot be loaded, it is released
	 * and left null, so playBeepAndVibrate skips the sound.
	 */
	private void initBeepSound() {
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				// The descriptor is closed right after the data source is set from its offset and
				// length.
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
	}

	private void playBeepAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			// Vibrates once for VIBRATE_MS, 200 ms.
			vibrator.vibrate(VIBRATE_MS);
		}
	}
}
