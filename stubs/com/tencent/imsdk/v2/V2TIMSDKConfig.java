package com.tencent.imsdk.v2;

/** Stand-in for Tencent IM SDK's V2TIMSDKConfig: the in-memory IM needs no settings. */
public class V2TIMSDKConfig {
}
