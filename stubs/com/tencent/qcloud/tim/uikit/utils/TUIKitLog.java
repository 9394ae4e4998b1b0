package com.tencent.qcloud.tim.uikit.utils;

import android.util.Log;

/** Stand-in for TUIKit's TUIKitLog: writes to logcat. */
public class TUIKitLog {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
