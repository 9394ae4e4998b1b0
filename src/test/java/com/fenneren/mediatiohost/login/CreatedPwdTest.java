/*
 * Registers a new phone through account entry and the code step, then checks the password screen.
 * An empty password is refused; a filled one saves a login and opens interest selection. Clearing
 * preferences and logging in again with the same password shows the member was created with it.
 */
package com.fenneren.mediatiohost.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.fenneren.mediatiohost.R;
import com.fenneren.mediatiohost.ui.HomepagerWebviewActivity;
import com.fenneren.mediatiohost.ui.user.login.CreatedPwdActivity;
import com.fenneren.mediatiohost.ui.user.login.SelectHobbiesActivity;
import com.fenneren.mediatiohost.util.SharePreferUtil;

import org.junit.Test;

/** Registering: after the Register code, the password step creates the member and logs in. */
public class CreatedPwdTest extends LoginSteps {

    @Test
    public void passwordStepCreatesMemberLogsInAndOpensInterests() {
        String phone = newPhone();
        CreatedPwdActivity created = start(CreatedPwdActivity.class, verifiedRegisterCode(phone));
        created.findViewById(R.id.created_pwd_next).performClick();
        waitForToast("请输入密码");
        assertNull(next(created));

        ((EditText) created.findViewById(R.id.et_created_pwd)).setText("pw1234");
        created.findViewById(R.id.created_pwd_next).performClick();
        assertOpens(SelectHobbiesActivity.class, nextOf(created));
        assertEquals(phone, SharePreferUtil.getString("userName", ""));
        assertFalse(SharePreferUtil.getString("token", "").isEmpty());
        assertFalse(SharePreferUtil.getString("expirationDate", "").isEmpty());

        // The saved session is cleared first, so only the new password can lead to the home
        // screen.
        SharePreferUtil.clearAll();
        assertOpens(HomepagerWebviewActivity.class, loginWithPassword(phone, "pw1234"));
    }
}
