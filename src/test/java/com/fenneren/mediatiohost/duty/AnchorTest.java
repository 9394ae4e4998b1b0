package com.fenneren.mediatiohost.duty;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fenneren.mediatiohost.net.RoomManager;
import com.fenneren.mediatiohost.ui.live.LiveMainActivity;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 4: the anchor screen (LiveMainActivity) opens the anchor's own live room and registers it while it lasts. */
public class AnchorTest extends SignedInTestBase {

    @Test
    public void anchorRoomIsRegisteredWhileOpenAndBackEndsItAndCloses() {
        home(null);
        LiveMainActivity anchor = start(LiveMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LiveMainActivity.class).putExtra("phone", PHONE));
        int room = (PHONE + V2TIMManager.getInstance().getLoginUser() + "liveRoom").hashCode() & 0x7FFFFFFF;
        waitFor(() -> registered(room));

        anchor.onBackPressed();
        assertTrue(anchor.isFinishing());
        assertFalse(registered(room));
    }

    /** Whether RoomManager holds the live room; the probe leaves the registry as it found it. */
    private static boolean registered(int roomId) {
        boolean[] taken = new boolean[1];
        RoomManager.getInstance().createRoom(roomId, "liveRoom", new RoomManager.ActionCallback() {
            @Override
            public void onSuccess() {
                RoomManager.getInstance().destroyRoom(roomId, "liveRoom", null);
            }

            @Override
            public void onFailed(int code, String msg) {
                taken[0] = true;
            }
        });
        return taken[0];
    }
}
