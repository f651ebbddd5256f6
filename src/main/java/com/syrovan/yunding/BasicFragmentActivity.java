/*
 * Fragment-activity counterpart of BasicActivity: it registers in ActivityStack between onCreate
 * and onDestroy, reports resume and pause to the analytics SDK without page tracking, and offers
 * the same reusable loading dialog. startWorkThread blocks the caller until
 * FragmentActivityWorkThread has set mWorkHandler. onDestroy posts a FragmentActivityExitTask to
 * that handler to stop the thread.
 */
package com.syrovan.yunding;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.syrovan.yunding.image.AppUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * FragmentActivity的基类（用于主Activity和UI无关的后台对象分离）
 */
public abstract class BasicFragmentActivity extends FragmentActivity {

    /**
     * Activity所属的工作线程
     */
    protected HandlerThread mWorkThread;

    /**
     * 工作线程就绪后，向该handler发消息可以在工作线程中执行代码
     */
    protected Handler mWorkHandler;

    /**
     * 主线程关联的handler
     */
    public Handler mMainHandler;

    /**
     * 创建线程对象并启动线程，阻塞直到工作线程就绪
     */
	protected void startWorkThread() {
        // Lets work-thread code post back to the UI thread.
        mMainHandler = new Handler(getMainLooper());
        
        Object lock = new Object();
		// 启动工作线程
        mWorkThread = new FragmentActivityWorkThread(this, this.getClass().getName(), lock);
        
 	    // 等待线程就绪
        try {
	        // Because the thread starts while this thread holds the lock, its notifyAll cannot
	        // land before wait; the loop also rechecks mWorkHandler after any wake-up.
	        synchronized (lock) {
	            mWorkThread.start();
	            while (mWorkHandler == null) {
	                lock.wait();
	            }
	        }
		} catch (InterruptedException ex) {
			// An interrupt while waiting is only logged, and mWorkHandler may then still be null.
			Log.e(this.getClass().getName(), "", ex);
		}

	}

    /**
     * 发送消息到工作线程，进行退出线程
     */
    private void stopWorkThread() {

        // Skipped when startWorkThread never ran.
        if (mWorkHandler != null) {
        	mWorkHandler.post(new FragmentActivityExitTask(this));
        }

    }

    @Override
    protected void onDestroy() {
        stopWorkThread();

        // Cancelled before super.onDestroy, so the dialog is gone before the activity's window is
        // torn down.
        if (mWaiteDialog != null) {
            mWaiteDialog.cancel();
        }
        super.onDestroy();

        ActivityStack.remove(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.push(this);
    }

    protected Dialog mWaiteDialog;

    public void showWaiteView() {
        showWaiteView(true);
    }

    public void showWaiteView(boolean cancelable) {
        if (mWaiteDialog == null) {
            // Built once on first use and reused; later calls only change its cancelability and
            // show it again.
            mWaiteDialog = AppUtils.createLoadingDialog(this);
        }
        mWaiteDialog.setCancelable(cancelable);
        mWaiteDialog.show();
    }

    public void cancelWaiteView() {
        if (mWaiteDialog != null) {
            mWaiteDialog.cancel();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }
}
