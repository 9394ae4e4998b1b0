/*
 * Assembles the login body from a type string and three nested parts. Every field has a setter and
 * no getter, so this class is only written, and each part stays null until a caller sets it. A
 * request therefore carries only the parts the caller filled, and the caller must set the part
 * that matches the chosen type. The three nested classes are independent holders that are filled
 * the same way, through setters.
 */
package com.fenneren.mediatiohost.bean.socketRequest;

import com.fenneren.mediatiohost.base.Sbean;

/**
 * Body of member/login. loginType picks the filled part: "0" localPhoneNumber (one-key token),
 * "1" otherPhoneNumber after registering, "OtherPhoneNumber" otherPhoneNumber (password),
 * "2" memberThirdPartyLogin (bind a third-party account with an SMS code).
 */
public class LoginRequest extends Sbean {
    /**
     * A string, not a number: "0", "1", "2" and "OtherPhoneNumber" are all plain text values.
     */
    private String loginType;
    private LocalPhoneNumberBean localPhoneNumber;
    private OtherPhoneNumberBean otherPhoneNumber;
    private MemberThirdPartyLoginBean memberThirdPartyLogin;

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setLocalPhoneNumber(LocalPhoneNumberBean localPhoneNumber) {
        this.localPhoneNumber = localPhoneNumber;
    }

    public void setOtherPhoneNumber(OtherPhoneNumberBean otherPhoneNumber) {
        this.otherPhoneNumber = otherPhoneNumber;
    }

    public void setMemberThirdPartyLogin(MemberThirdPartyLoginBean memberThirdPartyLogin) {
        this.memberThirdPartyLogin = memberThirdPartyLogin;
    }

    /**
     * Holds only the one-key login token.
     */
    public static class LocalPhoneNumberBean extends Sbean {
        private String token;

        public void setToken(String token) {
            this.token = token;
        }
    }

    /**
     * User name (phone) and password; also the whole body of legalPersonnel/login.
     */
    public static class OtherPhoneNumberBean extends Sbean {
        private String username;
        private String password;

        public void setUsername(String username) {
            this.username = username;
        }

        public void setPassword(String password) {
            this.password = password;
        }
    }

    /**
     * Describes the third-party account (uid, thirdPartyType, name, gender, icon URL) together
     * with the phone number and the SMS code. Every field is a string, gender included, and any
     * field left unset stays null.
     */
    public static class MemberThirdPartyLoginBean extends Sbean {
        //短信验证码
        private String code;
        private String gender;
        private String iconurl;
        private String name;
        private String phoneNumber;
        private String uid;
        private String thirdPartyType;

        public void setCode(String code) {
            this.code = code;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setIconurl(String iconurl) {
            this.iconurl = iconurl;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setThirdPartyType(String thirdPartyType) {
            this.thirdPartyType = thirdPartyType;
        }
    }
}
