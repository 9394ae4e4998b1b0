package com.tencent.qcloud.tim.uikit.modules.conversation.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Stand-in for TUIKit's ConversationIconView: an avatar made of up to 9 images (URLs or drawable
 * ids) in a grid: one fills it, two to four make 2×2, five to nine make 3×3.
 */
public class ConversationIconView extends ViewGroup {
    private int mRadius;

    public ConversationIconView(Context context) {
        this(context, null);
    }

    public ConversationIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#DDDDDD"));
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), mRadius);
            }
        });
        setClipToOutline(true);
    }

    /** Corner radius in pixels. */
    public void setRadius(int radius) {
        mRadius = radius;
        invalidateOutline();
    }

    public void setIconUrls(List<Object> iconUrls) {
        removeAllViews();
        int count = iconUrls == null ? 0 : Math.min(iconUrls.size(), 9);
        for (int i = 0; i < count; i++) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Object icon = iconUrls.get(i);
            if (icon instanceof Integer) {
                image.setImageResource((Integer) icon);
            } else {
                Glide.with(getContext().getApplicationContext()).load(icon).into(image);
            }
            addView(image);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int cell = getMeasuredWidth() / columns();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int columns = columns();
        int cell = (r - l) / columns;
        for (int i = 0; i < getChildCount(); i++) {
            int x = i % columns * cell;
            int y = i / columns * cell;
            getChildAt(i).layout(x, y, x + cell, y + cell);
        }
    }

    private int columns() {
        int count = getChildCount();
        return count <= 1 ? 1 : count <= 4 ? 2 : 3;
    }
}
