package com.tencent.qcloud.tim.tuikit.live.component.gift;

import com.tencent.qcloud.tim.tuikit.live.component.gift.imp.GiftInfoDataHandler;

/** Stand-in for the live-room kit's IGiftPanelView. */
public interface IGiftPanelView {
    void init(GiftInfoDataHandler giftInfoDataHandler);

    void show();

    void setGiftPanelDelegate(GiftPanelDelegate delegate);
}
