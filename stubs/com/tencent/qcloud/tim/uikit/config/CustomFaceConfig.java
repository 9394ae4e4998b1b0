package com.tencent.qcloud.tim.uikit.config;

/** Stand-in for TUIKit's CustomFaceConfig: the app adds no custom emoji groups. */
public class CustomFaceConfig {
}
