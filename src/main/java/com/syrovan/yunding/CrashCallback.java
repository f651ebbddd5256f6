/*
 * Crash-report callback that logs the crash, finishes every activity in ActivityStack and then
 * kills the app's own process.
 */
package com.syrovan.yunding;

import android.os.Process;
import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.Map;

class CrashCallback extends CrashReport.CrashHandleCallback {
    final MyApplication app;

    CrashCallback(MyApplication app) {
        this.app = app;
    }

    /**
     * 崩溃处理回调：记录日志，结束所有Activity并杀死当前进程
     */
    @Override
    public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
        // Logs the crash type, error type and stack, but not the error message.
        Log.e("onCrashHandleStart", "crashType:" + crashType + "," + errorType + "," + errorStack);
        ActivityStack.finishAll();
        Process.killProcess(Process.myPid());
        return super.onCrashHandleStart(crashType, errorType, errorMessage, errorStack);
    }
}
