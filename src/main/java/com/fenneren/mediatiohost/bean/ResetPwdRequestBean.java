package com.fenneren.mediatiohost.bean;

import com.fenneren.mediatiohost.base.Sbean;

/**
 * Body of member/resetPassword: the ResetPassword SMS code, the new password and the phone.
 */
public class ResetPwdRequestBean extends Sbean {
    private String authCode;
    private String password;
    private String telephone;

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
}
