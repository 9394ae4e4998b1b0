/*
 * Drives the login screens under Robolectric and checks, for each tap, which screen it opens,
 * which toast shows and what ends up in the saved preferences. Tests start activities, type into
 * fields, click, and then read the intent the activity started. SMS codes are read back from
 * BackendServer by phone and code kind ("Register", "ResetPassword"). The static helpers at the
 * end are shared with the other login tests, so changing them changes those tests too. Main-looper
 * time is advanced by hand to run the code screen's countdown.
 */
package com.fenneren.mediatiohost.login;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenneren.mediatiohost.AppTestBase;
import com.fenneren.mediatiohost.R;
import com.fenneren.mediatiohost.base.BaseResponse;
import com.fenneren.mediatiohost.bean.socketResponse.LoginResponse;
import com.fenneren.mediatiohost.ui.EmptyActivity;
import com.fenneren.mediatiohost.ui.HomepagerWebviewActivity;
import com.fenneren.mediatiohost.ui.user.login.CreatedPwdActivity;
import com.fenneren.mediatiohost.ui.user.login.GetCodeActivity;
import com.fenneren.mediatiohost.ui.user.login.InputPwdActivity;
import com.fenneren.mediatiohost.ui.user.login.OtherAccountLoginActivity;
import com.fenneren.mediatiohost.ui.user.login.SettingNewPwdActivity;
import com.fenneren.mediatiohost.ui.user.login.UserLoginActivity;
import com.fenneren.mediatiohost.util.AppUtils;
import com.fenneren.mediatiohost.util.SharePreferUtil;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import standin.backend.BackendServer;

/**
 * Jobs 4–7: the login screen, account entry, password login and the SMS code step (type 2, binding a
 * third-party account, is in ThirdPartyLoginTest); then the phone-key and saved-session rules they rest on.
 * Its static helpers serve the other login tests of this helper.
 */
public class AccountEntryTest extends AppTestBase {

    @Test
    public void loginScreenShowsMaskedLastUserAndItsLinks() {
        // The last user's number is stored before the screen starts so the screen can read it when
        // created; the label keeps the first three and last four digits, so "13800000001" shows as
        // "138****0001".
        SharePreferUtil.putString("userName", "13800000001");
        UserLoginActivity login = start(UserLoginActivity.class, new Intent());
        assertEquals("138****0001", ((TextView) login.findViewById(R.id.user_login_tv_phoneNumber)).getText().toString());
        assertOpens(OtherAccountLoginActivity.class, tap(login, login.findViewById(R.id.login_goto_other)));
        assertOpens(EmptyActivity.class, tap(login, login.findViewById(R.id.login_onekey)));
        // Here the agreement links sit in the activity's own window, so its decor view is the root
        // that is searched.
        assertAgreements(login, login.getWindow().getDecorView());
        login.findViewById(R.id.user_login_close).performClick();
        assertTrue(login.isFinishing());
    }

    @Test
    public void accountEntryRoutesKnownNewAndForgottenAccounts() {
        OtherAccountLoginActivity entry = start(OtherAccountLoginActivity.class, new Intent());
        // 13800000001 is already known to the backend, so entry goes to the password step and
        // passes the phone on unchanged.
        Intent pwd = enter(entry, R.id.other_account_phone, "13800000001", R.id.other_account_next_btn);
        assertOpens(InputPwdActivity.class, pwd);
        assertEquals("13800000001", pwd.getStringExtra("phone"));

        // This number is not registered by any test, so entry treats it as new and goes to the
        // code screen with a Register code sent.
        String phone = "13722220001";
        Intent code = enter(entry, R.id.other_account_phone, phone, R.id.other_account_next_btn);
        assertOpens(GetCodeActivity.class, code);
        assertEquals(phone, code.getStringExtra("phone"));
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        // Codes are looked up by the plain phone number and the code kind.
        assertNotNull("Register code sent to the decrypted phone", BackendServer.lastCode(phone, "Register"));

        assertOpens(SettingNewPwdActivity.class, tap(entry, entry.findViewById(R.id.other_account_login_forget)));
    }

    @Test
    public void passwordLoginShowsServerMessageOrLogsInAndClosesLoginScreens() {
        OtherAccountLoginActivity entry = start(OtherAccountLoginActivity.class, new Intent());
        // Both screens are started so the final check can show that a successful login also
        // finishes the earlier entry screen.
        InputPwdActivity input = start(InputPwdActivity.class, new Intent().putExtra("phone", "13800000002"));
        ((EditText) input.findViewById(R.id.et_input_pwd)).setText("wrong");
        input.findViewById(R.id.input_pwd_next).performClick();
        // A wrong password shows the server's message as a toast; no screen opens and no token is
        // stored.
        waitForToast("密码错误");
        assertNull(next(input));
        assertEquals("", SharePreferUtil.getString("token", ""));

        Intent home = enter(input, R.id.et_input_pwd, "654321", R.id.input_pwd_next);
        assertOpens(HomepagerWebviewActivity.class, home);
        assertSavedLogin("13800000002");
        // Every value in the app's "mediatiohost" preferences file is scanned, so the password
        // must not be stored under any key.
        assertFalse("the password is not kept", RuntimeEnvironment.getApplication()
                .getSharedPreferences("mediatiohost", 0).getAll().containsValue("654321"));
        assertTrue(input.isFinishing() && entry.isFinishing());
    }

