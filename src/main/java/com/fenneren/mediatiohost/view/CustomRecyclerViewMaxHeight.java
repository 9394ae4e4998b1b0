/*
 * A RecyclerView whose measured height stops at 800 px. onMeasure estimates the content height as
 * the first child's measured height times the number of attached children. Above 800 it reports
 * 800, bounded by the parent's spec, instead of running RecyclerView's own measuring. The last
 * specs are kept so notifyDataChage can measure again with them.
 */
package com.fenneren.mediatiohost.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CustomRecyclerViewMaxHeight extends RecyclerView {
    /**
     * The most recent specs given to onMeasure; both stay 0 until the first measure pass.
     */
    int mWidthSpec;
    int mHeightSpec;

    public CustomRecyclerViewMaxHeight(Context context) {
        super(context);
    }

    public CustomRecyclerViewMaxHeight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerViewMaxHeight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public void notifyDataChage() {
        // Measures again with the stored specs; it does not itself request a new layout.
        measure(mWidthSpec, mHeightSpec);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        mWidthSpec = widthSpec;
        mHeightSpec = heightSpec;
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            // Only the first child is measured, with the parent's own specs, and its height stands
            // in for every child.
            child.measure(widthSpec, heightSpec);
            int height = child.getMeasuredHeight() * getChildCount();
            // Example: a 120 px child and 8 children give 960 > 800; resolveSize then yields 800
            // for AT_MOST 1000, 600 for AT_MOST 600, and the spec size for EXACTLY.
            if(height>800)
            {
                setMeasuredDimension(MeasureSpec.getSize(widthSpec), resolveSize(800, heightSpec));
            }else {
                super.onMeasure(widthSpec, heightSpec);
            }

        } else {
            super.onMeasure(widthSpec, heightSpec);
        }
    }
}
