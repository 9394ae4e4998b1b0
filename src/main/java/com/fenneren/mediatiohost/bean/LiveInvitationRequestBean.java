package com.fenneren.mediatiohost.bean;

import com.fenneren.mediatiohost.base.Sbean;

/**
 * Body of the live room calls: join the guests (phoneNumber, roomNumber, type = role), leave them
 * (phoneNumber, roomNumber) and like the room (userId, roomNumber, userType).
 */
public class LiveInvitationRequestBean extends Sbean {
    private int userId;
    private String roomNumber;
    private String userType;
    private String phoneNumber;
    private String type;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setType(String type) {
        this.type = type;
    }
}
