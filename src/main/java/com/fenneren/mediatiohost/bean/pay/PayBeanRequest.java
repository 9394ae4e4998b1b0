package com.fenneren.mediatiohost.bean.pay;

import com.fenneren.mediatiohost.base.Sbean;

/**
 * Body of service/memberPurchaseAttorneyService. doorServiceType is "Attorney" when the attorney
 * visits the member.
 */
public class PayBeanRequest extends Sbean {
    private String doorServiceType;

    public void setDoorServiceType(String doorServiceType) {
        this.doorServiceType = doorServiceType;
    }
}
