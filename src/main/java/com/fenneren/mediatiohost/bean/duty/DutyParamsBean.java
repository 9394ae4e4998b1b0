package com.fenneren.mediatiohost.bean.duty;

import com.fenneren.mediatiohost.base.Sbean;

/**
 * Body of the duty room check-in and check-out. memberType is left null on check-in.
 */
public class DutyParamsBean extends Sbean {
    private int dutyId;
    private int memberId;
    private String memberType;

    public void setDutyId(int dutyId) {
        this.dutyId = dutyId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public void setMemberType(String memberType) {
        this.memberType = memberType;
    }
}
