/*
 * Chat UI user-profile source that delegates every lookup to MyApplication.getEaseUser, which
 * fills in the nickname and avatar when DataManager knows the user.
 */
package com.syrovan.yunding;

import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.domain.EaseUser;

class UserProfileProvider implements EaseUI.EaseUserProfileProvider {
    final MyApplication app;

    UserProfileProvider(MyApplication app) {
        this.app = app;
    }

    @Override
    public EaseUser getUser(String username) {
        return app.getEaseUser(username);
    }
}
