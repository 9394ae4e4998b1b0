/**
 * Stand-in for Umeng common's UMConfigure (com.umeng.umsdk:common). The served 9.8.9 jar is
 * class version 51 without stack map frames, which no JVM verifies, so it cannot run in
 * Robolectric. This one keeps the app key that init is given; nothing is reported anywhere.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    static String appKey;

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        appKey = appkey;
    }

    /** The key given to init, or null before it. */
    public static String appKey() {
        return appKey;
    }
}
