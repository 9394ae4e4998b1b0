package com.tencent.qcloud.tim.tuikit.live.utils;

import android.util.Log;

/** Stand-in for the live-room kit's TUILiveLog: writes to logcat. */
public class TUILiveLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
