/*
 * Password sign-in for an existing member whose phone number arrives in the "phone" extra. The
 * next button sends a login request with the typed password, and only a response carrying a
 * non-empty token counts as success. On success the login info is saved, the phone is stored as
 * "userName", the home page opens with the phone in its bundle, and the app manager is asked to
 * finish all activities.
 */
package com.fenneren.mediatiohost.ui.user.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.fenneren.mediatiohost.R;
import com.fenneren.mediatiohost.base.BaseActivity;
import com.fenneren.mediatiohost.base.BaseResponse;
import com.fenneren.mediatiohost.bean.socketRequest.LoginRequest;
import com.fenneren.mediatiohost.bean.socketResponse.LoginResponse;
import com.fenneren.mediatiohost.event.EventCenter;
import com.fenneren.mediatiohost.rx.ResponseCallBack;
import com.fenneren.mediatiohost.rx.RetrofitUtil;
import com.fenneren.mediatiohost.ui.HomepagerWebviewActivity;
import com.fenneren.mediatiohost.util.AppManagerUtils;
import com.fenneren.mediatiohost.util.AppUtils;
import com.fenneren.mediatiohost.util.SharePreferUtil;

public class InputPwdActivity extends BaseActivity {

    /**
     * Used as the login username and forwarded to the home page; null if the extra is missing.
     */
    String phone;
    Button input_pwd_next;
    EditText et_input_pwd;
    ImageView input_pwd_back;

    @Override
    protected void getExtras(Bundle extras) {
        phone = extras.getString("phone");
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_input_pwd;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected boolean isNeedFullScreen() {
        return true;
    }

    @Override
    protected boolean isreceivedStickyEvent() {
        return false;
    }

    @Override
    protected boolean isregiestRxBus() {
        return false;
    }

    @Override
    protected void onReceivedEvent(EventCenter eventCenter) {

    }

    @Override
    protected void initViewsAndEvents() {
        input_pwd_next = findViewById(R.id.input_pwd_next);
        et_input_pwd = findViewById(R.id.et_input_pwd);
        input_pwd_back = findViewById(R.id.input_pwd_back);
        input_pwd_back.setOnClickListener(v -> {
            finish();
        });
        input_pwd_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                memberLogin();
            }
        });

    }

    private void memberLogin() {
        LoginRequest loginRequest = new LoginRequest();
        // Uses login type "OtherPhoneNumber" with the phone as username; the password field is
        // sent as typed, even when empty.
        loginRequest.setLoginType("OtherPhoneNumber");
        LoginRequest.OtherPhoneNumberBean otherPhoneNumberBean = new LoginRequest.OtherPhoneNumberBean();
        otherPhoneNumberBean.setPassword(et_input_pwd.getText().toString());
        otherPhoneNumberBean.setUsername(phone);
        loginRequest.setOtherPhoneNumber(otherPhoneNumberBean);
        RetrofitUtil.memberLogin(loginRequest, new ResponseCallBack<BaseResponse<LoginResponse>>(mContext) {
            @Override
            public void onResponseSuccessful(BaseResponse<LoginResponse> result) {
                // A response with null data, or with a null or empty token, is ignored silently,
                // with no tip and no navigation; server errors instead arrive through
                // onResponseFailure.
                if (result.data != null && !TextUtils.isEmpty(result.data.getToken())) {
                    AppUtils.saveLoginInfo(result);
                    Log.e("gjj", "======登陆成功=====");
                    Bundle bundle = new Bundle();
                    bundle.putString("phone", phone);
                    // Stored under the same "userName" key that GetCodeActivity.loginIm writes
                    // after a third-party login.
                    SharePreferUtil.putString("userName",phone);
                    GotoActivityWithBundle(HomepagerWebviewActivity.class,bundle);
                    AppManagerUtils.getAppManager().finishAllActivity();
                }
            }

            @Override
            public void onResponseFailure(Boolean anError, String msg) {
                tip(msg);
            }
        });
    }
}
