/*
 * Looper thread for BasicFragmentActivity. When its looper is ready it stores a Handler bound to
 * itself in the activity's mWorkHandler, then wakes startWorkThread, which waits on the same lock
 * until that field is set.
 */
package com.syrovan.yunding;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 自定义线程
 */
class FragmentActivityWorkThread extends HandlerThread {
	
	final BasicFragmentActivity activity;
	final Object lock;
	
	FragmentActivityWorkThread(BasicFragmentActivity activity, String name, Object lock) {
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
