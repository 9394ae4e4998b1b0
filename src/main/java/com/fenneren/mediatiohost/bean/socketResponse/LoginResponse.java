package com.fenneren.mediatiohost.bean.socketResponse;

import com.fenneren.mediatiohost.base.Sbean;

/**
 * Member login result. The token goes into the Authorization header after tokenHead ("Bearer ").
 * expirationDate is "yyyy-MM-dd HH:mm:ss". The whole object is kept as JSON in prefs "personInfo".
 */
public class LoginResponse extends Sbean {
    private String token;
    private String tokenHead;
    private String expirationDate;
    private MemberBean member;

    public String getToken() {
        return token;
    }

    public String getTokenHead() {
        return tokenHead;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public MemberBean getMember() {
        return member;
    }

    public void setMember(MemberBean member) {
        this.member = member;
    }

    /**
     * The member's profile; also the data of member/info. interestStatus is true while the member
     * still has to pick interests.
     */
    public static class MemberBean extends Sbean {
        private int id;
        private String username;
        private String fullName;
        private String nickname;
        private String icon;
        private String city;
        private boolean interestStatus;

        public int getId() {
            return id;
        }

        public String getUsername() {
            return username;
        }

        public String getFullName() {
            return fullName;
        }

        public String getNickname() {
            return nickname;
        }

        public String getIcon() {
            return icon;
        }

        public String getCity() {
            return city;
        }

        public boolean isInterestStatus() {
            return interestStatus;
        }
    }
}
