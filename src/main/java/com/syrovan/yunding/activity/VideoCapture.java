/*
 * Runs a camera preview on its own handler thread and recycles a fixed pool of NV21 frame buffers.
 * The constructor starts VideoCaptureThread, waits on a latch until that thread's handler exists,
 * and then registers itself on the SurfaceView's holder. surfaceCreated posts an openCamera to
 * that thread. surfaceDestroyed calls release, which blocks until ReleaseCameraTask has freed the
 * camera. Each delivered frame goes back to the camera through FrameDeliveryTask.
 */
package com.syrovan.yunding.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@SuppressLint({ "NewApi" })
public class VideoCapture implements Camera.PreviewCallback,
		SurfaceHolder.Callback {
	private static final String TAG = "VideoCapture";

	SurfaceHolder surfaceHolder;

	public Camera camera;

	final HandlerThread previewThread;

	public Handler handler;

	SurfaceView surfaceView;

	int cameraIndex = 0;

	// When at least two cameras exist, true makes openCamera use index 1 and false uses index 0.
	boolean frontEnabled = true;

	CountDownLatch latch;

	Activity activity;

	// Tag placed on frame-return posts so they can all be removed together without touching other
	// queued tasks.
	private final Object frameToken = new Object();
	public int previewWidth = 1092;

	public int previewHeight = 1080;

	public int minFps = 10;
	public int maxFps = 30;

	// Opens camera id 0 when front is true and id 1 otherwise, reads its preview sizes, and
	// releases it. Camera.open throws if that camera is already in use.
	public static List<Camera.Size> listPreviewSizes(boolean front) {
		int id;
		if (front)
			id = 0;
		else {
			id = 1;
		}
		Camera camera = Camera.open(id);
		List<Camera.Size> supportedPreviewSizes = camera.getParameters()
				.getSupportedPreviewSizes();
		camera.release();
		return supportedPreviewSizes;
	}

	public static List<int[]> listPreviewFpsRanges(boolean front) {
		int id;
		if (front)
			id = 0;
		else {
			id = 1;
		}
		Camera camera = Camera.open(id);
		List<int[]> supportedPreviewFpsRange = camera.getParameters()
				.getSupportedPreviewFpsRange();
		camera.release();
		return supportedPreviewFpsRange;
	}

	// Logs every supported size, then returns the first size whose height matches, or null if none
	// does. For example, height 720 with the list 1280x720, 960x720 returns 1280x720.
	public static Camera.Size findSizeByHeight(int height, boolean front) {
		List list = listPreviewSizes(front);
		Iterator iterator = list.iterator();
		while (iterator.hasNext()) {
			Camera.Size size = (Camera.Size) iterator.next();
			Log.e("getSupportedPictureSizes", size.width + " --->"
					+ size.height);
		}

		iterator = list.iterator();

		Camera.Size size = null;
		Camera.Size candidate = null;
		while (iterator.hasNext()) {
			candidate = (Camera.Size) iterator.next();

			Log.e("getSupportedPictureSizes", candidate.width + " --->" + candidate.height);
			if (candidate.height == height) {
				size = candidate;
				break;
			}
		}

		return size;
	}

	// Logs all supported ranges and returns the first one as {min, max}, or null when the list is
	// empty.
	public static int[] getFirstFpsRange(int height, boolean front) {
		List list = listPreviewFpsRanges(front);
		Iterator iterator = list.iterator();
		while (iterator.hasNext()) {
			int[] rate = (int[]) iterator.next();
			Log.e("getSupportedPreviewFpsRange", rate[0] + " --->" + rate[1]);
		}

		iterator = list.iterator();
		if (iterator.hasNext()) {
			return ((int[]) iterator.next());
		}
		return null;
	}

	static {
		String[] libraries = { "ia" };

		for (int i = 0; i < libraries.length; i++)
			try {
				System.loadLibrary(libraries[i]);
			} catch (UnsatisfiedLinkError e) {
				Log.e(TAG,
						"Couldn't load lib: " + libraries[i] + " - "
								+ e.getMessage());
			}
	}

	public VideoCapture(Activity activity, SurfaceView surfaceView,
			Camera.Size size, int[] rate, boolean front) {
		this.activity = activity;
		this.surfaceView = surfaceView;
		this.previewWidth = size.width;
		this.previewHeight = size.height;
		this.minFps = rate[0];
		this.maxFps = rate[1];
		// The negation keeps openCamera on the index the static helpers queried. front true means
		// id 0 there, and with two or more cameras it also means index 0 here.
		this.frontEnabled = !front;

		Process.setThreadPriority(-20);
		this.latch = new CountDownLatch(1);
		this.previewThread = new VideoCaptureThread(this,
				"com.hm.wokan.media.VideoCapture");

		this.previewThread.start();
		// Wait until the preview thread has created its handler
		try {
			this.latch.await();
		} catch (InterruptedException e) {
		}
		bindSurface();
	}

	@SuppressLint("SdCardPath")
	private void bindSurface() {
		this.surfaceHolder = this.surfaceView.getHolder();
		// Push buffers are needed by older Android versions for camera preview.
		this.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		this.surfaceHolder.addCallback(this);
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// Posted with frameToken so cancelPending and release can drop queued returns; an
		// uptime of 0 is already past, so it runs next in line.
		handler.postAtTime(new FrameDeliveryTask(this, data), frameToken, 0);
		System.gc();
	}

	// Without this return, the ten buffers from openCamera run out and later preview frames are
	// dropped.
	void returnBuffer(byte[] data) {
		camera.addCallbackBuffer(data);
		System.gc();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		surfaceHolder = holder;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceHolder = holder;
		restartPreview();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		release();
	}

	// Reached through RestartPreviewTask and SwitchCameraTask, both posted to the handler, so the
	// camera is opened on the capture thread and its preview callbacks arrive there. Any failure
	// is logged and rethrown as a RuntimeException.
	final void openCamera() {
		try {
			if (camera != null) {
				camera.setPreviewCallback(null);
				camera.stopPreview();
				camera.release();
				camera = null;
			}

			int index = 0;
			// With no camera, index 0 is still tried, and the failed open goes to the catch below.
			if (Camera.getNumberOfCameras() <= 0) {
				Log.e(TAG, "no camera");
				index = 0;
			} else if (Camera.getNumberOfCameras() == 1) {
				index = 0;
			} else if (frontEnabled) {
				index = 1;
			} else
				index = 0;

			camera = Camera.open(index);
			cameraIndex = index;

			camera.setPreviewDisplay(surfaceHolder);

			Camera.Parameters parameters = camera.getParameters();
			parameters.setPreviewSize(previewWidth, previewHeight);

			Camera.CameraInfo info = new Camera.CameraInfo();
			Camera.getCameraInfo(cameraIndex, info);

			camera.setDisplayOrientation(90);

			parameters.setPreviewFormat(ImageFormat.NV21);
			camera.setParameters(parameters);
			camera.startPreview();
			camera.cancelAutoFocus();
			// One NV21 frame takes width * height * 3 / 2 bytes
			int bufSize = previewWidth * previewHeight * 3 / 2;
			// For example, 640x480 gives 460800 bytes per buffer, or about 4.6 MB for all ten.
			for (int i = 0; i < 10; i++) {
				camera.addCallbackBuffer(new byte[bufSize]);
			}
			camera.setPreviewCallbackWithBuffer(this);
		} catch (Exception e) {
			Log.e(
					TAG,
					"startPreview e:"
							+ (e == null ? "null" : e.getMessage()));
			throw new RuntimeException(e);
		}
	}

	public void switchCamera() {
		handler.post(new SwitchCameraTask(this));
	}

	public boolean getFrontEnabled() {
		return frontEnabled;
	}

	public void setFrontEnabled(boolean front) {
		frontEnabled = front;
	}

	// Drops queued frame-return tasks, which carry frameToken.
	public void cancelPending() {
		handler.removeCallbacksAndMessages(frameToken);
	}

	public void restartPreview() {
		if (this.handler != null)
			this.handler.post(new RestartPreviewTask(this));
	}

	// Blocks the caller until the capture thread has run ReleaseCameraTask. Queued frame returns
	// are removed first so none reach the camera after it is freed, and postAtFrontOfQueue puts
	// the release ahead of any other pending work.
	public void release() {
		if (this.handler != null) {
			// A new latch is needed because the constructor's latch is already at zero.
			this.latch = new CountDownLatch(1);
			this.handler.removeCallbacksAndMessages(frameToken);
			this.handler.postAtFrontOfQueue(new ReleaseCameraTask(this));
			try {
				this.latch.await();
			} catch (InterruptedException e) {
			}
		}
	}
}
