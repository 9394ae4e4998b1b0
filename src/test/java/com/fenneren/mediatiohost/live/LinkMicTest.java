/*
 * Covers going on air as a member watching the lawyer's room. The room is driven through static
 * hooks: a pending request is read and answered with answerJoinAnchor, and anchor commands are
 * sent with sendByOther. The first test follows an accepted request through the guest list, the
 * ban and unban commands, and leaving. The second test covers refusal, the link-mic interval, an
 * unanswered request timing out, and a visitor who opens the room from a card without the link-mic
 * button.
 */
package com.fenneren.mediatiohost.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.fenneren.mediatiohost.R;
import com.fenneren.mediatiohost.bean.imbean.RoomBean;
import com.fenneren.mediatiohost.ui.HomepagerWebviewActivity;
import com.fenneren.mediatiohost.ui.live.UserLookLiveActivity;
import com.tencent.qcloud.tim.tuikit.live.modules.liveroom.model.TRTCLiveRoom;
import com.tencent.qcloud.tim.tuikit.live.modules.liveroom.ui.widget.LiveVideoManagerLayout;
import com.tencent.trtc.TRTCCloud;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Going on air from the audience (link mic), the anchor's answers, the ban command, and who may ask. */
public class LinkMicTest extends LiveRoomBase {

    @Test
    public void acceptedRequestGoesOnAirListsTheGuestObeysTheBanAndStopLeaves() {
        // For a logged-in member, the first bottom button is link mic.
        UserLookLiveActivity live = watch(home(MEMBER, "123456"), WANG);
        LiveVideoManagerLayout video = live.findViewById(R.id.ll_video_view);
        bottomButtons(live).getChildAt(0).performClick();
        assertEquals("等待主播接受…", text(live, R.id.state_tips));
        // The request the audience sent comes back as JSON text, so its fields can be checked. A
        // null result means no request was waiting.
        String request = TRTCLiveRoom.answerJoinAnchor(ROOM, true, null);
        assertTrue(request, request.contains("\"userId\":\"13800000001\"") && request.contains("\"audienceWeight\":\"Member\""));
        waitFor(() -> text(live, R.id.live_person_introduce_all_name).contains("用户:小张\n"));
        // The local preview is tagged with the member's user id once the request is accepted.
        assertEquals("camera preview", MEMBER, video.getTxCloudVideoView().getContentDescription());

        ban(true);
        assertEquals("你已被禁言", screen(live.findViewById(R.id.layout_bottom_toolbar)).split("\n")[0]);
        TRTCCloud.reportVolume(MEMBER, 80);
        // This gives the volume report a chance to be handled before the visibility is checked.
        waitFor(() -> true);
        assertEquals("a muted mic is not heard", View.GONE, video.getTxCloudVideoView().getVisibility());
        ban(false);
        TRTCCloud.reportVolume(MEMBER, 80);
        // After the unban, the same volume report makes the view visible again. This happens
        // asynchronously, hence the wait.
        waitFor(() -> video.getTxCloudVideoView().getVisibility() == View.VISIBLE);
        assertEquals("说点什么…", screen(live.findViewById(R.id.layout_bottom_toolbar)).split("\n")[0]);

        // Tapping link mic while on air ends the link and takes the member off the guest list.
        bottomButtons(live).getChildAt(0).performClick();
        waitFor(() -> !text(live, R.id.live_person_introduce_all_name).contains("用户:小张"));
        assertNull(video.getTxCloudVideoView().getContentDescription());
        assertEquals(View.GONE, video.getTxCloudVideoView().getVisibility());
    }

    /** The anchor's ban command (66) for the member. */
    private static void ban(boolean banned) {
        // The command body names the member by phone number and carries the banned flag as a JSON
        // boolean.
        TRTCLiveRoom.sendByOther(ROOM, LAWYER, "66", "{\"phoneNumber\":\"" + MEMBER + "\",\"banned\":" + banned + "}");
        waitFor(() -> true);
    }

    @Test
    public void refusalTimeoutTooSoonAndVisitorsGetNoLinkMicNorInvite() throws Exception {
        HomepagerWebviewActivity home = home(MEMBER, "123456");
        UserLookLiveActivity live = watch(home, WANG);
        View link = bottomButtons(live).getChildAt(0);
        link.performClick();
        TRTCLiveRoom.answerJoinAnchor(ROOM, false, "主播拒绝了你的连麦请求");
        waitForToast("主播拒绝了你的连麦请求");
        bottomButtons(live).getChildAt(0).performClick();
        // A tap straight after a refusal falls inside the link-mic interval, so it is turned away
        // with a toast. The null answer below shows that no request reached the room.
        assertEquals("操作太频繁，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertNull("nothing asked", TRTCLiveRoom.answerJoinAnchor(ROOM, true, null));

        Thread.sleep(3000); // the link-mic interval is read from the wall clock
        bottomButtons(live).getChildAt(0).performClick();
        // With no answer, advancing the main looper by 60 seconds lets the request time out.
        idleFor(60);
        assertEquals("请求超时，主播没有回应", ShadowToast.getTextOfLatestToast());
        live.findViewById(R.id.live_room_audience_close).performClick();

        // a visitor comes in with the room's QR card or share link, which carry no identity
        RoomBean card = new RoomBean();
        card.roomId = String.valueOf(ROOM);
        card.roomMaster = LAWYER;
        card.identify = "";
        card.shareType = RoomBean.qrCodeType.LIVE_ROOM;
        // The room is opened straight from a card extra rather than from the home page.
        UserLookLiveActivity visitor = start(UserLookLiveActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserLookLiveActivity.class).putExtra("roomBean", card));
        waitFor(() -> bottomButtons(visitor).getChildCount() > 0);
        // A visitor has no link-mic button, which leaves two buttons.
        assertEquals("like and share only", 2, bottomButtons(visitor).getChildCount());
        // The invite button and the other case button are hidden for a visitor as well.
        assertEquals(View.GONE, visitor.findViewById(R.id.custom_live_person_rv_add).getVisibility());
        assertEquals(View.GONE, visitor.findViewById(R.id.live_room_anchor_bilu).getVisibility());
    }
}
