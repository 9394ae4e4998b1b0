package com.tencent.qcloud.tim.uikit.modules.group.member;

import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;

import java.io.Serializable;

/** Stand-in for TUIKit's GroupMemberInfo: a group member's account and name card. */
public class GroupMemberInfo implements Serializable {
    private String account;
    private String nameCard;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getNameCard() {
        return nameCard;
    }

    public void setNameCard(String nameCard) {
        this.nameCard = nameCard;
    }

    /** Fills this from an SDK member (name card: its nickname) and gives this. */
    public GroupMemberInfo covertTIMGroupMemberInfo(V2TIMGroupMemberInfo info) {
        account = info.getUserID();
        nameCard = info.getNickName();
        return this;
    }
}
