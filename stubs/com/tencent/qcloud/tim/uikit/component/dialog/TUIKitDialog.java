package com.tencent.qcloud.tim.uikit.component.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;

/** Stand-in for TUIKit's TUIKitDialog: a confirm dialog (title, two buttons) put together with a builder; an AlertDialog inside. */
public class TUIKitDialog {
    private final Context mContext;
    private AlertDialog.Builder mBuilder;
    private View.OnClickListener mPositiveListener;
    private View.OnClickListener mNegativeListener;
    private float mDialogWidth;
    private boolean mCancelOutside = true;

    public TUIKitDialog(Context context) {
        mContext = context;
    }

    public TUIKitDialog builder() {
        mBuilder = new AlertDialog.Builder(mContext);
        return this;
    }

    public TUIKitDialog setCancelable(boolean cancelable) {
        mBuilder.setCancelable(cancelable);
        return this;
    }

    public TUIKitDialog setCancelOutside(boolean cancelOutside) {
        mCancelOutside = cancelOutside;
        return this;
    }

    public TUIKitDialog setTitle(String title) {
        mBuilder.setTitle(title);
        return this;
    }

    /** The width as a share of the screen width, e.g. 0.75f. */
    public TUIKitDialog setDialogWidth(float width) {
        mDialogWidth = width;
        return this;
    }

    public TUIKitDialog setPositiveButton(String text, final View.OnClickListener listener) {
        mPositiveListener = listener;
        mBuilder.setPositiveButton(text, null);
        return this;
    }

    public TUIKitDialog setNegativeButton(String text, final View.OnClickListener listener) {
        mNegativeListener = listener;
        mBuilder.setNegativeButton(text, null);
        return this;
    }

    /** Shows the dialog; a button calls its listener and closes the dialog. */
    public void show() {
        final AlertDialog dialog = mBuilder.create();
        dialog.setCanceledOnTouchOutside(mCancelOutside);
        dialog.show();
        bind(dialog, DialogInterface.BUTTON_POSITIVE, mPositiveListener);
        bind(dialog, DialogInterface.BUTTON_NEGATIVE, mNegativeListener);
        if (mDialogWidth > 0 && dialog.getWindow() != null) {
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * mDialogWidth);
            dialog.getWindow().setAttributes(params);
        }
    }

    private static void bind(final AlertDialog dialog, int which, final View.OnClickListener listener) {
        View button = dialog.getButton(which);
        if (button != null) {
            button.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            });
        }
    }
}