    @Test
    public void registerCodeChecksTheCodeThenAsksForPassword() {
        String phone = "13722220002";
        // Type 0 is the register flow; codeScreen waits out the countdown and sends a code, so a
        // code exists for this phone before it is read.
        GetCodeActivity code = codeScreen(new Intent().putExtra("phone", phone).putExtra("type", 0));
        String sms = BackendServer.lastCode(phone, "Register");
        // The wrong code is chosen to differ from the real one: if the SMS code happens to be
        // 000000 the test sends 111111, otherwise it sends 000000. enterCode returns null once the
        // refusal toast shows.
        assertNull(enterCode(code, sms.equals("000000") ? "111111" : "000000"));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        // The same screen then accepts the real code and opens the password step for this phone.
        Intent created = enterCode(code, sms);
        assertOpens(CreatedPwdActivity.class, created);
        assertEquals(phone, created.getStringExtra("phone"));
    }

    @Test
    public void resetCodeSetsTheNewPasswordThenBackToLogin() {
        String phone = "13722220003";
        // The phone is registered first with "old-pw", so the reset has an existing account to
        // change.
        GetCodeActivity register = codeScreen(new Intent().putExtra("phone", phone).putExtra("type", 0));
        CreatedPwdActivity created = start(CreatedPwdActivity.class, enterCode(register, BackendServer.lastCode(phone, "Register")));
        assertNotNull(enter(created, R.id.et_created_pwd, "old-pw", R.id.created_pwd_next));

        // Type 1 is the reset flow; the new password travels in the "pwd" extra and takes effect
        // only after the ResetPassword code is accepted.
        GetCodeActivity reset = codeScreen(new Intent().putExtra("phone", phone).putExtra("type", 1).putExtra("pwd", "new-pw"));
        Intent back = enterCode(reset, BackendServer.lastCode(phone, "ResetPassword"));
        assertEquals("重置完成，请前往登录", ShadowToast.getTextOfLatestToast());
        assertOpens(OtherAccountLoginActivity.class, back);
        assertTrue(reset.isFinishing());
        // Reaching home by logging in with the new password shows that the reset took effect.
        assertOpens(HomepagerWebviewActivity.class, loginWithPassword(phone, "new-pw"));
    }

    @Test
    public void resendWaitsForTheCountdownAndSendsANewCode() {
        String phone = "13722220004";
        // Type 2 sends a Register code, as the binding step does; codeScreen has already waited
        // once and resent, which restarts the countdown.
        GetCodeActivity code = codeScreen(new Intent().putExtra("phone", phone).putExtra("type", 2));
        String first = BackendServer.lastCode(phone, "Register");
        TextView timer = code.findViewById(R.id.get_code_timer_tv);
        // Half the countdown passes; the regex accepts 29 or 30 seconds left, and the timer must
        // still be disabled.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertFalse("countdown restarted", timer.isEnabled());
        assertTrue(timer.getText().toString(), timer.getText().toString().matches("(29|30)s后重新获取"));
        // resend idles for the remaining time, so the timer is enabled again before it is clicked.
        resend(code);
        assertNotEquals("the resent code replaces the first", first, BackendServer.lastCode(phone, "Register"));
    }

    @Test
    public void phoneKeyDateAndSavedSessionRules() {
        // Codes are sent to AppUtils.encrypt(phone): 3DES keyed by "hwd" + today's date in GMT+8, in any device zone.
        TimeZone zone = TimeZone.getDefault();
        try {
            // The device zone is set so that its calendar day always differs from the day in
            // GMT+8. Before 20:00 in GMT+8, GMT-12 is 20 hours behind and still on the previous
            // day (10:00 becomes 14:00 the day before). From 20:00 on, GMT+14 is 6 hours ahead and
            // already on the next day. An encrypt keyed by the device's own date would therefore
            // fail this check.
            TimeZone.setDefault(TimeZone.getTimeZone(ZonedDateTime.now(ZoneOffset.ofHours(8)).getHour() < 20 ? "GMT-12:00" : "GMT+14:00"));
            // BASIC_ISO_DATE writes the date as eight digits, year, month, day, with no
            // separators.
            String today = LocalDate.now(ZoneOffset.ofHours(8)).format(DateTimeFormatter.BASIC_ISO_DATE);
            assertEquals(AppUtils.encrypt("13800000001", "hwd" + today), AppUtils.encrypt("13800000001"));
        } finally {
            // The zone is restored in finally so that later tests run in the usual zone even if
            // the assertion fails.
            TimeZone.setDefault(zone);
        }

        // The password/one-key form and the third-party form of saveLoginInfo store the same session.
        LoginResponse login = new Gson().fromJson("{token:'t7', tokenHead:'Bearer ', expirationDate:'2030-01-01 00:00:00',"
                + "member:{id:7, username:'13800000007', fullName:'王五', city:'北京市', interestStatus:true}}", LoginResponse.class);
        // The same parsed answer is saved once wrapped in a BaseResponse and once bare, matching
        // the two forms of saveLoginInfo.
        BaseResponse<LoginResponse> response = new BaseResponse<>();
        response.data = login;
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("mediatiohost", 0);
        AppUtils.saveLoginInfo(response);
        // The first save is copied into a new map before clearAll so it can be compared with what
        // the second save writes.
        Map<String, ?> saved = new HashMap<>(prefs.getAll());
        SharePreferUtil.clearAll();
        AppUtils.saveLoginInfo(login);
        // Each listed key must hold the same value after either save; a key absent from both also
        // passes, since both lookups return null.
        for (String key : new String[]{"token", "tokenHead", "expirationDate", "personInfo", "userName", "fullName", "id", "city", "interestStatus"}) {
            assertEquals(key, saved.get(key), prefs.getAll().get(key));
        }
        // The member's name, phone and id are stored under fullName, userName and id, and the id
        // reads back as 7.
        assertEquals("王五 13800000007 7", saved.get("fullName") + " " + saved.get("userName") + " " + saved.get("id"));
    }

