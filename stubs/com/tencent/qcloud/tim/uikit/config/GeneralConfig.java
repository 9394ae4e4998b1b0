package com.tencent.qcloud.tim.uikit.config;

/** Stand-in for TUIKit's GeneralConfig: the app only passes the defaults, which the stand-in kit needs none of. */
public class GeneralConfig {
}
