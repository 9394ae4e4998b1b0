package com.tencent.qcloud.tim.tuikit.live.component.gift;

import com.tencent.qcloud.tim.tuikit.live.component.gift.imp.GiftInfo;

/** Stand-in for the live-room kit's GiftPanelDelegate. */
public interface GiftPanelDelegate {
    void onGiftItemClick(GiftInfo giftInfo);

    void onChargeClick();
}
