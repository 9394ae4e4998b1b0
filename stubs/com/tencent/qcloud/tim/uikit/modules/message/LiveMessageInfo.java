package com.tencent.qcloud.tim.uikit.modules.message;

/** Stand-in for TUIKit's LiveMessageInfo: a live-room card sent as a group custom message (JSON of these fields). */
public class LiveMessageInfo {
    public int version;
    public int roomId;
    public String roomName;
    public String roomType;
    public String roomCover;
    public int roomStatus;
    public String anchorId;
    public String anchorName;
}
