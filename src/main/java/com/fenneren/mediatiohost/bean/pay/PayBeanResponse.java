/*
 * Holds a payment reply: the communication service id it belongs to, a plain string body, and a
 * second body as string key-value pairs. The setter keeps the caller's map reference as given, so
 * the caller's later changes show through.
 */
package com.fenneren.mediatiohost.bean.pay;

import com.fenneren.mediatiohost.base.Sbean;

import java.util.Map;

public class PayBeanResponse extends Sbean {
    private String communicationServiceId;

    private String body;

    private Map<String, String> wxBody;

    public String getCommunicationServiceId() {
        return communicationServiceId;
    }

    public void setCommunicationServiceId(String communicationServiceId) {
        this.communicationServiceId = communicationServiceId;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public Map<String, String> getWxBody() {
        return wxBody;
    }

    public void setWxBody(Map<String, String> wxBody) {
        this.wxBody = wxBody;
    }
}
