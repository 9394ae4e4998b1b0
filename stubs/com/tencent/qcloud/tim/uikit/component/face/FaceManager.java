package com.tencent.qcloud.tim.uikit.component.face;

import android.content.Context;

/** Stand-in for TUIKit's FaceManager: only the dp-to-px helper the app uses. */
public class FaceManager {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
