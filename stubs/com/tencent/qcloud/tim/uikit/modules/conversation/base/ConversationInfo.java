package com.tencent.qcloud.tim.uikit.modules.conversation.base;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Stand-in for TUIKit's ConversationInfo: one row of the conversation list. The page also sends it
 * as JSON, read by Gson through these field names (id, title, isGroup, conversationId, …), plus the
 * business fields the app's copy of the kit had added.
 */
public class ConversationInfo implements Serializable {
    private int type;
    private int unRead;
    private String conversationId;
    private String id;
    private List<Object> iconUrlList;
    private String title;
    private boolean isGroup;
    private boolean top;
    private long lastMessageTime;
    private transient MessageInfo lastMessage;
    private String serviceType;
    private int disputeResolutionId;
    private int disputeResolutionAttorneyRelationId;

    public void setType(int type) {
        this.type = type;
    }

    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    /** "c2c_" + user id or "group_" + group id. */
    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    /** The partner's user id or the group id. */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<Object> getIconUrlList() {
        return iconUrlList;
    }

    public void setIconUrlList(List<Object> iconUrlList) {
        this.iconUrlList = iconUrlList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    /** Seconds since 1970. */
    public long getLastMessageTime() {
        return lastMessageTime;
    }

    public void setLastMessageTime(long lastMessageTime) {
        this.lastMessageTime = lastMessageTime;
    }

    public MessageInfo getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(MessageInfo lastMessage) {
        this.lastMessage = lastMessage;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setDisputeResolutionId(int disputeResolutionId) {
        this.disputeResolutionId = disputeResolutionId;
    }

    public void setDisputeResolutionAttorneyRelationId(int disputeResolutionAttorneyRelationId) {
        this.disputeResolutionAttorneyRelationId = disputeResolutionAttorneyRelationId;
    }
}
