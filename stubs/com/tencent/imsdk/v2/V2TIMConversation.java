package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Tencent IM SDK's V2TIMConversation: one conversation of one user, with its messages
 * (oldest first) and unread count. Ids are "c2c_" + user id or "group_" + group id.
 */
public class V2TIMConversation {
    public static final int V2TIM_C2C = 1;
    public static final int V2TIM_GROUP = 2;

    final String conversationID;
    final List<V2TIMMessage> messages = new ArrayList<>();
    int unreadCount;

    V2TIMConversation(String conversationID) {
        this.conversationID = conversationID;
    }

    public String getConversationID() {
        return conversationID;
    }

    public int getType() {
        return conversationID.startsWith("group_") ? V2TIM_GROUP : V2TIM_C2C;
    }

    public String getUserID() {
        return getType() == V2TIM_C2C ? conversationID.substring(4) : null;
    }

    public String getGroupID() {
        return getType() == V2TIM_GROUP ? conversationID.substring(6) : null;
    }

    /** The partner's nickname (or id), or the group's name. */
    public String getShowName() {
        if (getType() == V2TIM_GROUP) {
            V2TIMManager.Group group = V2TIMManager.sGroups.get(getGroupID());
            return group != null ? group.info.groupName : getGroupID();
        }
        V2TIMUserFullInfo user = V2TIMManager.user(getUserID());
        return user.nickName == null || user.nickName.isEmpty() ? user.userID : user.nickName;
    }

    public String getFaceUrl() {
        if (getType() == V2TIM_GROUP) {
            V2TIMManager.Group group = V2TIMManager.sGroups.get(getGroupID());
            return group != null ? group.info.faceUrl : null;
        }
        return V2TIMManager.user(getUserID()).faceUrl;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public V2TIMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }
}
