package com.tencent.qcloud.tim.tuikit.live.base;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the live-room kit's BaseFragment: runtime permissions with a callback, and back-press handling. */
public class BaseFragment extends Fragment {
    private static final int REQUEST_CODE_PERMISSIONS = 1001;

    private OnPermissionGrandCallback mOnPermissionCallback;

    public interface OnPermissionGrandCallback {
        void onAllPermissionsGrand();
    }

    /** Calls back at once when every permission is held, otherwise after the user grants all of them. */
    protected void requestPermissions(String[] permissions, OnPermissionGrandCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onAllPermissionsGrand();
            return;
        }
        mOnPermissionCallback = callback;
        requestPermissions(missing.toArray(new String[0]), REQUEST_CODE_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE_PERMISSIONS || mOnPermissionCallback == null) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        mOnPermissionCallback.onAllPermissionsGrand();
        mOnPermissionCallback = null;
    }

    public void onBackPressed() {
    }
}
