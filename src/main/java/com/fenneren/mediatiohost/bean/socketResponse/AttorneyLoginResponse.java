/*
 * Read-only result of the attorney login: token and tokenHead with getters, and a nested object of
 * which only the username is mapped. legalPersonnel has no default, so it is null unless filled,
 * and getLegalPersonnel().getUsername() needs a null check first.
 */
package com.fenneren.mediatiohost.bean.socketResponse;

import com.fenneren.mediatiohost.base.Sbean;

/**
 * Attorney-side login result: the token, its head, and the legal personnel's user name.
 */
public class AttorneyLoginResponse extends Sbean {
    private String token;
    private String tokenHead;
    private LegalPersonnelBean legalPersonnel;

    public String getToken() {
        return token;
    }

    public String getTokenHead() {
        return tokenHead;
    }

    public LegalPersonnelBean getLegalPersonnel() {
        return legalPersonnel;
    }

    public static class LegalPersonnelBean extends Sbean {
        private String username;

        public String getUsername() {
            return username;
        }
    }
}
