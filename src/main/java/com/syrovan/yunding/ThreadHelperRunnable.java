/*
 * Runs one ThreadHelper task on the work thread and stores its return value, then marks the result
 * done and notifies the caller waiting on the same lock.
 */
package com.syrovan.yunding;

class ThreadHelperRunnable implements Runnable {
    final ThreadHelper helper;
    final ThreadHelper.TaskResult result;
    final ThreadHelper.Task task;
    final Object lock;

    ThreadHelperRunnable(ThreadHelper helper, ThreadHelper.TaskResult result, ThreadHelper.Task task, Object lock) {
        this.helper = helper;
        this.result = result;
        this.task = task;
        this.lock = lock;
    }

    @Override
    public void run() {
        result.result = task.run();

        synchronized (lock) {
            result.done = true;
            lock.notifyAll();
        }
    }
}
