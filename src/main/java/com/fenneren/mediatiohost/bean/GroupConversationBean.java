/*
 * Serializable holder that pairs a group id and service type with a list of ConversationInfo
 * entries from the Tencent TIM UI kit and two dispute-resolution ids.
 */
package com.fenneren.mediatiohost.bean;

import com.fenneren.mediatiohost.base.Sbean;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.List;

public class GroupConversationBean  extends Sbean {
    private  String serviceType;
    /**
     * The setter stores the caller's list itself, so later changes to that list show through
     * getGroupMembers.
     */
    private List<ConversationInfo> groupMembers;
    private String groupId;
    /**
     * Both ids read 0 until set. This id is an int here but a long in UploadGroupInfoBean, so
     * copying it across widens safely, while copying back needs an explicit cast.
     */
    private int disputeResolutionId = 0;
    private int disputeResolutionAttorneyRelationId = 0;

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

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public List<ConversationInfo> getGroupMembers() {
        return groupMembers;
    }

    public void setGroupMembers(List<ConversationInfo> groupMembers) {
        this.groupMembers = groupMembers;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }
}
