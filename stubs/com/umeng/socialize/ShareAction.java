/**
 * Stand-in for Umeng share's ShareAction: share() calls onStart, then onResult when a test installed
 * the platform (UMShareAPI.installPlatform), otherwise onError.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMImage image;
    private UMWeb web;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Without a callback nothing happens at all. The image and web given to withMedia are kept but
     * never sent anywhere, unlike a real share.
     */
    public void share() {
        if (callback == null) {
            return;
        }
        callback.onStart(platform);
        final boolean installed = UMShareAPI.get(activity).isInstall(activity, platform);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (installed) {
                callback.onResult(platform);
            } else {
                callback.onError(platform, new Throwable("错误码：2008 错误信息：没有安装应用"));
            }
        });
    }
}
