package com.tencent.qcloud.tim.tuikit.live.modules.liveroom.model;

import java.util.List;

/** Stand-in for the live-room kit's TRTCLiveRoomCallback: code 0 means success. */
public class TRTCLiveRoomCallback {
    public interface ActionCallback {
        void onCallback(int code, String msg);
    }

    public interface UserListCallback {
        void onCallback(int code, String msg, List<TRTCLiveRoomDef.TRTCLiveUserInfo> list);
    }
}
