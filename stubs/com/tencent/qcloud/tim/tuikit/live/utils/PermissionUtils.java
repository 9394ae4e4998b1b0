package com.tencent.qcloud.tim.tuikit.live.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the live-room kit's PermissionUtils: the camera and microphone permissions of a live room. */
public class PermissionUtils {
    private static final int REQUEST_CODE_LIVE = 100;

    public static String[] getLivePermissions() {
        return new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    }

    /** True when both are held; otherwise asks for the missing ones and returns false. */
    public static boolean checkLivePermission(Activity activity) {
        List<String> missing = new ArrayList<>();
        for (String permission : getLivePermissions()) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE_LIVE);
        return false;
    }
}
