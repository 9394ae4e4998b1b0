package com.tencent.imsdk;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;

import java.util.HashMap;

/** Stand-in for Tencent IM SDK's legacy TIMFriendshipManager: changes the signed-in user's profile through V2TIMManager. */
public class TIMFriendshipManager {
    private static final TIMFriendshipManager sInstance = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return sInstance;
    }

    /** Takes "Tag_Profile_IM_Nick" (nickname) and "Tag_Profile_IM_Image" (avatar URL); other keys are ignored. */
    public void modifySelfProfile(HashMap<String, Object> profileMap, final TIMCallBack callBack) {
        V2TIMUserFullInfo info = new V2TIMUserFullInfo();
        if (profileMap.containsKey("Tag_Profile_IM_Nick")) {
            info.setNickname(String.valueOf(profileMap.get("Tag_Profile_IM_Nick")));
        }
        if (profileMap.containsKey("Tag_Profile_IM_Image")) {
            info.setFaceUrl(String.valueOf(profileMap.get("Tag_Profile_IM_Image")));
        }
        V2TIMManager.getInstance().setSelfInfo(info, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                callBack.onSuccess();
            }

            @Override
            public void onError(int code, String desc) {
                callBack.onError(code, desc);
            }
        });
    }
}
