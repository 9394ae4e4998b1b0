package com.tencent.imsdk.v2;

/** Stand-in for Tencent IM SDK's V2TIMTextElem: the text of a text message. */
public class V2TIMTextElem {
    final String text;

    V2TIMTextElem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
