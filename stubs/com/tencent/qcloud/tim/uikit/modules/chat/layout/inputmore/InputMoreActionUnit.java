package com.tencent.qcloud.tim.uikit.modules.chat.layout.inputmore;

import android.view.View;

/** Stand-in for TUIKit's InputMoreActionUnit: one action of the input's "more" panel (icon, title, click). */
public class InputMoreActionUnit {
    private int iconResId;
    private int titleId;
    private String titleText;
    private View.OnClickListener onClickListener;

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public int getTitleId() {
        return titleId;
    }

    /** A string resource id; 0 means the title text is shown instead. */
    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
