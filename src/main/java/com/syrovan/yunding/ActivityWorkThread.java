/*
 * HandlerThread for BasicActivity that, once its looper is ready, stores a Handler bound to it in
 * the activity and wakes the thread blocked on the shared lock in createThreadAndHandler.
 */
package com.syrovan.yunding;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 自定义线程
 */
class ActivityWorkThread extends HandlerThread {
	
	final BasicActivity activity;
	final Object lock;
	
	ActivityWorkThread(BasicActivity activity, String name, Object lock) {
		super(name);
		this.activity = activity;
		this.lock = lock;
	}

    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();

        //给工作线程分配一个handler
        activity.mWorkHandler = new Handler();

        // 通知父线程，工作线程已就绪
	    synchronized (lock) {
	        lock.notifyAll();
	    }
    }
}
