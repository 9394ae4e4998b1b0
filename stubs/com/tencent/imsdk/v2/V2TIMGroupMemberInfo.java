package com.tencent.imsdk.v2;

/** Stand-in for Tencent IM SDK's V2TIMGroupMemberInfo: a member's id, nickname and avatar. */
public class V2TIMGroupMemberInfo {
    String userID;
    String nickName;
    String faceUrl;

    public String getUserID() {
        return userID;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }
}
