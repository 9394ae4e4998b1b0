/*
 * Holds the seven values of a WeChat payment request as parsed from JSON, exposed only through
 * getters. Every value, timestamp included, is kept as text.
 */
package com.fenneren.mediatiohost.bean.pay;

import com.fenneren.mediatiohost.base.Sbean;
import com.google.gson.annotations.SerializedName;

/**
 * WeChat pay parameters handed over by the page, copied into a PayReq.
 */
public class WechatPayBean extends Sbean {
    private String appid;
    private String partnerid;
    private String prepayid;
    // "package" is a Java keyword
    @SerializedName("package")
    private String packageN;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    /**
     * Gson fills this field from the JSON key "package" through the annotation, so code copying
     * the values must call getPackageN.
     */
    public String getPackageN() {
        return packageN;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
