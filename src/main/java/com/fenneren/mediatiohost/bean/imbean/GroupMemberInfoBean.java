package com.fenneren.mediatiohost.bean.imbean;

import com.fenneren.mediatiohost.base.Sbean;

/**
 * A member of a dispute-resolution group. The phone number is also the member's IM user id.
 */
public class GroupMemberInfoBean extends Sbean {
    private String icon;
    private String nickname;
    private String phoneNumber;
    private String roleTypeEnum;
    //是否群主
    private boolean ownerStatus;

    public String getIcon() {
        return icon;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getRoleTypeEnum() {
        return roleTypeEnum;
    }

    public boolean isOwnerStatus() {
        return ownerStatus;
    }
}
