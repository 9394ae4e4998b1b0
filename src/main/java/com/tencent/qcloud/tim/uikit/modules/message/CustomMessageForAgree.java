/*
 * Cell message data that adds one agree flag, which stays false until setAgree is called.
 */
package com.tencent.qcloud.tim.uikit.modules.message;

public class CustomMessageForAgree extends CustomMessageForCellData {

    private boolean isAgree = false;

    public boolean isAgree() {
        return isAgree;
    }

    public void setAgree(boolean agree) {
        isAgree = agree;
    }

}
