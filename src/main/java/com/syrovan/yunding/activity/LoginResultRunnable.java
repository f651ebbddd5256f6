/*
 * Handles the login outcome on the main thread after LoginRunnable, and always closes the waiting
 * view. A null result or a value other than 1 shows a failure toast, with the server label when
 * present. Success registers with PushManager, stores the credentials in preferences, opens
 * MainActivity and finishes the login screen.
 */
package com.syrovan.yunding.activity;

import android.content.Intent;
import android.widget.Toast;

import com.syrovan.yunding.image.PreferenceUtil;
import com.syrovan.yunding.net.ValueLabelBean;
import com.syrovan.yunding.push.PushManager;

class LoginResultRunnable implements Runnable {
    final LoginRunnable parent;
    final ValueLabelBean result;

    LoginResultRunnable(LoginRunnable parent, ValueLabelBean result) {
        this.parent = parent;
        this.result = result;
    }

    public void run() {
        parent.activity.cancelWaiteView();
        if (result == null) {
            Toast.makeText(parent.activity, "\u767B\u5F55\u5931\u8D25,\u8BF7\u68C0\u67E5\u7F51\u7EDC!", Toast.LENGTH_LONG).show();
            return;
        }
        if (result.getValue() != 1) {
            Toast.makeText(parent.activity, "\u767B\u5F55\u5931\u8D25" + (result.getLabel() != null ? ":" + result.getLabel() : ""), Toast.LENGTH_LONG).show();
        } else {
            // Value 1 here means both the login and the data download succeeded, so credentials
            // are saved only after a complete sign-in.
            PushManager.login();
            PreferenceUtil.putString(LoginActivity.KEY_COM, parent.activity.companyName);
            PreferenceUtil.putString(LoginActivity.KEY_NAME, parent.activity.userName);
            PreferenceUtil.putString(LoginActivity.KEY_PASS, parent.activity.password);
            // Finishing after starting MainActivity takes the login screen off the back stack.
            parent.activity.startActivity(new Intent(parent.activity, MainActivity.class));
            parent.activity.finish();
        }
    }
}
