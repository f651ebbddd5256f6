/*
 * Triggers a login by passing the login button to the activity's own onClick, as if the user had
 * tapped it.
 */
package com.syrovan.yunding.activity;

import com.syrovan.yunding.R;

class AutoLoginRunnable implements Runnable {
    final LoginActivity activity;

    AutoLoginRunnable(LoginActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.onClick(activity.findViewById(R.id.btn_login));
    }
}
