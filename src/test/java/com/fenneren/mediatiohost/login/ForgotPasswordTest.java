/*
 * Checks the reset form in order: nothing filled, phone only, an unregistered phone with a
 * password, then a registered one. Each refusal is a toast with no screen. The accepted case opens
 * the code screen as type 1 with the phone and new password, and the backend then holds a
 * ResetPassword code for that phone.
 */
package com.fenneren.mediatiohost.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import com.fenneren.mediatiohost.R;
import com.fenneren.mediatiohost.ui.user.login.GetCodeActivity;
import com.fenneren.mediatiohost.ui.user.login.SettingNewPwdActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendServer;

/** Forgot password: both fields are needed, the account must exist, then the ResetPassword code step. */
public class ForgotPasswordTest extends LoginSteps {

    @Test
    public void emptyFieldsAndUnknownAccountAreRefusedKnownAccountGetsResetCode() {
        SettingNewPwdActivity activity = start(SettingNewPwdActivity.class, new Intent());
        EditText phone = activity.findViewById(R.id.setting_new_pwd_phone);
        EditText pwd = activity.findViewById(R.id.setting_new_pwd_phone_pwd);
        activity.findViewById(R.id.setting_new_pwd_btn_next).performClick();
        assertEquals("请输入您的账号和新密码", ShadowToast.getTextOfLatestToast());
        // Toasts are cleared so the second check sees a toast from the second click, not the
        // first.
        ShadowToast.reset();
        phone.setText("13800000001");
        activity.findViewById(R.id.setting_new_pwd_btn_next).performClick();
        assertEquals("请输入您的账号和新密码", ShadowToast.getTextOfLatestToast());

        // newPhone gives a number nobody registered, so the server reports an unknown account.
        phone.setText(newPhone());
        pwd.setText("newpw1");
        activity.findViewById(R.id.setting_new_pwd_btn_next).performClick();
        waitForToast("您的账号还未注册，请返回登录/注册");
        assertNull(next(activity));

        // 13800000001 already exists on the backend, so the reset goes ahead with the new password
        // typed earlier.
        phone.setText("13800000001");
        activity.findViewById(R.id.setting_new_pwd_btn_next).performClick();
        Intent code = nextOf(activity);
        assertOpens(GetCodeActivity.class, code);
        assertEquals(1, code.getIntExtra("type", -1));
        assertEquals("13800000001", code.getStringExtra("phone"));
        assertEquals("newpw1", code.getStringExtra("pwd"));
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        assertNotNull(BackendServer.lastCode("13800000001", "ResetPassword"));
    }
}
