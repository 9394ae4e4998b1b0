package com.tencent.qcloud.tim.uikit.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Stand-in for TUIKit's TitleBarLayout: a back button that closes the screen and a centred title. */
public class TitleBarLayout extends LinearLayout {
    private final TextView mLeftGroup;
    private final TextView mTitle;

    public TitleBarLayout(Context context) {
        this(context, null);
    }

    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        mLeftGroup = new TextView(context);
        mLeftGroup.setText("返回");
        mLeftGroup.setOnClickListener(v -> {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        });
        addView(mLeftGroup);
        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setTextColor(Color.BLACK);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        addView(mTitle, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * Sets only the centred title. TUIKit's TitleBarLayout.setTitle also takes a position and can
     * set the left or right text instead.
     */
    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public TextView getLeftGroup() {
        return mLeftGroup;
    }
}
