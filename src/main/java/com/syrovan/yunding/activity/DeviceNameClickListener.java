/*
 * Validates an edited device name and saves it in the background. An empty name produces a toast,
 * and an unchanged name does nothing at all. A changed name must be 3 to 50 characters with no
 * special characters; only then is DeviceNameSaveRunnable started on a new thread behind the
 * waiting view.
 */
package com.syrovan.yunding.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.syrovan.yunding.image.StringUtil;

class DeviceNameClickListener implements android.view.View.OnClickListener {
    final DevSettingActivity activity;

    DeviceNameClickListener(DevSettingActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        String name = activity.nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(activity, "\u8BF7\u5148\u8F93\u5165\u8BBE\u5907\u540D\u79F0", Toast.LENGTH_SHORT).show();
            return;
        }
        // Comparing with device.Name skips the network call when the user did not actually change
        // the name.
        if (!name.equals(activity.device.Name)) {
            // A two-character name such as "ab" is rejected here even though it is not empty.
            if (name.length() < 3 || name.length() > 50 || StringUtil.containsSpecialChar(name)) {
                Toast.makeText(activity, "\u8BBE\u5907\u540D\u79F0\u4E3A3-50\u4F4D\u975E\u7279\u6B8A\u5B57\u7B26", Toast.LENGTH_SHORT).show();
                return;
            } else {
                activity.showWaiteView();
                (new Thread(new DeviceNameSaveRunnable(this, name))).start();
                return;
            }
        }
    }
}
