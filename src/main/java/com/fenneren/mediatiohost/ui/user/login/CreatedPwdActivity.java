/*
 * Final step of registration. After GetCodeActivity has checked the code, this screen takes a new
 * password for the phone number passed in the "phone" extra and signs the member in with it. The
 * login response is saved, and the member's interest status then decides whether the
 * hobby-selection screen or the web home page opens next.
 */
package com.fenneren.mediatiohost.ui.user.login;

import android.os.Bundle;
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
import com.fenneren.mediatiohost.util.AppUtils;

public class CreatedPwdActivity extends BaseActivity {

    Button created_pwd_next;
    EditText et_created_pwd;
    /**
     * Phone number from GetCodeActivity; it becomes the login username, and it is null if the
     * extra is absent.
     */
    String phone;
    ImageView created_pwd_back;

    @Override
    protected void getExtras(Bundle extras) {
        phone = extras.getString("phone");
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_created_pwd;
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
        created_pwd_next = findViewById(R.id.created_pwd_next);
        et_created_pwd = findViewById(R.id.et_created_pwd);
        created_pwd_back = findViewById(R.id.created_pwd_back);
        created_pwd_back.setOnClickListener(v-> finish());
        created_pwd_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                memberLogin();
            }
        });

    }

    /**
     * Sends login type "1" with the phone as username and the field text as password. The password
     * is not checked for emptiness here, so an empty one goes to the server, and any error comes
     * back through onResponseFailure as a tip.
     */
    private void memberLogin() {
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setLoginType("1");
        LoginRequest.OtherPhoneNumberBean otherPhoneNumberBean = new LoginRequest.OtherPhoneNumberBean();
        otherPhoneNumberBean.setPassword(et_created_pwd.getText().toString());
        otherPhoneNumberBean.setUsername(phone);
        loginRequest.setOtherPhoneNumber(otherPhoneNumberBean);
        RetrofitUtil.memberLogin(loginRequest, new ResponseCallBack<BaseResponse<LoginResponse>>(mContext) {
            @Override
            public void onResponseSuccessful(BaseResponse<LoginResponse> result) {
                // Nothing happens when data is null. Otherwise login info is saved first; when
                // isInterestStatus() is true the member goes to SelectHobbiesActivity, otherwise
                // straight to HomepagerWebviewActivity.
                if (result.data != null) {
                    AppUtils.saveLoginInfo(result);
                    if (result.data.getMember().isInterestStatus()) {
                        GotoActivity(SelectHobbiesActivity.class);
                    } else {
                        GotoActivity(HomepagerWebviewActivity.class);
                    }
                }
            }

            @Override
            public void onResponseFailure(Boolean anError, String msg) {
                tip(msg);
            }
        });
    }
}
