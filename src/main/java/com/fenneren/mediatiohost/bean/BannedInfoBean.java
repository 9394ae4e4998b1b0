package com.fenneren.mediatiohost.bean;

import com.fenneren.mediatiohost.base.Sbean;

/**
 * Payload of the live room's ban message (cmd "66"): whose microphone is banned or released.
 */
public class BannedInfoBean extends Sbean {
    private String phoneNumber;
    // 禁言状态
    private boolean banned;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public boolean isBanned() {
        return banned;
    }
}
