/*
 * Looper thread for BasicFragment that, once ready, sets the fragment's workHandler to a Handler
 * on itself and notifies the shared lock that startWorkThread waits on.
 */
package com.syrovan.yunding;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 自定义线程
 */
class FragmentWorkThread extends HandlerThread {
	
	final BasicFragment fragment;
	final Object lock;
	
	FragmentWorkThread(BasicFragment fragment, String name, Object lock) {
		super(name);
		this.fragment = fragment;
		this.lock = lock;
	}

    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();

        //给工作线程分配一个handler
        fragment.workHandler = new Handler();

        // 通知父线程，工作线程已就绪
	    synchronized (lock) {
	        lock.notifyAll();
	    }
    }
}
