package com.fenneren.mediatiohost.login;

import android.content.Intent;
import android.widget.EditText;

import com.fenneren.mediatiohost.AppTestBase;
import com.fenneren.mediatiohost.R;
import com.fenneren.mediatiohost.ui.user.login.CreatedPwdActivity;
import com.fenneren.mediatiohost.ui.user.login.GetCodeActivity;
import com.fenneren.mediatiohost.ui.user.login.OtherAccountLoginActivity;

import standin.backend.BackendServer;

/** Steps the login tests share: new phones, the next screen, registering. */
abstract class LoginSteps extends AppTestBase {
    private static int sPhones;

    /** A phone nobody has registered, new on every call. */
    static String newPhone() {
        return String.format("137%04d%04d", (int) (System.currentTimeMillis() % 10000), ++sPhones);
    }

    /**
     * The way a new user gets to the password step: account entry with a new phone sends the Register
     * code, the user types it from the SMS; returns the intent that opens CreatedPwdActivity.
     */
    static Intent verifiedRegisterCode(String phone) {
        OtherAccountLoginActivity entry = start(OtherAccountLoginActivity.class, new Intent());
        ((EditText) entry.findViewById(R.id.other_account_phone)).setText(phone);
        entry.findViewById(R.id.other_account_next_btn).performClick();
        GetCodeActivity code = start(GetCodeActivity.class, nextOf(entry));
        ((EditText) code.findViewById(R.id.get_code_code)).setText(BackendServer.lastCode(phone, "Register"));
        code.findViewById(R.id.get_code_btn_next).performClick();
        return nextOf(code);
    }

    /** Registers a new member with a password; returns the intent CreatedPwdActivity starts. */
    static Intent register(String phone, String password) {
        CreatedPwdActivity created = start(CreatedPwdActivity.class, verifiedRegisterCode(phone));
        ((EditText) created.findViewById(R.id.et_created_pwd)).setText(password);
        created.findViewById(R.id.created_pwd_next).performClick();
        return nextOf(created);
    }
}
