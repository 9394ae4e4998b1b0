package com.tencent.qcloud.tim.tuikit.live.component.gift;

import com.tencent.qcloud.tim.tuikit.live.component.gift.imp.GiftInfo;

import java.util.List;

/** Stand-in for the live-room kit's GiftAdapter: where the gift list comes from. */
public abstract class GiftAdapter {
    public abstract void queryGiftInfoList(OnGiftListQueryCallback callback);

    public interface OnGiftListQueryCallback {
        void onGiftListQuerySuccess(List<GiftInfo> giftInfoList);
    }
}
