/**
 * Stand-in for Umeng share's UMShareAPI: third-party login. No platform app is installed until a
 * test's own call (installPlatform) installs one signed in with an account; getPlatformInfo then
 * completes with that account (keys uid, name, gender, iconurl), otherwise it reports an error.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UMShareAPI {
    private static final Map<SHARE_MEDIA, Map<String, String>> ACCOUNTS = new ConcurrentHashMap<>();
    private static UMShareAPI instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** A test's own call: installs the platform's app, signed in with this account. */
    public static void installPlatform(SHARE_MEDIA platform, String uid, String name, String gender, String iconurl) {
        Map<String, String> account = new HashMap<>();
        account.put("uid", uid);
        account.put("name", name);
        account.put("gender", gender);
        account.put("iconurl", iconurl);
        ACCOUNTS.put(platform, account);
    }

    /** A test's own call: uninstalls every platform app (the default state). */
    public static void uninstallPlatforms() {
        ACCOUNTS.clear();
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return platform != null && ACCOUNTS.containsKey(platform);
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        final Map<String, String> account = platform == null ? null : ACCOUNTS.get(platform);
        handler.post(() -> {
            if (account == null) {
                listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE, new Throwable("错误码：2008 错误信息：没有安装应用"));
            } else {
                listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, new HashMap<>(account));
            }
        });
    }

    /** No platform app returns results through the activity here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
