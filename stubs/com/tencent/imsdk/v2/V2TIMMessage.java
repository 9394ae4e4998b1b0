package com.tencent.imsdk.v2;

/**
 * Stand-in for Tencent IM SDK's V2TIMMessage: one text, custom or file message of a one-to-one or
 * group conversation. "Self" and the partner are seen from the signed-in user.
 */
public class V2TIMMessage {
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;
    public static final int V2TIM_ELEM_TYPE_FILE = 6;

    final int elemType;
    V2TIMTextElem textElem;
    V2TIMCustomElem customElem;
    V2TIMFileElem fileElem;
    String sender;
    String receiver;
    String groupID;
    long seq;
    long timestamp;

    V2TIMMessage(int elemType) {
        this.elemType = elemType;
    }

    public int getElemType() {
        return elemType;
    }

    public V2TIMTextElem getTextElem() {
        return textElem;
    }

    public V2TIMCustomElem getCustomElem() {
        return customElem;
    }

    public V2TIMFileElem getFileElem() {
        return fileElem;
    }

    /** Rises with every stored message, so it orders messages and conversations. */
    public long getSeq() {
        return seq;
    }

    /** Seconds since 1970. */
    public long getTimestamp() {
        return timestamp;
    }

    public String getSender() {
        return sender;
    }

    public String getNickName() {
        return V2TIMManager.user(sender).nickName;
    }

    public String getFaceUrl() {
        return V2TIMManager.user(sender).faceUrl;
    }

    public boolean isSelf() {
        return sender != null && sender.equals(V2TIMManager.sLoginUser);
    }

    public String getGroupID() {
        return groupID;
    }
}
