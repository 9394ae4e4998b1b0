package com.tencent.qcloud.tim.tuikit.live.component.gift.imp;

/** Stand-in for the live-room kit's GiftInfo: one gift, and who sent it. */
public class GiftInfo {
    public String giftId;
    public String title;
    public String sendUser;
    public String sendUserHeadIcon;

    public GiftInfo copy() {
        GiftInfo info = new GiftInfo();
        info.giftId = giftId;
        info.title = title;
        info.sendUser = sendUser;
        info.sendUserHeadIcon = sendUserHeadIcon;
        return info;
    }
}
