package com.tencent.qcloud.tim.tuikit.live.component.gift.imp;

import com.tencent.qcloud.tim.tuikit.live.component.gift.GiftAdapter;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the live-room kit's DefaultGiftAdapterImp: a fixed gift list kept in memory instead of a download. */
public class DefaultGiftAdapterImp extends GiftAdapter {
    private static final String[][] GIFTS = {{"1", "爱心"}, {"2", "鲜花"}, {"3", "火箭"}};

    @Override
    public void queryGiftInfoList(OnGiftListQueryCallback callback) {
        List<GiftInfo> list = new ArrayList<>();
        for (String[] gift : GIFTS) {
            GiftInfo info = new GiftInfo();
            info.giftId = gift[0];
            info.title = gift[1];
            list.add(info);
        }
        callback.onGiftListQuerySuccess(list);
    }
}
