/*
 * Plain serializable holder of the conversation fields for a chat screen; type starts as
 * V2TIM_C2C, the two ids start at 0 and the strings are null until set.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import com.tencent.imsdk.v2.V2TIMConversation;

import java.io.Serializable;

/**
 * Stand-in for TUIKit's ChatInfo: the conversation a chat screen shows (type, id, name), plus the
 * business fields the app's copy of the kit had added.
 */
public class ChatInfo implements Serializable {
    private String chatName;
    private int type = V2TIMConversation.V2TIM_C2C;
    private String id;
    private String serviceType;
    private int disputeResolutionId;
    private int disputeResolutionAttorneyRelationId;

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    /** V2TIMConversation.V2TIM_C2C (1) or V2TIM_GROUP (2). */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public int getDisputeResolutionId() {
        return disputeResolutionId;
    }

    public void setDisputeResolutionId(int disputeResolutionId) {
        this.disputeResolutionId = disputeResolutionId;
    }

    public int getDisputeResolutionAttorneyRelationId() {
        return disputeResolutionAttorneyRelationId;
    }

    public void setDisputeResolutionAttorneyRelationId(int disputeResolutionAttorneyRelationId) {
        this.disputeResolutionAttorneyRelationId = disputeResolutionAttorneyRelationId;
    }
}
