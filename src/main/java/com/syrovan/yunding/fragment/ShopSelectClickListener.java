/*
 * Opens the shop picker with JUST_SELECT_SHOP true; the alarm fragment's onActivityResult receives
 * the choice under request code 9999.
 */
package com.syrovan.yunding.fragment;

import android.content.Intent;
import android.view.View;

import com.syrovan.yunding.activity.SelectShopActivity;

class ShopSelectClickListener implements View.OnClickListener {
    final AlarmMsgFragment fragment;

    ShopSelectClickListener(AlarmMsgFragment alarmMsgFragment) {
        fragment = alarmMsgFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivityForResult(
                new Intent(fragment.getActivity(), SelectShopActivity.class)
                        .putExtra("JUST_SELECT_SHOP", true),
                9999);
    }
}
