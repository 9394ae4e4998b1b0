/*
 * Checks what the home screen does with a saved login when it starts, and how the app reacts when
 * the IM reports the same account signed in elsewhere. Logins come from loginWithPassword, and the
 * IM side is V2TIMManager, which is reset before each test. The helpers wait for the IM sign-in
 * and read a nickname through the IM callback.
 */
package com.fenneren.mediatiohost.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fenneren.mediatiohost.ui.EmptyActivity;
import com.fenneren.mediatiohost.ui.HomepagerWebviewActivity;
import com.fenneren.mediatiohost.ui.user.login.SettingNewPwdActivity;
import com.fenneren.mediatiohost.util.SharePreferUtil;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The saved login on the home's start (IM sign-in or expiry), and being put offline by a sign-in elsewhere. */
public class SessionTest extends LoginSteps {

    @Before
    public void resetIm() {
        // Resetting before each test stops an IM login left by an earlier test from satisfying the
        // checks here.
        V2TIMManager.reset();
    }

    @Test
    public void validSavedLoginSignsIntoImAndSetsNick() {
        start(HomepagerWebviewActivity.class, loginWithPassword("13800000001", "123456"));
        waitFor(() -> "13800000001".equals(V2TIMManager.getInstance().getLoginUser()));
        // After the home signs the saved phone into the IM, the nickname must become the member's
        // name.
        waitFor(() -> "张三".equals(nick("13800000001")));
    }

    @Test
    public void expiredSavedLoginIsToldAndLoggedOutToEmpty() {
        Intent homeIntent = loginWithPassword("13800000002", "654321");
        // The expiry is set to a past time after login but before home starts, so the check at
        // start sees an expired session.
        SharePreferUtil.putString("expirationDate", "2021-01-01 00:00:00");
        HomepagerWebviewActivity home = start(HomepagerWebviewActivity.class, homeIntent);
        assertEquals("您的登录状态已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertOpens(EmptyActivity.class, next(home));
        assertTrue(home.isFinishing());
        assertEquals("", SharePreferUtil.getString("token", ""));
        // No IM user shows that the expired session was never signed in to the IM.
        assertNull(V2TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void signInElsewhereToastsClearsLoginAndOpensEmptyWithScreensFinished() {
        HomepagerWebviewActivity home = signedInHome();
        // A second screen is also open, to check that a sign-in elsewhere closes every screen, not
        // just home.
        SettingNewPwdActivity other = start(SettingNewPwdActivity.class, new Intent());
        V2TIMManager.loginElsewhere("13800000001");
        waitFor(home::isFinishing);
        assertEquals("您的帐号已在其它终端登录,\n请保护好自己的账户密码安全", ShadowToast.getTextOfLatestToast());
        assertTrue(other.isFinishing());
        assertEquals("", SharePreferUtil.getString("token", ""));
        // The new screen is read from the application's shadow, not from home.
        assertOpens(EmptyActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** A second home (a contract or payment page) closing must not stop the forced-offline handling of the screens left. */
    @Test
    public void signInElsewhereIsHandledAfterASecondHomeCloses() {
        HomepagerWebviewActivity home = signedInHome();
        Intent page = new Intent(RuntimeEnvironment.getApplication(), HomepagerWebviewActivity.class).putExtra("url", "#/payment");
        // The second home is opened on a payment route and taken through its whole lifecycle
        // before the remote sign-in.
        ActivityController<HomepagerWebviewActivity> second = Robolectric.buildActivity(HomepagerWebviewActivity.class, page).setup();
        second.pause().stop().destroy();
        V2TIMManager.loginElsewhere("13800000001");
        waitFor(home::isFinishing);
        assertEquals("", SharePreferUtil.getString("token", ""));
    }

    private static HomepagerWebviewActivity signedInHome() {
        HomepagerWebviewActivity home = start(HomepagerWebviewActivity.class, loginWithPassword("13800000001", "123456"));
        // Waiting for the IM login means loginElsewhere targets a signed-in user.
        waitFor(() -> "13800000001".equals(V2TIMManager.getInstance().getLoginUser()));
        return home;
    }

    /** The IM nickname of a user, as the IM answers it. */
    private static String nick(String userID) {
        // Cell 0 holds the nickname and cell 1 marks that the callback answered. Both branches set
        // the mark, so the wait also ends on error, leaving the nickname null.
        String[] nick = new String[2];
        V2TIMManager.getInstance().getUsersInfo(List.of(userID), new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> users) {
                nick[0] = users.get(0).getNickName();
                nick[1] = "answered";
            }

            @Override
            public void onError(int code, String desc) {
                nick[1] = "answered";
            }
        });
        waitFor(() -> nick[1] != null);
        return nick[0];
    }
}
