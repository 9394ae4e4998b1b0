package com.tencent.qcloud.tim.uikit.modules.group.info;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberInfo;

import java.util.List;

/** Stand-in for TUIKit's GroupInfo: a group chat with its name, type, join type, owner and members. */
public class GroupInfo extends ChatInfo {
    private String groupType;
    private String groupName;
    private int joinType;
    private String owner;
    private List<GroupMemberInfo> memberDetails;

    public GroupInfo() {
        setType(V2TIMConversation.V2TIM_GROUP);
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setJoinType(int joinType) {
        this.joinType = joinType;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    /** For creation the first member is the creator. */
    public List<GroupMemberInfo> getMemberDetails() {
        return memberDetails;
    }

    public void setMemberDetails(List<GroupMemberInfo> memberDetails) {
        this.memberDetails = memberDetails;
    }
}
