package com.tencent.qcloud.tim.uikit.modules.group.member;

import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;

import java.io.Serializable;

/** Stand-in for TUIKit's GroupMemberInfo: a group member's account, name card and avatar. */
public class GroupMemberInfo implements Serializable {
    private String account;
    private String nameCard;
    private String iconUrl;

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

    public String getIconUrl() {
        return iconUrl;
    }

    /** Fills this from an SDK member (name card: its nickname) and gives this. */
    public GroupMemberInfo covertTIMGroupMemberInfo(V2TIMGroupMemberInfo info) {
        account = info.getUserID();
        nameCard = info.getNickName();
        iconUrl = info.getFaceUrl();
        return this;
    }
}
