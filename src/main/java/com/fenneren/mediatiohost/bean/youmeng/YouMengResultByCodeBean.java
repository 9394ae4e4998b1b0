package com.fenneren.mediatiohost.bean.youmeng;

import com.fenneren.mediatiohost.base.Sbean;

/**
 * Result JSON of the one-key login SDK: code "600000" carries a token, "700000" means the user
 * closed the page.
 */
public class YouMengResultByCodeBean extends Sbean {
    private String code;
    private String token;

    public String getCode() {
        return code;
    }

    public String getToken() {
        return token;
    }
}
