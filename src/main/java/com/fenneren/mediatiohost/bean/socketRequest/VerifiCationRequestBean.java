package com.fenneren.mediatiohost.bean.socketRequest;

import com.fenneren.mediatiohost.base.Sbean;

/**
 * Body of the user name check and of the SMS code calls. The phone number is sent encrypted
 * (AppUtils.encrypt) only to initiateVerification. verificationType is "Register" or
 * "ResetPassword".
 */
public class VerifiCationRequestBean extends Sbean {
    private String phoneNumber;
    private String verificationType;
    private String code;

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setVerificationType(String verificationType) {
        this.verificationType = verificationType;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
