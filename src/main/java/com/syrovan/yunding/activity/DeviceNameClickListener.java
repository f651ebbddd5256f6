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
            Toast.makeText(activity, "请先输入设备名称", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!name.equals(activity.device.Name)) {
            if (name.length() < 3 || name.length() > 50 || StringUtil.containsSpecialChar(name)) {
                Toast.makeText(activity, "设备名称为3-50位非特殊字符", Toast.LENGTH_SHORT).show();
                return;
            } else {
                activity.showWaiteView();
                (new Thread(new DeviceNameSaveRunnable(this, name))).start();
                return;
            }
        }
    }
}
