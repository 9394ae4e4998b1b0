/*
 * Checks the one-key login on EmptyActivity. With no operator number set on PhoneNumberAuthHelper,
 * the screen falls back to the login screen. With a number set, an auth dialog showing the app's
 * views appears, and its login button, back, agreement, other-account and close controls are each
 * tested. authPage is also used by ThirdPartyLoginTest to reach this dialog.
 */
package com.fenneren.mediatiohost.login;

import static android.os.Looper.getMainLooper;
import static com.fenneren.mediatiohost.login.AccountEntryTest.assertAgreements;
import static com.fenneren.mediatiohost.login.AccountEntryTest.assertSavedLogin;
import static com.fenneren.mediatiohost.login.AccountEntryTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.fenneren.mediatiohost.AppTestBase;
import com.fenneren.mediatiohost.R;
import com.fenneren.mediatiohost.ui.EmptyActivity;
import com.fenneren.mediatiohost.ui.HomepagerWebviewActivity;
import com.fenneren.mediatiohost.ui.user.login.OtherAccountLoginActivity;
import com.fenneren.mediatiohost.ui.user.login.UserLoginActivity;
import com.fenneren.mediatiohost.util.SharePreferUtil;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job 2: one-key login on EmptyActivity, through the number-auth stand-in's page. */
public class OneKeyLoginTest extends AppTestBase {

    @After
    public void noSim() {
        // Clears the number after each test so the next test starts as a device with no SIM
        // number.
        PhoneNumberAuthHelper.setOperatorNumber(null);
    }

    @Test
    public void withoutOperatorNumberFallsBackToUserLogin() {
        EmptyActivity empty = start(EmptyActivity.class, new Intent());
        waitFor(empty::isFinishing);
        assertOpens(UserLoginActivity.class, next(empty));
        // A second next returning null shows that only one screen was started.
        assertNull("the fallback opens once", next(empty));
    }

    @Test
    public void operatorNumberLogsInSavesTheLoginAndOpensHome() {
        EmptyActivity empty = authPage("13733330001");
        // The button is found by its text inside the dialog's view tree.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "本机一键登录").performClick();
        waitFor(empty::isFinishing);
        assertOpens(HomepagerWebviewActivity.class, next(empty));
        assertSavedLogin("13733330001");
        assertFalse("auth page closed", ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void userCancelFinishesTheScreen() {
        EmptyActivity empty = authPage("13733330002");
        // Back on the auth dialog counts as a cancel: the screen finishes, opens nothing and saves
        // no token.
        ShadowDialog.getLatestDialog().onBackPressed();
        waitFor(empty::isFinishing);
        assertNull(next(empty));
        assertEquals("", SharePreferUtil.getString("token", ""));
    }

    @Test
    public void overlayButtonsOpenAgreementsOtherAccountAndClose() {
        EmptyActivity empty = authPage("13733330003");
        Dialog page = ShadowDialog.getLatestDialog();
        View root = page.getWindow().getDecorView();
        assertAgreements(empty, root);
        // The close view is looked up before other-account is tapped, because that tap closes the
        // page that holds it.
        View close = root.findViewById(R.id.user_login_close);
        assertOpens(OtherAccountLoginActivity.class, tap(empty, root.findViewById(R.id.login_goto_other)));
        assertFalse(page.isShowing());
        assertEquals("no login after leaving the page", "", SharePreferUtil.getString("token", ""));
        close.performClick();
        assertTrue(empty.isFinishing());
    }

    /** EmptyActivity on a device whose SIM has this number: the auth page shows with the app's views. */
    static EmptyActivity authPage(String phone) {
        PhoneNumberAuthHelper.setOperatorNumber(phone);
        EmptyActivity empty = start(EmptyActivity.class, new Intent());
        // Idling the main looper runs the queued tasks, after which the auth dialog must be
        // showing.
        shadowOf(getMainLooper()).idle();
        assertTrue("auth page shows", ShadowDialog.getLatestDialog().isShowing());
        return empty;
    }
}
