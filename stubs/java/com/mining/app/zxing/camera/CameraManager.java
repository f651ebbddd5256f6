/* Stand-in for the scanner's camera manager: one process-wide camera (android.hardware.Camera)
 * showing its preview on the scanner's surface and handing single preview frames (NV21, preview
 * size) to a handler on request. Not the vendor's code. */
package com.mining.app.zxing.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CameraManager {
    private static CameraManager cameraManager;
    private Camera camera;
    private Camera.Size previewSize;
    private boolean previewing;
    private Handler frameHandler;
    private int frameMessage;

    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            Handler target = frameHandler;
            frameHandler = null;
            if (target != null && data != null) {
                target.obtainMessage(frameMessage, previewSize.width, previewSize.height, data).sendToTarget();
            }
        }
    };

    /** Creates the manager once; the context is not needed by the stand-in. */
    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager();
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            camera.setPreviewDisplay(holder);
            // The preview size is whatever the camera already uses, unlike zxing's classic
            // CameraManager, whose openDriver first sets the preview size and other parameters to
            // fit the screen.
            previewSize = camera.getParameters().getPreviewSize();
        }
    }

    public void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        frameHandler = null;
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /** The next preview frame goes to handler as message what (arg1 width, arg2 height, obj data). */
    public void requestPreviewFrame(Handler handler, int what) {
        if (camera != null && previewing) {
            frameHandler = handler;
            frameMessage = what;
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }
}
