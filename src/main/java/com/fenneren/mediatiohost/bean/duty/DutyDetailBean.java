package com.fenneren.mediatiohost.bean.duty;

import com.fenneren.mediatiohost.base.Sbean;

/**
 * The person on duty in a duty room. subscribeEndTime is "yyyy-MM-dd HH:mm:ss" or empty.
 */
public class DutyDetailBean extends Sbean {
    private String nickname;
    private String phoneNumber;
    private String subscribeEndTime;

    public String getNickname() {
        return nickname;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getSubscribeEndTime() {
        return subscribeEndTime;
    }
}
