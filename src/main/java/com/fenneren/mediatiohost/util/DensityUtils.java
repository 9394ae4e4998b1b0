/*
 * Converts between dp and px using the density from the context's resources or the system
 * resources, and reads the screen width in pixels.
 */
package com.fenneren.mediatiohost.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp、px转换和屏幕宽度
 */
public class DensityUtils {

    public static int dip2px(Context context, int dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating so the value rounds: 10 dp at density 2.75 gives 27.5 + 0.5 =
        // 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, int pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 不需要Context，按系统的屏幕密度换算
     */
    public static float dpToPx(int dp) {
        // The result is not rounded; the raw float product is returned.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
