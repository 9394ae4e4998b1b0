/*
 * A RecyclerView that measures itself exactly 300 px wide when its first child's measured width
 * times the number of attached children exceeds 300, and measures as usual otherwise.
 */
package com.fenneren.mediatiohost.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CustomRecyclerViewMaxWidth extends RecyclerView {

    public CustomRecyclerViewMaxWidth(Context context) {
        super(context);
    }

    public CustomRecyclerViewMaxWidth(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerViewMaxWidth(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            child.measure(widthSpec, heightSpec);
            int width = child.getMeasuredWidth() * getChildCount();
            // Example: 5 children of 80 px give 400 > 300, so the width spec becomes EXACTLY 300
            // whatever the parent offered; 3 children give 240 and the parent's spec is kept.
            if(width>300)
            {
                super.onMeasure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), heightSpec);
            }else {
                super.onMeasure(widthSpec, heightSpec);
            }

        } else {
            super.onMeasure(widthSpec, heightSpec);
        }
    }
}
