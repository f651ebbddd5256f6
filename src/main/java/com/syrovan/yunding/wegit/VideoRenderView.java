/*
 * Displays video through a native OpenGL ES 2.0 renderer and lets the user zoom and pan the
 * picture with gestures. The constructor creates a native handle and a renderer whose callbacks
 * forward surface setup, resizing and drawing to native methods on the GL thread. Touches go to a
 * GestureRecognizer that calls back into this view. Pinch, double-tap and scroll change a
 * MatrixManager, and the new matrix is pushed to native code before a frame is requested. The
 * manager exists only after the first surface size change, and only while transform mode is on.
 * Taps and unzoomed flings are passed on to an optional EventListener.
 */
package com.syrovan.yunding.wegit;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class VideoRenderView extends GLSurfaceView implements GestureRecognizer.Listener {

	/**
	 * Handle returned by the native create(); it stays 0 until init runs.
	 */
	private long nativeVideoRender = 0;
	private boolean isTransformMode = true;
	private PlayRenderer playRenderer = null;
    /**
     * Only read and written in onDrawFrame, so it is confined to the GL thread.
     */
    private boolean isFirstIn = true;

    //手势识别器
    private GestureRecognizer mGestureRecognizer;

    //视图事件监听器
    private EventListener mEventListener;
    //矩阵变换管理器
    private MatrixManager mMatrixManager = null;
	
    public VideoRenderView(Context context) {
        this(context, null);
    }

    public VideoRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    private void init() {
    	nativeVideoRender = create();
    	// Must precede setRenderer, because GLSurfaceView accepts the client version only before a
    	// renderer is set.
    	this.setEGLContextClientVersion(2);
    	playRenderer = new PlayRenderer();
    	this.setRenderer(playRenderer);
        this.mGestureRecognizer = new GestureRecognizer(getContext(), this);

    }

    @Override
    protected void finalize() throws Throwable {
    	// dispose is the native counterpart of the create call made in init.
    	this.dispose();
        super.finalize();
    }
    
    public long getNativeVideoRender() {
    	return this.nativeVideoRender;
    }
    
    /**
     * 重写自定义的分发方法，画面已缩放时请求父级控件不拦截TouchEvent
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While zoomed, parents such as pagers are stopped from stealing moves, so a drag pans the
        // picture instead of scrolling the container.
        if (this.mMatrixManager != null && this.mMatrixManager.isZoomed())
        {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 重写自定义的TouchEvent处理，交给手势识别器处理GLSurfaceView的TouchEvent
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.mMatrixManager != null && this.mMatrixManager.isZoomed())
        {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        mGestureRecognizer.onTouchEvent(event);
        // Always consumes the event so the recognizer keeps receiving the rest of each gesture.
        return true;
    }
    

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        super.surfaceDestroyed(holder);
        // Native GL teardown runs after GLSurfaceView's own surface handling.
        gLUninit();
    }
    
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
        // Runs the standard click path first, so click listeners still fire alongside the
        // EventListener.
        performClick();
        if(this.mEventListener != null){
        	this.mEventListener.onSingleTapUp(this, e);
        }
		return false;
	}

	@Override
	public boolean onDoubleTap(float x, float y) {
        boolean ret = false;
        // Example: if unzoomed, a double tap resets and then scales 2x about the tap point; if
        // zoomed, it only resets to the full view.
        if (this.mMatrixManager!= null && this.isTransformMode)
        {
            if (this.mMatrixManager.isZoomed())
            {
                this.mMatrixManager.reset();
            }
            else
            {
                this.mMatrixManager.reset();
                this.mMatrixManager.scale(2.0f, 2.0f, x, y);
            }
            setGLTransformMatrix();
            ret = true;
        }
		return ret;
	}

	@Override
	public boolean onScroll(float distanceX, float distanceY, float x, float y) {
        boolean ret = false;
        if(this.mMatrixManager != null){
            if(this.isTransformMode){
                if(this.mMatrixManager.isZoomed()){
                    //移动
                    this.mMatrixManager.translate(-distanceX, -distanceY);
                    setGLTransformMatrix();
                    ret = true;
                }
                else
                {
                    Log.d("onScroll"," no scale，so you cannot scroll……");
                }
            }
        }
		return ret;
	}


    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        boolean ret = false;
        // A fling while zoomed is ignored so that it does not fight panning; otherwise it is
        // reported as handled even with no listener set.
        if(this.mMatrixManager != null && this.mMatrixManager.isZoomed()){
            Log.d("OnFling","zoomed,so you cannot on fling……");
        }
        else
        {
        	if(this.mEventListener != null)
            {
            	this.mEventListener.onFling(this, e1, e2, velocityX, velocityY);
            }
        	ret = true;
        }
        return ret;
    }

    @Override
    public boolean onScaleBegin(float focusX, float focusY) {
        // Accepting every scale start lets the pinch reach onScale, where the manager and mode
        // checks take place.
        return true;
    }

    @Override
    public boolean onScale(float focusX, float focusY,
            float scaleFactor) {
        boolean ret = false;
        if (this.mMatrixManager != null && this.isTransformMode)
        {
            // The factor scales both axes equally about the pinch focus, keeping the aspect ratio.
            this.mMatrixManager.scale(scaleFactor, scaleFactor, focusX, focusY);
            setGLTransformMatrix();
            ret = true;
        }
        return ret;
    }

    @Override
    public void onScaleEnd(){

    }
    
    private void setGLTransformMatrix()
    {
    	// The native call receives the manager's current matrix, so callers must have checked that
    	// the manager is not null.
    	gLResizeMaritx(this.mMatrixManager.getTransformMatrix());
    	this.requestRender();
    }
    
    public boolean isTransformMode() {
		return isTransformMode;
	}

	public void setTransformMode(boolean isTransformMode) {
		// Turning the mode off does not reset an existing zoom; it only stops further gesture
		// changes and the manager's creation on the next resize.
		this.isTransformMode = isTransformMode;
	}

	public EventListener getEventListener() {
        return mEventListener;
    }

    public void setEventListener(EventListener mEventListener) {
        this.mEventListener = mEventListener;
    }

    class PlayRenderer implements Renderer {

        @Override
        public void onSurfaceChanged(GL10 unuse, final int width, final int height) {
        	// Runs on the GL thread. The manager is reset and built anew for each size, if transform
        	// mode is on then, on the UI thread where the gestures change it.
        	gLResize(width, height);
        	post(new Runnable() {
        		@Override
        		public void run() {
        			// Runs before the new manager is assigned, so it resets the previous manager,
        			// if any, and pushes its matrix.
        			resetGLTransformMatrix();
        			if (isTransformMode) {
        				mMatrixManager = new MatrixManager(width, height);
        			}
        		}
        	});
        }
        
        @Override
        public void onDrawFrame(GL10 unuse) {
        	//首帧跳过渲染
        	if (isFirstIn)
        	{
                // The first frame after the view is created is skipped and nothing native is drawn
                // for it.
                isFirstIn = false;
        	} 
        	else
        	{
            	gLRender();
        	}
        }

        @Override
        public void onSurfaceCreated(GL10 unuse, EGLConfig config) {
            // Native GL setup runs here because this callback comes on the GL thread with a
            // current context.
            gLInit();
        }
    }
    
    public void resetGLTransformMatrix() {
    	// With no manager or with transform mode off, nothing is reset and no matrix is sent.
    	if (this.mMatrixManager != null && this.isTransformMode) {
        	if (this.mMatrixManager.isZoomed()) {
        		//显示默认的视图(与屏幕大小一致)
        		this.mMatrixManager.reset();
        	} 
        	// The matrix is pushed even when not zoomed, so native code gets the manager's default
        	// matrix.
        	setGLTransformMatrix();
    	}
    }
    
    public native long create();
    public native void dispose();
    public native void gLInit();
    public native void gLRender();
    public native void gLResize(int width, int height);
    public native void gLResizeMaritx(float[] data);
    public native void gLUninit();
    
    /**
     * Receives only taps and flings that the view does not use for the transform, with the view
     * passed in so one listener can serve several views.
     */
    public interface EventListener {
    	
        boolean onSingleTapUp(VideoRenderView view, MotionEvent e);

        boolean onFling(VideoRenderView view, MotionEvent e1,MotionEvent e2, float velocityX, float velocityY);
    }


}
