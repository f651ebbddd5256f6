package com.syrovan.yunding.activity;

import com.syrovan.yunding.R;

class AutoLoginRunnable implements Runnable {
    final LoginActivity activity;

    AutoLoginRunnable(LoginActivity loginactivity) {
        this.activity = loginactivity;
    }

    public void run() {
        activity.onClick(activity.findViewById(R.id.btn_login));
    }
}
