/*
 * A popup that shows a room's QR code above a grid of three share icons. The constructor stores
 * the RoomBean, and init then inflates the layout. init serializes the room to JSON with
 * GsonUtils, encodes it through QRCodeUtil as a 548 x 548 black-on-white bitmap, and fills the
 * GridView through the inner adapter. Tapping an icon passes that icon's label to the registered
 * OnShareBroadItemLisener.
 */
package com.fenneren.mediatiohost.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import com.blankj.utilcode.util.GsonUtils;
import com.fenneren.mediatiohost.R;
import com.fenneren.mediatiohost.adapter.MyBaseAdapter;
import com.fenneren.mediatiohost.base.BaseViewHolder;
import com.fenneren.mediatiohost.bean.imbean.RoomBean;
import com.fenneren.mediatiohost.util.QRCodeUtil;

/**
 * 房间信息二维码弹窗
 */
public class QrCodePopWindow extends PopupWindow {
    private Context mContext;
    private GridView mGridView;
    private ShareIconAdapter mAdapter;
    private View mRootView;
    private ImageView qr_code_img;
    private TextView qr_code_tv_title;
    /**
     * Read once in init; replacing it later would not redraw the code.
     */
    private RoomBean mRoomInfo;//房间信息

    /**
     * Parallel to mStrings: the icon at index i pairs with the label at index i, so both arrays
     * must keep the same order and length.
     */
    private int []demoList={
            R.mipmap.share_weixin_icon,
            R.mipmap.share_pengyouquan_icon,
            R.mipmap.share_qq_icon,

    };
    private String[]mStrings={
            "微信","朋友圈","QQ"
    };

    /**
     * Read at click time, so it may be set any time; while null, taps do nothing.
     */
    private OnShareBroadItemLisener itemCallBack;

    public void setItemCallBack(OnShareBroadItemLisener itemCallBack) {
        this.itemCallBack = itemCallBack;
    }

    public QrCodePopWindow(Context context, RoomBean roomBean) {

        this(context, null,0,roomBean);
    }

    public QrCodePopWindow(Context context, AttributeSet attrs, int defStyleAttr,RoomBean roomBean) {
        super(context, attrs, defStyleAttr);
        // mContext and mRoomInfo are assigned before init because init uses both.
        mContext = context;
        mRoomInfo = roomBean;
        init();

    }



    private void init() {
        mRootView = View.inflate(mContext, R.layout.qr_code_pop, null);
        setContentView(mRootView);

        mGridView = mRootView.findViewById(R.id.gridView);
        qr_code_img=mRootView.findViewById(R.id.qr_code_img);
        qr_code_tv_title=mRootView.findViewById(R.id.qr_code_tv_title);
        Bitmap icon = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_logo);
        // Empty errorCorrection and margin strings leave those hints unset, the null logo means
        // the 0.2 ratio is never used, and a failed encode yields a null bitmap.
        Bitmap bitmap = QRCodeUtil.createQRCodeBitmap(  GsonUtils.toJson(mRoomInfo), 548, 548, "UTF-8", "", "", Color.BLACK, Color.WHITE, null, 0.2F, null);

        qr_code_img.setImageBitmap(bitmap);//显示二维码
        // Later calls override earlier ones: the popup ends up not focusable, touchable, dismissed
        // by outside touches, with a transparent background.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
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


    /**
     * 设置二维码标题
     * @param qr_code_tv_title
     */
    public void setQr_code_tv_title(String qr_code_tv_title) {
        // Changes only the title text; the QR image is untouched.
        this.qr_code_tv_title.setText(qr_code_tv_title);
    }

    public void showAtBottom(Activity activity){
        View parent =  activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // Shows the popup centered over the activity's content view with no offset.
        showAtLocation(parent, Gravity.CENTER,0, 0);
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
         * getCount and getView their data.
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
            // The label view is hidden in this popup, but the label is still set and sent in the
            // click callback.
            shareTextView.setVisibility(View.GONE);
            int iconCode = mInts[position];
            iconView.setImageDrawable(mContext.getResources().getDrawable(iconCode));

            String label = mStrings[position];
            if (!TextUtils.isEmpty(label)){
                shareTextView.setText(label);
            }
            iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label, such as "QQ", is what reaches the listener as type.
                    if (itemCallBack!=null)
                    itemCallBack.itemShareItemBroadClickForQrCode(label);
                }
            });
            return convertView;
        }
    }


    /**
     * Callback for icon taps, receiving the tapped icon's label as its argument.
     */
    public interface OnShareBroadItemLisener {
        void itemShareItemBroadClickForQrCode(String type);
    }
}
