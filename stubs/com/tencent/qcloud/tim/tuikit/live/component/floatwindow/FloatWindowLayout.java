package com.tencent.qcloud.tim.tuikit.live.component.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.tuikit.live.R;

/**
 * Stand-in for the live-room kit's FloatWindowLayout: moves a view into a small overlay window with a close
 * button. Without the overlay permission (Settings.canDrawOverlays) it refuses. mWindowMode: 1 full, 2 float.
 */
public class FloatWindowLayout {
    private static FloatWindowLayout sInstance;

    public int mWindowMode = 1;

    private FrameLayout   mLayoutWindow;
    private WindowManager mWindowManager;
    private FloatWindowLayoutDelegate mFloatWindowLayoutDelegate;

    public interface FloatWindowLayoutDelegate {
        void onClose();
    }

    public static class IntentParams {
        public Class<?> activity;
        public int      roomId;
        public String   anchorId;
        public boolean  isUseCDNPlay;
        public String   cdnUrl;

        public IntentParams(Class<?> activity, int roomId, String anchorId, boolean isUseCDNPlay, String cdnUrl) {
            this.activity = activity;
            this.roomId = roomId;
            this.anchorId = anchorId;
            this.isUseCDNPlay = isUseCDNPlay;
            this.cdnUrl = cdnUrl;
        }
    }

    public static synchronized FloatWindowLayout getInstance() {
        if (sInstance == null) {
            sInstance = new FloatWindowLayout();
        }
        return sInstance;
    }

    public void setFloatWindowLayoutDelegate(FloatWindowLayoutDelegate delegate) {
        mFloatWindowLayoutDelegate = delegate;
    }

    public boolean showFloatWindow(View view, IntentParams params) {
        Context context = view.getContext().getApplicationContext();
        if (!Settings.canDrawOverlays(context)) {
            return false;
        }
        closeFloatWindow();
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mLayoutWindow = new FrameLayout(context);
        mLayoutWindow.addView(view);
        TextView close = new TextView(context);
        close.setText(R.string.live_close);
        close.setOnClickListener(v -> {
            closeFloatWindow();
            if (mFloatWindowLayoutDelegate != null) mFloatWindowLayoutDelegate.onClose();
        });
        mLayoutWindow.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        float density = context.getResources().getDisplayMetrics().density;
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams((int) (120 * density), (int) (200 * density),
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.TOP | Gravity.END;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mWindowManager.addView(mLayoutWindow, lp);
        return true;
    }

    /** Removes the overlay and lets go of the view it showed. */
    public void closeFloatWindow() {
        if (mLayoutWindow != null) {
            mWindowManager.removeView(mLayoutWindow);
            mLayoutWindow.removeAllViews();
            mLayoutWindow = null;
        }
    }
}
