package com.tencent.liteav.demo.beauty;

/** Stand-in for TUIKit live demo's BeautyParams: the default beauty settings. */
public class BeautyParams {
    public int mBeautyStyle = 0;
    public int mBeautyLevel = 4;
    public int mWhiteLevel  = 1;
    public int mRuddyLevel  = 0;
}
