/*
 * Base support fragment that keeps one inflated root view for reuse when its view is recreated,
 * tracks visibility from the user-visible hint, and can run its own looper thread. startWorkThread
 * blocks until FragmentWorkThread sets workHandler, and onDestroy posts a FragmentExitTask so that
 * thread quits. Subclasses fill rootView through inflateView and hook onVisible, onInvisible and
 * onLazyLoad, which do nothing here.
 */
package com.syrovan.yunding;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

public class BasicFragment extends Fragment {
	
	/**
	 * Result callback that subclasses can invoke; it is only stored here, through setListener.
	 */
	public interface Listener {
		void onResult(Object result);
	}

	protected View rootView;
	protected String title;
	protected TextView titleView;
	protected Listener listener;
	
	protected Handler mainHandler;
	protected Handler workHandler;
	protected HandlerThread workThread;
	
	/**
	 * Mirrors the last user-visible hint; false until setUserVisibleHint first runs.
	 */
	protected boolean visible = false;
	
	@Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back through the getter, then updates visible before calling the matching
        // hook, so the hook already sees the new value.
        if (getUserVisibleHint()) {
        	visible = true;
        	onVisible();
        } else {
        	visible = false;
        	onInvisible();
        }
    }
	
	protected void onVisible() {
    }
	
	protected void onInvisible() {
		
	}
	
	protected void onLazyLoad() {
		
	}
	
	public boolean hasRootView() {
		return rootView != null;
	}
	
	protected void startWorkThread() {
        // getLooper returns the application's main looper, so mainHandler targets the UI thread.
        mainHandler = new Handler(getLooper());
        
        Object lock = new Object();
		// 启动工作线程
        workThread = new FragmentWorkThread(this, getClass().getName(), lock);
        
 	    // 等待线程就绪
        try {
	        synchronized (lock) {
	            workThread.start();
	            // The thread is started under the lock, so its notifyAll cannot run before this
	            // wait; the loop rechecks the field after each wake-up.
	            while (workHandler == null) {
	                lock.wait();
	            }
	        }
		} catch (InterruptedException ex) {
			Log.e(getClass().getName(), "", ex);
		}

	}
	
	public BasicFragmentActivity getBaseActivity() {
		// The cast is unchecked: a host of another type makes it throw ClassCastException, and a
		// detached fragment gets null.
		return getActivity() != null ? (BasicFragmentActivity)getActivity() : null;
	}
	
	/**
     * 发送消息到工作线程，进行退出线程
     */
    private void stopWorkThread() {

        if (workHandler != null) {
        	workHandler.post(new FragmentExitTask(this));
        }

    }
    
    @Override
    public void onDestroy() {
    	stopWorkThread();
    	super.onDestroy();
    }
	
	public void setListener(Listener listener) {
		this.listener = listener;
	}
	
	public void setTitle(String title) {
		this.title = title;
		// The title is stored even while titleView is null; in that case the text is simply not
		// applied.
		if (titleView != null) {
			titleView.setText(this.title);
		}
	}
	
	protected void inflateView(int id) {
		// Inflates with the application context and no parent, so layout params on the XML root
		// are not applied.
		rootView = View.inflate(MyApplication.context, id, null);
	}
	
	protected Looper getLooper() {
		return MyApplication.context.getMainLooper();
	}
	
	protected View findViewById(int id) {
		return rootView != null ? rootView.findViewById(id) : null;
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // If we already have a view, we don't re-inflate it.
        // A view can have only one parent, so rootView is detached from its old container before
        // it is returned. When rootView is null, the fragment has no view.
        if (rootView != null) {
        	if (rootView.getParent() != null) {
				((ViewGroup)rootView.getParent()).removeView(rootView);
			}
        }

        return rootView;
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState);
    }

    @Override
	public void onStart() {
		super.onStart();
		// The analytics page ends in onStart and starts in onResume, both under the class's simple
		// name.
		MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
    
    @Override
    public void onResume(){
    	super.onResume();
    	MobclickAgent.onPageStart(getClass().getSimpleName());
    }
    
    @Override
    public void onPause(){
    	super.onPause();
    }
    
    @Override
    public void onStop(){
    	super.onStop();
    }
    
    @Override
    public void onDestroyOptionsMenu(){
    	super.onDestroyOptionsMenu();
    }
}
