/*
 * Two callback interfaces for asynchronous meeting calls: one reports a result code and message,
 * and the other also delivers a list of UserInfo.
 */
package com.fenneren.mediatiohost.ui.metting.metting.impl;

import java.util.List;

public class TRTCMeetingCallback {

    /**
     * 通用回调，code 为 0 表示成功
     */
    public interface ActionCallback {
        void onCallback(int code, String msg);
    }

    /**
     * 用户信息回调
     */
    public interface UserListCallback {
        void onCallback(int code, String msg, List<TRTCMeetingDef.UserInfo> list);
    }
}
