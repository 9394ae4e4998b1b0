package com.tencent.qcloud.tim.uikit.base;

/** Stand-in for TUIKit's IMEventListener: told when the signed-in user was signed in on another device. */
public abstract class IMEventListener {
    public void onForceOffline() {
    }
}
