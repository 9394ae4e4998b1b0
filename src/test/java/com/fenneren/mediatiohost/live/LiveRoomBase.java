package com.fenneren.mediatiohost.live;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.fenneren.mediatiohost.AppTestBase;
import com.fenneren.mediatiohost.R;
import com.fenneren.mediatiohost.ui.HomepagerWebviewActivity;
import com.fenneren.mediatiohost.ui.live.UserLookLiveActivity;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.qcloud.tim.tuikit.live.TUIKitLive;
import com.tencent.qcloud.tim.tuikit.live.modules.liveroom.model.TRTCLiveRoom;
import com.tencent.qcloud.tim.tuikit.live.modules.liveroom.model.TRTCLiveRoomDef.TRTCLiveUserInfo;

import java.time.Duration;
import java.util.List;

/** A member watching room 10086 of the backend stand-in, which a lawyer (a test's own calls) opens on the live-room stand-in. */
abstract class LiveRoomBase extends AppTestBase {
    static final int ROOM = 10086;
    static final String MEMBER = "13800000001";
    static final String MEMBER2 = "13800000002";
    static final String LAWYER = "13900000001";
    static final TRTCLiveUserInfo WANG = new TRTCLiveUserInfo(LAWYER, "王律师", "");
    static final TRTCLiveUserInfo LI = new TRTCLiveUserInfo(MEMBER2, "李四", "");

    /** The member logs in; the home signs in to the IM, and the live kit has read the IM profile. */
    static HomepagerWebviewActivity home(String phone, String password) {
        HomepagerWebviewActivity home = start(HomepagerWebviewActivity.class, loginWithPassword(phone, password));
        waitFor(() -> {
            V2TIMUserFullInfo me = TUIKitLive.getLoginUserInfo();
            return me != null && phone.equals(me.getUserID()) && me.getNickName() != null;
        });
        return home;
    }

    /** The page opens the room as the anchor's live card does; the top bar reads its lists 2 s after entering. */
    static UserLookLiveActivity watch(HomepagerWebviewActivity home, int roomId, String anchor) {
        home.new JsInteration().openLiveForMessage(String.valueOf(roomId), anchor);
        UserLookLiveActivity live = start(UserLookLiveActivity.class, next(home));
        idleFor(2);
        return live;
    }

    /** The anchor opens room 10086, the viewers come in, and the member watches it, with the room's details loaded. */
    static UserLookLiveActivity watch(HomepagerWebviewActivity home, TRTCLiveUserInfo anchor, TRTCLiveUserInfo... viewers) {
        TRTCLiveRoom.createRoomByOther(ROOM, "房屋租赁纠纷调解", anchor);
        for (TRTCLiveUserInfo viewer : viewers) {
            TRTCLiveRoom.enterByOther(ROOM, viewer, false);
        }
        UserLookLiveActivity live = watch(home, ROOM, anchor.userId);
        waitFor(() -> text(live, R.id.layout_live_person_introduce_pwd).length() > 0 && text(live, R.id.live_person_introduce_all_name).length() > 0);
        return live;
    }

    static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The buttons on the right of the bottom bar: link mic (not for visitors), like, share. */
    static ViewGroup bottomButtons(UserLookLiveActivity live) {
        return (ViewGroup) ((ViewGroup) live.findViewById(R.id.layout_bottom_toolbar)).getChildAt(1);
    }

    /** How many of the room's messages match {userId, cmd, message}. */
    static long said(String userId, String cmd, String message) {
        List<String[]> messages = TRTCLiveRoom.messagesOf(ROOM);
        return messages.stream().filter(m -> m[0].equals(userId) && java.util.Objects.equals(m[1], cmd) && m[2].equals(message)).count();
    }
}
