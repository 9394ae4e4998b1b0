package com.tencent.qcloud.tim.tuikit.live.component.like;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.qcloud.tim.tuikit.live.R;

/** Stand-in for the live-room kit's HeartLayout: each like floats a heart up and fades it out. */
public class HeartLayout extends FrameLayout {
    private static final long DURATION = 1500;

    public HeartLayout(Context context) {
        this(context, null);
    }

    public HeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addFavor() {
        ImageView heart = new ImageView(getContext());
        heart.setImageResource(R.drawable.live_heart);
        addView(heart, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        heart.animate().translationY(-getHeight()).alpha(0).setDuration(DURATION).withEndAction(() -> removeView(heart));
    }
}
