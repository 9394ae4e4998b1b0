/*
 * Checks which screens the page's bridge opens for live rooms, the scanner and duty rooms, first
 * for a guest and then for a signed-in member. The two assert helpers are static so that
 * DeepLinkTest can expect the same intents when a link opens these rooms.
 */
package com.fenneren.mediatiohost.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.fenneren.mediatiohost.bean.imbean.RoomBean;
import com.fenneren.mediatiohost.ui.EmptyActivity;
import com.fenneren.mediatiohost.ui.ScannerQrcodeActivity;
import com.fenneren.mediatiohost.ui.live.UserLookLiveActivity;
import com.fenneren.mediatiohost.ui.metting.live.DutyLiveActivity;

import org.junit.Test;

/** Live rooms, the scanner and duty rooms opened from the page. */
public class BridgeRoomsTest extends HomeScreenBase {
    /**
     * The member whose nickname the duty intent carries as KEY_USER_NAME.
     */
    static final String MEMBER = "13800000001";

    /** The duty room the member enters: room 5 of the backend stand-in, as the member 13800000001 (nickname 小张). */
    static void assertDutyRoom(Intent duty) {
        assertOpens(DutyLiveActivity.class, duty);
        assertEquals(5, duty.getIntExtra(DutyLiveActivity.KEY_ROOM_ID, 0));
        assertEquals(MEMBER, duty.getStringExtra(DutyLiveActivity.KEY_USER_ID));
        assertEquals("小张", duty.getStringExtra(DutyLiveActivity.KEY_USER_NAME));
    }

    static void assertLiveRoom(Intent live) {
        // The live room travels as a serialized RoomBean whose roomId and roomMaster are the
        // arguments given to the bridge or the link.
        assertOpens(UserLookLiveActivity.class, live);
        RoomBean room = (RoomBean) live.getSerializableExtra("roomBean");
        assertEquals("10086", room.roomId);
        assertEquals("13900000001", room.roomMaster);
    }

    @Test
    public void pageOpensLiveRoomForAnyoneScannerOnlyAfterLoginAndDutyRoomAfterCheckIn() {
        openAsGuest();
        fromPage(() -> page.openLiveForMessage("10086", "13900000001"));
        assertLiveRoom(next(home));
        // A guest asking for the scanner gets EmptyActivity instead, the same target a guest's
        // deep link leads to.
        fromPage(page::openCameraScan);
        assertOpens(EmptyActivity.class, next(home));

        // Opening as a member resets the IM and replaces home and page with a fresh activity.
        openAsMember(MEMBER, "123456");
        fromPage(page::openCameraScan);
        assertOpens(ScannerQrcodeActivity.class, next(home));
        fromPage(() -> page.openDutyRoom("404")); // no such duty: the check-in fails, so no room opens
        // Lets the failed check-in finish before checking that nothing opened; otherwise the null
        // could come from an answer not yet received.
        waitForAnswers();
        assertNull(next(home));
        fromPage(() -> page.openDutyRoom("5"));
        assertDutyRoom(nextOf(home));
    }
}
