/*
 * ThreadHelper's looper thread: when ready it raises its own scheduling priority, installs a
 * Handler on itself as helper.mWorkHandler and wakes createThreadAndHandler.
 */
package com.syrovan.yunding;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 自定义线程
 */
class ThreadHelperWorkThread extends HandlerThread {

    final ThreadHelper helper;
    final Object lock;

    ThreadHelperWorkThread(ThreadHelper helper, String name, Object lock) {
        super(name);
        this.helper = helper;
        this.lock = lock;
    }

    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();

        // -20 is the most favoured Linux priority level.
        android.os.Process.setThreadPriority(-20);
        //给工作线程分配一个handler
        helper.mWorkHandler = new Handler();

        // 通知父线程，工作线程已就绪
        synchronized (lock) {
            lock.notifyAll();
        }
    }
}
