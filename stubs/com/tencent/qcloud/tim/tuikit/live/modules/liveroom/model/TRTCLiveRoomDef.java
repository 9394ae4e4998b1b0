package com.tencent.qcloud.tim.tuikit.live.modules.liveroom.model;

/** Stand-in for the live-room kit's TRTCLiveRoomDef: the room and user records. */
public class TRTCLiveRoomDef {
    /**
     * Only the single-anchor status is defined in this stub; the real kit also has link-mic and PK
     * statuses.
     */
    public static final int ROOM_STATUS_SINGLE = 1;

    public static class TRTCLiveRoomInfo {
        public int    roomId;
        public String roomName;
        public String coverUrl;
        public String ownerId;
        public String ownerName;
        public int    roomStatus;
    }

    public static class TRTCCreateRoomParam {
        public String roomName;
        public String coverUrl;
    }

    public static class TRTCLiveUserInfo {
        public String userId;
        public String userName;
        public String avatarUrl;
        public String audienceWeight;

        public TRTCLiveUserInfo() {
        }

        public TRTCLiveUserInfo(String userId, String userName, String avatarUrl) {
            this.userId = userId;
            this.userName = userName;
            this.avatarUrl = avatarUrl;
        }
    }

    public static class LiveAnchorInfo {
        public String userId;
        public String userName;
        public String avatarUrl;
    }
}
