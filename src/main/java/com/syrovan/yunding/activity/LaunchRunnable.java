/*
 * Chooses the first screen after loading: the guide if it has not been shown yet, otherwise login.
 * It then finishes LoadingActivity so that screen is removed from the back stack.
 */
package com.syrovan.yunding.activity;

import android.content.Intent;

class LaunchRunnable implements Runnable {
    final LoadingActivity activity;

    LaunchRunnable(LoadingActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if (!GuidActivity.isGuidShown())
            activity.startActivity(new Intent(activity, GuidActivity.class));
        else
            activity.startActivity(new Intent(activity, LoginActivity.class));
        activity.finish();
    }
}
