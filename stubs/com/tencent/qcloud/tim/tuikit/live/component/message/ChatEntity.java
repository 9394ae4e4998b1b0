package com.tencent.qcloud.tim.tuikit.live.component.message;

/** Stand-in for the live-room kit's ChatEntity: one line of the live chat (type 0 message, 1 notice, 2 leave notice). */
public class ChatEntity {
    private String senderName;
    private String content;
    private int    type;

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(int type) {
        this.type = type;
    }
}