    /** Opens the code screen and lets it send a code: the way a user gets one resent. */
    static GetCodeActivity codeScreen(Intent intent) {
        GetCodeActivity code = start(GetCodeActivity.class, intent);
        // The resend clears old toasts and waits for the sent toast, so the code read afterwards
        // comes from this send.
        resend(code);
        return code;
    }

    /** Once the 60 s countdown has ended, taps "重新获取" and waits for the server's answer. */
    private static void resend(GetCodeActivity code) {
        TextView timer = code.findViewById(R.id.get_code_timer_tv);
        // Sixty seconds of main-looper time run the whole countdown, after which the timer must
        // show the resend label and be enabled.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新获取", timer.getText().toString());
        assertTrue(timer.isEnabled());
        // Older toasts are cleared so waitForToast can only be satisfied by the answer to this
        // click.
        ShadowToast.reset();
        timer.performClick();
        waitForToast("验证码已发送");
    }

    /** Types the code and taps next: the screen it opens, or null once a refusal's toast shows. */
    private static Intent enterCode(GetCodeActivity code, String sms) {
        // Clearing toasts first stops an earlier toast from ending the wait before this code is
        // judged.
        ShadowToast.reset();
        ((EditText) code.findViewById(R.id.get_code_code)).setText(sms);
        code.findViewById(R.id.get_code_btn_next).performClick();
        // A one-cell array lets the lambda store the started intent, since locals captured by a
        // lambda must be effectively final.
        Intent[] started = new Intent[1];
        // The wait ends on whichever comes first: a started screen, which is returned, or any
        // toast, in which case null is returned.
        waitFor(() -> (started[0] = next(code)) != null || ShadowToast.getTextOfLatestToast() != null);
        return started[0];
    }

    /** Types text into a field, taps the button and returns the screen it opens. */
    static Intent enter(Activity activity, int field, String text, int button) {
        ((EditText) activity.findViewById(field)).setText(text);
        return tap(activity, activity.findViewById(button));
    }

    /** Clicks the view and waits for the activity to start another screen. */
    static Intent tap(Activity activity, View view) {
        view.performClick();
        return nextOf(activity);
    }

    /** Both agreement links open the home page screen on their route. */
    static void assertAgreements(Activity activity, View root) {
        // Both agreements load pages of the bundled web front end from assets, on hash routes with
        // source=app.
        String base = "file:///android_asset/dist/index.html#/";
        // root is searched instead of the activity so the same check also works for the links
        // inside the one-key dialog.
        Intent service = tap(activity, root.findViewById(R.id.login_tv2));
        assertOpens(HomepagerWebviewActivity.class, service);
        assertEquals(base + "serviceAgreement?source=app", service.getStringExtra("url"));
        assertEquals(base + "privacyAgreement?source=app", tap(activity, root.findViewById(R.id.login_tv3)).getStringExtra("url"));
    }

    /** The saved login: the member's name and id, the session and its expiry, and the whole answer. */
    static void assertSavedLogin(String phone) {
        assertEquals(phone, SharePreferUtil.getString("userName", ""));
        String token = SharePreferUtil.getString("token", "");
        // Both the token and its expiry must be non-empty.
        assertFalse(token.isEmpty() || SharePreferUtil.getString("expirationDate", "").isEmpty());
        // personInfo holds the whole server answer, so it must contain the token that is also
        // saved on its own.
        assertTrue(SharePreferUtil.getString("personInfo", "").contains(token));
        // 0 is the default here, so a non-zero id shows that the member id was saved.
        assertNotEquals(0, SharePreferUtil.getInt("id", 0));
    }
}
