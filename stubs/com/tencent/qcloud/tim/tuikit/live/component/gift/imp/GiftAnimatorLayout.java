package com.tencent.qcloud.tim.tuikit.live.component.gift.imp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.tuikit.live.R;

/** Stand-in for the live-room kit's GiftAnimatorLayout: "who sent what" shows for a few seconds (no animation). */
public class GiftAnimatorLayout extends FrameLayout {
    private static final long DURATION = 3000;

    private final TextView mTextGift;
    private final Runnable mHide;

    public GiftAnimatorLayout(Context context) {
        this(context, null);
    }

    public GiftAnimatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextGift = new TextView(context);
        mTextGift.setVisibility(GONE);
        addView(mTextGift);
        mHide = () -> mTextGift.setVisibility(GONE);
    }

    public void show(GiftInfo info) {
        mTextGift.setText(getContext().getString(R.string.live_gift_send, info.sendUser, info.title));
        mTextGift.setVisibility(VISIBLE);
        removeCallbacks(mHide);
        postDelayed(mHide, DURATION);
    }
}
