/*
 * When the chat UI asks to open a user's profile, this looks up the app user by chat user name and
 * starts UserInfoActivity with that user's Guid as USER_ID.
 */
package com.syrovan.yunding;

import android.app.Activity;
import android.content.Intent;

import com.easemob.chatuidemo.DemoHelper;
import com.syrovan.yunding.activity.UserInfoActivity;
import com.syrovan.yunding.model.DataManager;
import com.syrovan.yunding.model.UserInfo;

class GotoUserProfileListener implements DemoHelper.OnGotoUserProfileListener {
    final MyApplication app;

    GotoUserProfileListener(MyApplication app) {
        this.app = app;
    }

    @Override
    public void OnGotoUserProfile(Activity fromActivity, String userName) {
        UserInfo user = DataManager.getInstance().findUserByIMUser(userName);
        // An unknown chat user name opens nothing.
        if (user != null) {
            fromActivity.startActivity(new Intent(fromActivity, UserInfoActivity.class).putExtra("USER_ID", user.Guid));
        }
    }
}
