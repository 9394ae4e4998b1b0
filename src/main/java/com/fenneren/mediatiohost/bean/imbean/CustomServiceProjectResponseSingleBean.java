/*
 * Extends a service entry from the project response with state for one chosen service: a role
 * string, a communication service id, a request status, and references to the chosen duration,
 * type and parent entries. The class only stores values through getters and setters. Callers fill
 * in the three nested-bean references themselves, so those stay null until set.
 */
package com.fenneren.mediatiohost.bean.imbean;

public class CustomServiceProjectResponseSingleBean extends ImServiceProjectResponseBean.ServiceResponseDtosBean {
    //角色
    private String userType = "User";
    //服务ID
    private String mCommunicationServiceId = "";
    //请求状态
    private int memberRequestStatus = -1;

    //时间Bean
    private ImServiceProjectResponseBean.ServiceResponseDtosBean.AttorneyServiceTypeResponseDtosBean
            .AttorneyDurationResponseDtosBean timeBean;
    //类型Bean
    private ImServiceProjectResponseBean.ServiceResponseDtosBean.AttorneyServiceTypeResponseDtosBean typeBean;
    //父类Bean
    private ImServiceProjectResponseBean.ServiceResponseDtosBean parentBean;

    public int getMemberRequestStatus() {
        return memberRequestStatus;
    }

    public void setMemberRequestStatus(int memberRequestStatus) {
        this.memberRequestStatus = memberRequestStatus;
    }

    public String getmCommunicationServiceId() {
        return mCommunicationServiceId;
    }

    public void setmCommunicationServiceId(String mCommunicationServiceId) {
        this.mCommunicationServiceId = mCommunicationServiceId;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public ImServiceProjectResponseBean.ServiceResponseDtosBean.AttorneyServiceTypeResponseDtosBean.AttorneyDurationResponseDtosBean getTimeBean() {
        return timeBean;
    }

    public void setTimeBean(ImServiceProjectResponseBean.ServiceResponseDtosBean.AttorneyServiceTypeResponseDtosBean.AttorneyDurationResponseDtosBean timeBean) {
        this.timeBean = timeBean;
    }

    public ImServiceProjectResponseBean.ServiceResponseDtosBean getParentBean() {
        return parentBean;
    }

    public void setParentBean(ImServiceProjectResponseBean.ServiceResponseDtosBean parentBean) {
        this.parentBean = parentBean;
    }

    public ImServiceProjectResponseBean.ServiceResponseDtosBean.AttorneyServiceTypeResponseDtosBean getTypeBean() {
        return typeBean;
    }

    public void setTypeBean(ImServiceProjectResponseBean.ServiceResponseDtosBean.AttorneyServiceTypeResponseDtosBean typeBean) {
        this.typeBean = typeBean;
    }
}
