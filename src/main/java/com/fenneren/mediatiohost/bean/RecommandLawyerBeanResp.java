package com.fenneren.mediatiohost.bean;

import com.fenneren.mediatiohost.base.Sbean;

import java.util.List;

/**
 * A recommended attorney or mediator of a city. attorneyType is "Attorney" or "Mediator";
 * practiceYears is text, as in AttorneyInfoBean.
 */
public class RecommandLawyerBeanResp extends Sbean {
    private String icon;
    private String fullName;
    private String attorneyType;
    private String practiceYears;
    //擅长领域
    private List<DisputeResponseDtosBean> disputeResponseDtos;

    public String getIcon() {
        return icon;
    }

    public String getFullName() {
        return fullName;
    }

    public String getAttorneyType() {
        return attorneyType;
    }

    public String getPracticeYears() {
        return practiceYears;
    }

    public List<DisputeResponseDtosBean> getDisputeResponseDtos() {
        return disputeResponseDtos;
    }

    public static class DisputeResponseDtosBean extends Sbean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
