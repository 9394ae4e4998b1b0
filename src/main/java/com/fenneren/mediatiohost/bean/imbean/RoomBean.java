/*
 * Carries a room id, its master, the viewer's identity string and the kind of room being shared.
 * CustomTIMUIController checks identify and passes the whole bean on.
 */
package com.fenneren.mediatiohost.bean.imbean;

import com.fenneren.mediatiohost.base.Sbean;

public class RoomBean extends Sbean {
    public String roomId;
    public String roomMaster;
    public String identify = "Member";
    public qrCodeType shareType;

    public enum qrCodeType {
        LIVE_ROOM,    //直播间
        METTING_ROOM   // 会议室
    }

    @Override
    public String toString() {
        return "RoomBean{" +
                "roomId='" + roomId + '\'' +
                ", roomMaster='" + roomMaster + '\'' +
                ", identify='" + identify + '\'' +
                '}';
    }
}
