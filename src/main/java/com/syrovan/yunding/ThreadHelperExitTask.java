/*
 * Posted by ThreadHelper.postExitWorkThread; on the work thread it quits the looper and then
 * interrupts that thread.
 */
package com.syrovan.yunding;

/**
 * 退出线程任务
 */
class ThreadHelperExitTask implements Runnable {

    final ThreadHelper helper;

    ThreadHelperExitTask(ThreadHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        helper.mWorkHandler.getLooper().quit();
        helper.mWorkThread.interrupt();
    }
}
