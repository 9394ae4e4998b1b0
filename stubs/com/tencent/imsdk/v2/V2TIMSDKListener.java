package com.tencent.imsdk.v2;

/** Stand-in for Tencent IM SDK's V2TIMSDKListener: told when the signed-in user is signed in elsewhere. */
public abstract class V2TIMSDKListener {
    public void onKickedOffline() {
    }
}
