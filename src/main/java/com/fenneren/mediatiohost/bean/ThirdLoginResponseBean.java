/*
 * Serializable reply to a third-party login, holding a bind flag and a nested LoginResponse.
 */
package com.fenneren.mediatiohost.bean;

import com.fenneren.mediatiohost.base.Sbean;
import com.fenneren.mediatiohost.bean.socketResponse.LoginResponse;

public class ThirdLoginResponseBean extends Sbean {
    /**
     * Defaults to false until it is set.
     */
    private boolean bind;
    private LoginResponse memberLoginResponseDto;

    public boolean isBind() {
        return bind;
    }

    public void setBind(boolean bind) {
        this.bind = bind;
    }

    public LoginResponse getMemberLoginResponseDto() {
        return memberLoginResponseDto;
    }

    public void setMemberLoginResponseDto(LoginResponse memberLoginResponseDto) {
        this.memberLoginResponseDto = memberLoginResponseDto;
    }
}
