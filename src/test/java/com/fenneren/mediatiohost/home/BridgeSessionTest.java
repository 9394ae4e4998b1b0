package com.fenneren.mediatiohost.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.fenneren.mediatiohost.ui.EmptyActivity;
import com.fenneren.mediatiohost.util.SharePreferUtil;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The session as the page sees it (login state, person info, login and logout) and the IM profile the page changes. */
public class BridgeSessionTest extends HomeScreenBase {
    private static final String MEMBER = "13800000001";

    /**
     * Logout asks first: this returns the latest AlertDialog after checking its question text.
     */
    private AlertDialog askLogout() {
        fromPage(page::loginOut);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要退出登录吗", shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    @Test
    public void pageSeesTheMemberAndLogsOutOnlyAfterConfirming() {
        openAsMember(MEMBER, "123456");
        // isUserLogin and postPersonInfo are called directly from the test thread, not through
        // fromPage.
        assertTrue(page.isUserLogin());
        assertTrue(page.postPersonInfo(), page.postPersonInfo().contains("\"username\":\"" + MEMBER + "\""));
        page.gotoLoginActity();
        assertOpens(EmptyActivity.class, next(home));

        AlertDialog ask = askLogout();
        // The negative button changes nothing: the member stays logged in and signed in to the IM,
        // and no screen starts.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> !ask.isShowing());
        assertTrue(page.isUserLogin());
        assertEquals(MEMBER, V2TIMManager.getInstance().getLoginUser());
        assertNull(next(home));

        // The positive button signs out: the home finishes, the IM has no login user, person info
        // becomes empty, the stored userName is cleared and EmptyActivity opens.
        askLogout().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(home::isFinishing);
        assertNull(V2TIMManager.getInstance().getLoginUser());
        assertFalse(page.isUserLogin());
        assertEquals("", page.postPersonInfo());
        assertEquals("", SharePreferUtil.getString("userName", ""));
        assertOpens(EmptyActivity.class, next(home));
    }

    /**
     * Reads one user's IM profile and blocks until it arrives; onError throws instead of filling
     * the slot, so a failed read never ends the wait with a value.
     */
    private V2TIMUserFullInfo profile(String user) {
        V2TIMUserFullInfo[] info = new V2TIMUserFullInfo[1];
        V2TIMManager.getInstance().getUsersInfo(List.of(user), new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> list) {
                info[0] = list.get(0);
            }

            @Override
            public void onError(int code, String desc) {
                throw new AssertionError(desc);
            }
        });
        waitFor(() -> info[0] != null);
        return info[0];
    }

    @Test
    public void pageChangesTheImAvatarAndNick() {
        openAsMember(MEMBER, "123456");
        // The nickname set at sign-in is waited for first, so the later change cannot be confused
        // with it.
        waitFor(() -> "张三".equals(profile(MEMBER).getNickName()));
        fromPage(() -> page.imChangeAvatar("https://oss.example/avatar/zs.png"));
        fromPage(() -> page.imChangeNick("张律师"));
        waitFor(() -> "张律师".equals(profile(MEMBER).getNickName()));
        assertEquals("https://oss.example/avatar/zs.png", profile(MEMBER).getFaceUrl());

        // An empty avatar URL leaves the previous face URL in place.
        fromPage(() -> page.imChangeAvatar(""));
        assertEquals("https://oss.example/avatar/zs.png", profile(MEMBER).getFaceUrl());
    }

    @Test
    public void guestPageHasNoSessionAndItsProfileChangesAreRefused() {
        // After the reset there is no IM login, so both profile changes are expected to fail with
        // one toast each. The toast count is taken first because earlier toasts may already be
        // recorded.
        V2TIMManager.reset();
        openAsGuest();
        assertFalse(page.isUserLogin());
        assertEquals("", page.postPersonInfo());
        int toasts = ShadowToast.shownToastCount();
        fromPage(() -> page.imChangeNick("游客"));
        waitFor(() -> ShadowToast.shownToastCount() == toasts + 1);
        // Only the nickname failure's text is checked for the IM error code; the avatar failure is
        // just counted.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Error code = 6014"));
        fromPage(() -> page.imChangeAvatar("https://oss.example/a.png"));
        waitFor(() -> ShadowToast.shownToastCount() == toasts + 2);
    }
}
