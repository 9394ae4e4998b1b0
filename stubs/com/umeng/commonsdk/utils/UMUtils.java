/**
 * Stand-in for Umeng common's UMUtils (see UMConfigure for why): the app key given to
 * UMConfigure.init, or "" before it.
 */
package com.umeng.commonsdk.utils;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

public class UMUtils {
    public static String getAppkey(Context context) {
        return UMConfigure.appKey() == null ? "" : UMConfigure.appKey();
    }
}
