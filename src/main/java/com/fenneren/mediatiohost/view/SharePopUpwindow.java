/*
 * A share popup anchored to the bottom of the screen, showing a full-width grid of five labelled
 * icons and a cancel view that dismisses it. The three-argument constructor does the setup: init
 * inflates the layout, configures the window and sets the adapter, and then the cancel listener is
 * attached. The other constructors delegate to it. A tapped icon's label is passed to the
 * registered OnShareBroadItemLisener.
 */
package com.fenneren.mediatiohost.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenneren.mediatiohost.R;
import com.fenneren.mediatiohost.adapter.MyBaseAdapter;
import com.fenneren.mediatiohost.base.BaseViewHolder;

/**
 * 分享弹窗
 */
public class SharePopUpwindow extends PopupWindow {
    private Context mContext;
    private GridView mGridView;
    private ShareIconAdapter mAdapter;
    private View mRootView;
    private TextView quxiaofenx;

    /**
     * Parallel to mStrings: the icon at index i pairs with the label at index i, so both arrays
     * need the same order and length.
     */
    private int []demoList={
            R.mipmap.share_weixin_icon,
            R.mipmap.share_pengyouquan_icon,
            R.mipmap.share_qq_icon,
            R.mipmap.share_qq_zone_icon,
            R.mipmap.share_lianjie_icon,

    };
    private String[]mStrings={
            "微信","朋友圈","QQ","QQ空间","链接"
    };

    /**
     * Read at click time; while null, icon taps do nothing.
     */
    private OnShareBroadItemLisener itemCallBack;

    public void setItemCallBack(OnShareBroadItemLisener itemCallBack) {
        this.itemCallBack = itemCallBack;
    }

    public SharePopUpwindow(Context context) {
        this(context, null,0);
        mContext = context;

    }

    public SharePopUpwindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // mContext must be set before init, which inflates the layout with it.
        mContext = context;
        init();
        // The listener is attached after init because quxiaofenx is only looked up there; a tap
        // dismisses the popup.
        quxiaofenx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

  }

    public SharePopUpwindow(Context context, AttributeSet attrs) {
        this(context, attrs,0);
        mContext = context;

    }

    private void init() {

        mRootView = View.inflate(mContext, R.layout.pop_share, null);
        setContentView(mRootView);

        mGridView = mRootView.findViewById(R.id.gridView);
        quxiaofenx=mRootView.findViewById(R.id.quxiaofenxiang);
        // The popup spans the full width and wraps its content height; after the later calls it is
        // not focusable, touchable, dismissed by outside touches, with a transparent background.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.GiftPopupAnimation);
        setBackgroundDrawable(null);
        setTouchable(true);
        setFocusable(false);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAdapter();


    }
    private void setAdapter() {
        mAdapter = new ShareIconAdapter(mContext, demoList,mStrings);
         mGridView.setAdapter(mAdapter);
    }

    public void showAtBottom(Activity activity){
        View parent =  activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // Anchored to the bottom edge of the activity's content view with no offset.
        showAtLocation(parent, Gravity.BOTTOM,0, 0);
    }


    private class ShareIconAdapter extends MyBaseAdapter {
        private Context mContext;
        private int [] mInts;
        private String [] mStrings;

        public ShareIconAdapter(Context context,int []iconIds,String [] labels) {
            super(context);
            mContext = context;
            mInts=iconIds;
            mStrings=labels;
        }

        /**
         * Leaves the icon and label arrays null; only the three-argument constructor gives
         * getCount and getView data.
         */
        public ShareIconAdapter(Context context) {
            super(context);
        }

        @Override
        public int getCount() {
            return mInts.length;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView==null){
                convertView=View.inflate(mContext, R.layout.item_pop_share_icon_iv,null);
            }
            final ImageView iconView=BaseViewHolder.get(convertView,R.id.iv_icon);
            TextView shareTextView=BaseViewHolder.get(convertView,R.id.tv_share);

            int iconCode = mInts[position];
            iconView.setImageDrawable(mContext.getResources().getDrawable(iconCode));

            String label = mStrings[position];
            // An empty label leaves whatever text the view already had, including text from a
            // recycled convertView.
            if (!TextUtils.isEmpty(label)){
                shareTextView.setText(label);
            }
            iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label, such as "QQ空间", is what reaches the listener as type.
                    if (itemCallBack!=null)
                    itemCallBack.itemShareItemBroadClick(label);
                }
            });
            return convertView;
        }
    }


     /**
      * Callback for icon taps, receiving the tapped icon's label as its argument.
      */
     public interface OnShareBroadItemLisener {
        void itemShareItemBroadClick(String type);
    }
}
