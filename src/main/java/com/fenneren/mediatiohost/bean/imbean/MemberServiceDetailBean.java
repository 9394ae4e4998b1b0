package com.fenneren.mediatiohost.bean.imbean;

import com.fenneren.mediatiohost.base.Sbean;

/**
 * A purchased service as the member sees it; also the payload of the service card message.
 * memberRequestStatus: -1 waiting for the attorney, 1 refused, anything else agreed.
 */
public class MemberServiceDetailBean extends Sbean {
    private int memberRequestStatus = -1;
    private String serviceName;
    private String serviceTypeName;
    private String attorneyPhoneNumber;
    //角色
    private String userType;

    public int getMemberRequestStatus() {
        return memberRequestStatus;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getServiceTypeName() {
        return serviceTypeName;
    }

    public String getAttorneyPhoneNumber() {
        return attorneyPhoneNumber;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    @Override
    public String toString() {
        return "MemberServiceDetailBean{" +
                "memberRequestStatus=" + memberRequestStatus +
                ", serviceName='" + serviceName + '\'' +
                ", serviceTypeName='" + serviceTypeName + '\'' +
                ", attorneyPhoneNumber='" + attorneyPhoneNumber + '\'' +
                ", userType='" + userType + '\'' +
                '}';
    }
}
