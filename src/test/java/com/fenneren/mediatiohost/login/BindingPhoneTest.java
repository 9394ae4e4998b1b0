/*
 * Checks the screen that binds a phone to a third-party account. An empty phone is refused with a
 * toast and no screen opens. A filled phone sends a Register code and opens the code screen as
 * type 2, carrying every third-party field forward. The activity is launched through its static
 * starter and then created from the intent that starter recorded.
 */
package com.fenneren.mediatiohost.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.fenneren.mediatiohost.R;
import com.fenneren.mediatiohost.ui.user.login.BindingPhoneActivity;
import com.fenneren.mediatiohost.ui.user.login.GetCodeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendServer;

/** Binding a phone to an unbound third-party account: the Register code, then the bind code step. */
public class BindingPhoneTest extends LoginSteps {

    @Test
    public void emptyPhoneIsRefusedOtherwiseCodeIsSentAndBindStepGetsTheAccount() {
        Application app = RuntimeEnvironment.getApplication();
        // The uid reuses newPhone so it is new on each run and no member is bound to it yet.
        String uid = "wx-" + newPhone();
        BindingPhoneActivity.startBindingPhoneActivity(app, "男", "http://icon/1.png", "微信用户", "1", uid);
        // The starter starts from the application context, so the intent is read from the
        // application's shadow.
        BindingPhoneActivity activity = start(BindingPhoneActivity.class, shadowOf(app).getNextStartedActivity());
        activity.findViewById(R.id.binding_phone_next_btn).performClick();
        assertEquals("请填写需要绑定的手机号", ShadowToast.getTextOfLatestToast());
        assertNull(next(activity));

        String phone = newPhone();
        ((EditText) activity.findViewById(R.id.binding_phone_phone)).setText(phone);
        activity.findViewById(R.id.binding_phone_next_btn).performClick();
        Intent code = nextOf(activity);
        assertOpens(GetCodeActivity.class, code);
        assertEquals(2, code.getIntExtra("type", -1));
        assertEquals(phone, code.getStringExtra("phone"));
        // The five extras joined with "|" must match the starter's arguments in the same order.
        assertEquals("男|http://icon/1.png|微信用户|1|" + uid, String.join("|", code.getStringExtra("gender"),
                code.getStringExtra("iconurl"), code.getStringExtra("name"), code.getStringExtra("thirdPartyType"), code.getStringExtra("uid")));
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        assertNotNull(BackendServer.lastCode(phone, "Register"));
    }
}
