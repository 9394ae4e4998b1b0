package com.tencent.qcloud.tim.tuikit.live;

import android.content.Context;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.Collections;
import java.util.List;

/** Stand-in for the live-room kit's TUIKitLive: the app context and the signed-in user's IM profile. */
public class TUIKitLive {
    private static Context           sAppContext;
    private static V2TIMUserFullInfo sLoginUserInfo;

    public static void init(Context context) {
        sAppContext = context.getApplicationContext();
        getLoginUserInfo();
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    /**
     * The signed-in user's profile as last read from the IM SDK (null before the first answer). Each call asks
     * the IM SDK again, whose answer arrives on the main thread.
     */
    public static V2TIMUserFullInfo getLoginUserInfo() {
        String userId = V2TIMManager.getInstance().getLoginUser();
        if (userId == null) {
            return sLoginUserInfo;
        }
        V2TIMManager.getInstance().getUsersInfo(Collections.singletonList(userId), new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> list) {
                if (!list.isEmpty()) {
                    sLoginUserInfo = list.get(0);
                }
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        return sLoginUserInfo;
    }
}
