package com.tencent.qcloud.tim.tuikit.live.component.gift.imp;

import com.tencent.qcloud.tim.tuikit.live.component.gift.GiftAdapter;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for the live-room kit's GiftInfoDataHandler: the gifts by id, as the adapter gives them. */
public class GiftInfoDataHandler {
    final Map<String, GiftInfo> mGiftInfoMap = new LinkedHashMap<>();

    public void setGiftAdapter(GiftAdapter adapter) {
        adapter.queryGiftInfoList(new GiftAdapter.OnGiftListQueryCallback() {
            @Override
            public void onGiftListQuerySuccess(List<GiftInfo> giftInfoList) {
                mGiftInfoMap.clear();
                for (GiftInfo info : giftInfoList) {
                    mGiftInfoMap.put(info.giftId, info);
                }
            }
        });
    }

    public GiftInfo getGiftInfo(String giftId) {
        return mGiftInfoMap.get(giftId);
    }
}
