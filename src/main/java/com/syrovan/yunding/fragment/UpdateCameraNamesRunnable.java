package com.syrovan.yunding.fragment;

import android.widget.TextView;

class UpdateCameraNamesRunnable implements Runnable {
    final VideoPlayFragment fragment;

    UpdateCameraNamesRunnable(VideoPlayFragment videoPlayFragment) {
        super();
        this.fragment = videoPlayFragment;
    }

    @Override
    public void run() {
        // Each label is Name, plus a suffix only when the device is not logged in. deviceNameViews
        // needs devices.length entries, and a null Name prints "null".
        for (int i = 0; i < this.fragment.devices.length; ++i) {
            VideoPlayFragment videoPlayFragment = this.fragment;
            TextView textView = videoPlayFragment.deviceNameViews[i];
            StringBuilder sb = new StringBuilder();
            sb.append(this.fragment.devices[i].Name);
            String text = this.fragment.devices[i].isLogin() ? "" : "(无法连接)";
            sb.append(text);
            textView.setText(sb.toString());
        }
    }
}
