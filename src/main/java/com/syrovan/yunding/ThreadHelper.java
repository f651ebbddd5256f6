/*
 * Runs tasks synchronously on a private looper thread. postRunOnWorkThread creates the thread on
 * first use, posts a ThreadHelperRunnable, and blocks the caller until that runnable stores the
 * task's return value and sets done. Both createThreadAndHandler and postRunOnWorkThread are
 * synchronized on the helper, so calls from several threads run one task at a time.
 */
package com.syrovan.yunding;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

public class ThreadHelper {

    /**
     * 工作线程
     */
    public HandlerThread mWorkThread;

    /**
     * 工作线程就绪后，向该handler发消息可以在工作线程中执行代码
     */
    public Handler mWorkHandler;

    /**
     * 主线程关联的handler
     */
    public Handler mMainHandler;

    /**
     * 创建线程对象并启动线程，阻塞直到工作线程就绪
     */
    public synchronized void createThreadAndHandler(final Context context) {
        // If the thread is already started this returns at once, so repeated calls keep the same
        // thread.
        if (mWorkHandler == null) {

            mMainHandler = new Handler(context.getMainLooper());

            Object lock = new Object();
            // 启动工作线程
            mWorkThread = new ThreadHelperWorkThread(this, this.getClass().getName(), lock);

            // 等待线程就绪
            try {
                synchronized (lock) {
                    mWorkThread.start();
                    while (mWorkHandler == null) {
                        lock.wait();
                    }
                }
            } catch (InterruptedException ex) {
                Log.e(this.getClass().getName(), "", ex);
            }
        }
    }

    /**
     * 发送消息到工作线程，进行退出线程
     */
    public void postExitWorkThread() {

        if (mWorkHandler != null) {
            mWorkHandler.post(new ThreadHelperExitTask(this));
        }

    }

    @Override
    protected void finalize() throws Throwable {
        postExitWorkThread();
        super.finalize();
    }


    /**
     * Written by the work thread and read by the caller; done is set inside the lock, so the
     * waiting caller also sees result.
     */
    public class TaskResult {
        Object result;
        boolean done;
    }

    synchronized public Object postRunOnWorkThread(Task task) {
        if (mWorkHandler == null) {
            // Called on this same object, whose monitor the current thread already holds, so the
            // nested synchronized call does not block.
            createThreadAndHandler(MyApplication.context);
        }

        final Object lock = new Object();
        final TaskResult result = new TaskResult();
        synchronized (lock) {
            // Runs the task about 10 ms after posting; posted while holding the lock, so its notify
            // cannot come before this wait.
            mWorkHandler.postDelayed(new ThreadHelperRunnable(this, result, task, lock), 10);
            try {
                while (!result.done) {
                    lock.wait();
                }
            } catch (InterruptedException e) {
                // After an interrupt, the method returns result.result, which stays null unless
                // the task has already finished.
                e.printStackTrace();
            }
        }
        return result.result;
    }

    public  interface Task {
        Object run();
    }
}
