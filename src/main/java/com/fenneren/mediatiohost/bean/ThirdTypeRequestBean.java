package com.fenneren.mediatiohost.bean;

import com.fenneren.mediatiohost.base.Sbean;

/**
 * Body of member/verificationThirdParty: the third-party account's uid.
 */
public class ThirdTypeRequestBean extends Sbean {
    private String uid;

    public ThirdTypeRequestBean(String uid) {
        this.uid = uid;
    }
}
