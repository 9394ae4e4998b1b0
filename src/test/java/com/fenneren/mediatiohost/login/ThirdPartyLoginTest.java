/*
 * Checks the WeChat, QQ and Weibo icons on the three login screens. UMShareAPI.installPlatform
 * decides which platforms appear installed and which account each one returns, and the backend
 * decides whether that account is bound. An uninstalled platform shows a toast; an unbound account
 * goes to BindingPhoneActivity and then an SMS code; a bound account logs straight in. Each test
 * builds the screens with screens(), and the @After hook uninstalls the platforms and clears the
 * operator number.
 */
package com.fenneren.mediatiohost.login;

import static com.fenneren.mediatiohost.login.AccountEntryTest.assertSavedLogin;
import static com.fenneren.mediatiohost.login.AccountEntryTest.enter;
import static com.fenneren.mediatiohost.login.AccountEntryTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenneren.mediatiohost.AppTestBase;
import com.fenneren.mediatiohost.R;
import com.fenneren.mediatiohost.ui.EmptyActivity;
import com.fenneren.mediatiohost.ui.HomepagerWebviewActivity;
import com.fenneren.mediatiohost.ui.user.login.BindingPhoneActivity;
import com.fenneren.mediatiohost.ui.user.login.GetCodeActivity;
import com.fenneren.mediatiohost.ui.user.login.OtherAccountLoginActivity;
import com.fenneren.mediatiohost.ui.user.login.UserLoginActivity;
import com.fenneren.mediatiohost.util.SharePreferUtil;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendServer;

/** Job 3 (and job 7's type 2): WeChat, QQ and Weibo login from EmptyActivity, UserLoginActivity and OtherAccountLoginActivity. */
public class ThirdPartyLoginTest extends AppTestBase {
    /**
     * Icon order is WeChat, QQ, Weibo; the toast, platform and type arrays in the tests follow
     * this order by index.
     */
    private static final int[] ICONS = {R.id.login_weixin, R.id.login_qq, R.id.login_weibo};

    @After
    public void uninstall() {
        UMShareAPI.uninstallPlatforms();
        PhoneNumberAuthHelper.setOperatorNumber(null);
    }

    @Test
    public void uninstalledPlatformsShowTheirToastOnEveryLoginScreen() {
        int[] toasts = {R.string.no_install_wx, R.string.no_install_qq, R.string.no_install_sina};
        for (Screen screen : screens()) {
            for (int i = 0; i < ICONS.length; i++) {
                // Nothing is installed here, so every tap shows the matching not-installed string.
                screen.root.findViewById(ICONS[i]).performClick();
                assertEquals(screen.activity.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
            }
        }
    }

    @Test
    public void unboundAccountBindsAPhoneBySmsCodeAndLogsIn() {
        SHARE_MEDIA[] platforms = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA};
        // These are the thirdPartyType values expected for each platform in icon order: WeChat 1,
        // QQ 0, Weibo 2.
        String[] codes = {"1", "0", "2"};
        for (int i = 0; i < platforms.length; i++) {
            // Each platform returns its own uid, uid-40000 to uid-40002, with the same name and
            // gender and an icon URL ending in its index.
            UMShareAPI.installPlatform(platforms[i], "uid-4000" + i, "小青", "女", "http://q.example/" + i + ".png");
        }
        Intent bind = null;
        Screen[] screens = screens();
        for (Screen screen : screens) {
            for (int i = 0; i < ICONS.length; i++) {
                // bind keeps only the last intent; the loops end on Weibo from
                // OtherAccountLoginActivity, so the profile check below expects index 2.
                bind = tap(screen.activity, screen.root.findViewById(ICONS[i]));
                assertOpens(BindingPhoneActivity.class, bind);
                assertEquals(codes[i] + " uid-4000" + i, bind.getStringExtra("thirdPartyType") + " " + bind.getStringExtra("uid"));
            }
        }
        assertEquals("小青 女 http://q.example/2.png", bind.getStringExtra("name") + " " + bind.getStringExtra("gender") + " " + bind.getStringExtra("iconurl"));

        // Only the last binding intent is completed, yet all three login screens must finish, as
        // the loop below checks.
        assertOpens(HomepagerWebviewActivity.class, bindBySms(bind, "13744440001"));
        assertSavedLogin("13744440001");
        for (Screen screen : screens) {
            assertTrue("login screens closed", screen.activity.isFinishing());
        }
    }

    @Test
    public void boundAccountLogsInAtOnceFromEveryLoginScreen() {
        UMShareAPI.installPlatform(SHARE_MEDIA.WEIXIN, "wx-40002", "阿伟", "男", "");
        UserLoginActivity first = start(UserLoginActivity.class, new Intent());
        // The first WeChat login binds the uid to a phone by SMS, so later logins with the same
        // uid find it bound.
        bindBySms(tap(first, first.findViewById(R.id.login_weixin)), "13744440002");
        String bindToken = SharePreferUtil.getString("token", "");

        for (Screen screen : screens()) {
            // Preferences are cleared before each tap, so the saved login can only come from this
            // tap.
            SharePreferUtil.clearAll();
            assertOpens(HomepagerWebviewActivity.class, tap(screen.activity, screen.root.findViewById(R.id.login_weixin)));
            assertSavedLogin("13744440002");
            // Each direct login must get a token different from the one saved at binding.
            assertNotEquals(bindToken, SharePreferUtil.getString("token", ""));
        }
    }

    /** On the binding screen, enters the phone, then the SMS code sent to it: the home it opens. */
    private static Intent bindBySms(Intent bind, String phone) {
        BindingPhoneActivity binding = start(BindingPhoneActivity.class, bind);
        Intent codeIntent = enter(binding, R.id.binding_phone_phone, phone, R.id.binding_phone_next_btn);
        assertEquals(2, codeIntent.getIntExtra("type", -1));
        GetCodeActivity code = start(GetCodeActivity.class, codeIntent);
        return enter(code, R.id.get_code_code, BackendServer.lastCode(phone, "Register"), R.id.get_code_btn_next);
    }

    /**
     * Pairs the activity that starts the next screen with the view that holds its icons; on
     * EmptyActivity the icons are in the auth dialog, not the activity's window.
     */
    private record Screen(Activity activity, View root) {}

    /** The screens with the third-party icons: EmptyActivity's auth page, UserLoginActivity, OtherAccountLoginActivity. */
    private static Screen[] screens() {
        // Setting an operator number makes the auth page show, so its icons can be tapped.
        EmptyActivity empty = OneKeyLoginTest.authPage("13744449999");
        View page = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Activity login = start(UserLoginActivity.class, new Intent()), other = start(OtherAccountLoginActivity.class, new Intent());
        return new Screen[]{new Screen(empty, page), new Screen(login, login.getWindow().getDecorView()),
                new Screen(other, other.getWindow().getDecorView())};
    }
}
