/*
 * Runs on the main thread with the outcome of a password change. It always hides the waiting view
 * and shows a failure or success toast, and on success it closes this screen and ends the session.
 */
package com.syrovan.yunding.activity;

import android.content.Intent;
import android.widget.Toast;

import com.syrovan.yunding.ActivityStack;
import com.syrovan.yunding.image.PreferenceUtil;
import com.syrovan.yunding.model.DataManager;
import com.syrovan.yunding.push.PushManager;

/**
 * Runnable to handle password change result.
 * Updates UI and handles success/failure cases.
 */
class ChangePasswordResultRunnable implements Runnable {
    final ChangePasswordRunnable changer;
    final boolean success;

    ChangePasswordResultRunnable(ChangePasswordRunnable changer, boolean success) {
        this.changer = changer;
        this.success = success;
    }

    @Override
    public void run() {
        changer.activity.cancelWaiteView();

        if (!success) {
            Toast.makeText(changer.activity, "修改密码失败", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(changer.activity, "修改密码成功", Toast.LENGTH_LONG).show();
            changer.activity.finish();

            // The saved password is blanked and push is logged out before the login screen starts,
            // so no old password is kept; the activity stack and the DataManager data are cleared
            // after that.
            PushManager.logout();
            PreferenceUtil.putString(LoginActivity.KEY_PASS, "");

            changer.activity.startActivity(new Intent(changer.activity, LoginActivity.class));
            ActivityStack.finishAll();
            DataManager.getInstance().clearData();
        }
    }
}
