package com.tencent.liteav.login;

import android.app.Activity;

import com.tencent.imsdk.v2.V2TIMManager;

/** Stand-in for the demo's ProfileManager: the signed-in user, taken from the IM SDK. */
public class ProfileManager {
    private static final ProfileManager sInstance = new ProfileManager();

    public static ProfileManager getInstance() {
        return sInstance;
    }

    /** The signed-in IM user, or null when nobody is signed in. */
    public UserModel getUserModel() {
        String userId = V2TIMManager.getInstance().getLoginUser();
        if (userId == null) {
            return null;
        }
        UserModel model = new UserModel();
        model.userId = userId;
        return model;
    }

    /** The demo warns about its test UserSig here; this project has no such tip to show. */
    public void checkNeedShowSecurityTips(Activity activity) {
    }
}
