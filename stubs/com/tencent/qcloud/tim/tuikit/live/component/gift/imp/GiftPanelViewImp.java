package com.tencent.qcloud.tim.tuikit.live.component.gift.imp;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.tuikit.live.R;
import com.tencent.qcloud.tim.tuikit.live.component.gift.GiftPanelDelegate;
import com.tencent.qcloud.tim.tuikit.live.component.gift.IGiftPanelView;

/** Stand-in for the live-room kit's GiftPanelViewImp: a dialog listing the gifts, and a charge entry. */
public class GiftPanelViewImp extends Dialog implements IGiftPanelView {
    private GiftPanelDelegate mGiftPanelDelegate;

    public GiftPanelViewImp(Context context) {
        super(context);
    }

    @Override
    public void init(GiftInfoDataHandler giftInfoDataHandler) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        for (GiftInfo info : giftInfoDataHandler.mGiftInfoMap.values()) {
            TextView item = new TextView(getContext());
            item.setText(info.title);
            item.setOnClickListener(v -> {
                if (mGiftPanelDelegate != null) mGiftPanelDelegate.onGiftItemClick(info);
            });
            layout.addView(item);
        }
        TextView charge = new TextView(getContext());
        charge.setText(R.string.live_charge);
        charge.setOnClickListener(v -> {
            if (mGiftPanelDelegate != null) mGiftPanelDelegate.onChargeClick();
        });
        layout.addView(charge);
        setContentView(layout);
    }

    @Override
    public void setGiftPanelDelegate(GiftPanelDelegate delegate) {
        mGiftPanelDelegate = delegate;
    }
}
