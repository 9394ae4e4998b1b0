package com.tencent.qcloud.tim.uikit.modules.contact;

/** Stand-in for TUIKit's ContactItemBean: a contact row; only the friend flag is used. */
public class ContactItemBean {
    private boolean isFriend = true;

    public void setFriend(boolean friend) {
        isFriend = friend;
    }
}
