/*
 * Starts the home with a view intent that carries a deep link and checks which screen the home
 * opens. The link is delivered either at creation, through buildActivity().setup(), or later
 * through newIntent. A guest is sent to EmptyActivity instead of the room. A signed-in member gets
 * the live room for LIVE_ROOM and the duty room for METTING_ROOM, checked with the helpers from
 * BridgeRoomsTest.
 */
package com.fenneren.mediatiohost.home;

import static com.fenneren.mediatiohost.home.BridgeRoomsTest.assertDutyRoom;
import static com.fenneren.mediatiohost.home.BridgeRoomsTest.assertLiveRoom;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.fenneren.mediatiohost.ui.EmptyActivity;
import com.fenneren.mediatiohost.ui.HomepagerWebviewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** U-Link deep links into a live room or a duty room, on create and on a new intent. */
public class DeepLinkTest extends HomeScreenBase {
    /**
     * The room id and share type fill the two %s; the type and roomMaster are fixed.
     */
    private static final String LINK = "mediatiohost://call-app.html?type=1&roomId=%s&roomMaster=13900000001&shareType=%s";

    private static Intent link(Intent intent, String text) {
        return intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(text));
    }

    /**
     * Builds the home through its own controller instead of AppTestBase.start, so the test can
     * later deliver new intents to the same activity.
     */
    private static ActivityController<HomepagerWebviewActivity> homeFor(Intent intent, String text) {
        return Robolectric.buildActivity(HomepagerWebviewActivity.class, link(intent, text)).setup();
    }

    private static Intent homeIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), HomepagerWebviewActivity.class);
    }

    @Test
    public void memberOpensLiveOrDutyRoomAndGuestGoesToLogin() {
        String live = String.format(LINK, "10086", "LIVE_ROOM");
        assertOpens(EmptyActivity.class, next(homeFor(homeIntent(), live).get()));

        ActivityController<HomepagerWebviewActivity> member = homeFor(loginWithPassword(BridgeRoomsTest.MEMBER, "123456"), live);
        assertLiveRoom(next(member.get()));
        // A second link to a running home arrives through onNewIntent; duty room 5 is checked in
        // and then opened.
        member.newIntent(link(homeIntent(), String.format(LINK, "5", "METTING_ROOM")));
        assertDutyRoom(nextOf(member.get()));
    }

    @Test
    public void linkWithoutParametersDoesNothingAndAnUnreadableOneShowsTheError() {
        // A link with no query parameters starts nothing.
        ActivityController<HomepagerWebviewActivity> home = homeFor(homeIntent(), "mediatiohost://call-app.html");
        assertNull(next(home.get()));
        // An opaque URI with no host or query is not read as a room link; the home shows an alert
        // quoting the whole link.
        home.newIntent(link(homeIntent(), "mediatiohost:room-10086"));
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(error.isShowing());
        assertTrue(String.valueOf(shadowOf(error).getMessage()).contains("mediatiohost:room-10086"));
    }
}
