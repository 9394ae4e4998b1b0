/*
 * A ViewGroup that places visible children from left to right and starts a new row when the
 * running width passes the container width. onMeasure and onLayout repeat the same row arithmetic.
 * Each measures every child with unconstrained specs, takes the tallest child as the row height,
 * and adds foxheight to that height at each wrap. The measured height and the positions set in
 * layout match only while both passes see the same children and width.
 */
package com.fenneren.mediatiohost.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FlexBoxLayout  extends ViewGroup {
    /**
     * Pixels added to the row height at each wrap; callers can change it before measuring.
     */
    public int foxheight=5;

    public FlexBoxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlexBoxLayout(Context context) {
        this(context, null);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getChildCount();
        // The width comes from the spec size whatever its mode, and it is also the width this view
        // reports.
        int rwidth = MeasureSpec.getSize(widthMeasureSpec);
        int rrwidth = 0;
        int rheight = 0;

        int maxHeight=0;
        int row = 0;
        for (int i = 0; i < childCount; i++) {

            //获取子View
            final View single = getChildAt(i);
            //测量
            single.measure(0,0);

            // This first pass also counts GONE children, so a hidden child can still set the row
            // height.
            if(getChildAt(i).getMeasuredHeight()>maxHeight){
                maxHeight =getChildAt(i).getMeasuredHeight();
            }


        }
        for (int i = 0; i < childCount; i++) {
            //获取子View
            final View single = getChildAt(i);
            //如果View不显示
            if(single.getVisibility() == View.GONE){
                continue;
            }

            // A spec of 0 is UNSPECIFIED with size 0, so each child takes its own preferred size.
            single.measure(0,0);

            int ww = single.getMeasuredWidth();
            rrwidth += ww;
            // The height so far is (row + 1) rows of the current maxHeight.
            rheight=row*maxHeight+maxHeight;
            //超出宽度则换行（本行已有子View时）
            if (rrwidth> rwidth && rrwidth > ww){
                row += 1;
                // Growing maxHeight means every row, earlier ones included, is counted at the
                // larger height: after two wraps from a base of 40 the height is 3 * 50 = 150.
                maxHeight+=foxheight;
                rrwidth =ww;
                rheight=row*maxHeight+maxHeight;
            }
        }
        // With no visible children the height is 0; padding is not added to either dimension.
        setMeasuredDimension(rwidth, rheight );
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        // The wrap test uses the full width r - l, while x positions are shifted right by
        // getPaddingLeft.
        int rwidth = r - l;
        int rrwidth = 0;
        int rheight = 0;
        int maxHeight=0;
        int row = 0;
        for (int i = 0; i < childCount; i++) {

            //获取子View
            final View single = getChildAt(i);
            //测量
            single.measure(0,0);

            if(getChildAt(i).getMeasuredHeight()>maxHeight){
                maxHeight =getChildAt(i).getMeasuredHeight();
            }


        }

        for (int i = 0; i < childCount; i++) {
            //获取子View
            final View single = getChildAt(i);
            //如果View不显示
            if(single.getVisibility() == View.GONE){
                continue;
            }

            // These widths come from the unconstrained measure pass just above.
            int ww = single.getMeasuredWidth();
            rrwidth += ww;
            rheight=row*maxHeight+maxHeight;
            //超出宽度则换行（本行已有子View时）
            if (rrwidth> rwidth && rrwidth > ww){
                row += 1;
                maxHeight+=foxheight;
                rheight=row*maxHeight+maxHeight;
                rrwidth =ww;
            }
            // A shorter child is centered in its row slot: with maxHeight 45, row bottom 90 and
            // child height 35, it spans 50 to 85.
            if (single.getMeasuredHeight() < maxHeight) {
                single.layout(
                        rrwidth - ww+getPaddingLeft(),
                        rheight-maxHeight+(maxHeight-single.getMeasuredHeight())/2,
                        rrwidth+getPaddingLeft(),
                        rheight-(maxHeight-single.getMeasuredHeight())/2
                );
            } else {
                // A child as tall as the slot fills it from rheight - maxHeight down to rheight.
                single.layout(
                        rrwidth - ww+getPaddingLeft(),
                        rheight-maxHeight,
                        rrwidth+getPaddingLeft(),
                        rheight
                );
            }

        }




    }

}
