package com.tencent.qcloud.tim.tuikit.live.component.danmaku;

import android.content.Context;
import android.text.TextUtils;

import master.flame.danmaku.controller.IDanmakuView;

/** Stand-in for the live-room kit's DanmakuManager: puts "nick: text" comments on the danmaku view. */
public class DanmakuManager {
    private IDanmakuView mDanmakuView;

    public DanmakuManager(Context context) {
    }

    public void setDanmakuView(IDanmakuView danmakuView) {
        mDanmakuView = danmakuView;
    }

    public void addDanmu(String headUrl, String userName, String text) {
        if (mDanmakuView != null) {
            mDanmakuView.addDanmaku(TextUtils.isEmpty(userName) ? text : userName + ": " + text);
        }
    }

    public void destroy() {
        if (mDanmakuView != null) {
            mDanmakuView.release();
            mDanmakuView = null;
        }
    }
}
