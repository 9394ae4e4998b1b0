/*
 * Starts a password reset from an account number and a new password. The next button requires both
 * fields, then asks the server whether the account exists; the answer reaches the handler as a
 * what=0 message. An existing account triggers a ResetPassword verification request. A success
 * carrying a message posts what=1, which opens GetCodeActivity with the phone, the new password
 * and type 1. An unknown account only shows a tip.
 */
package com.fenneren.mediatiohost.ui.user.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenneren.mediatiohost.R;
import com.fenneren.mediatiohost.base.BaseActivity;
import com.fenneren.mediatiohost.base.BaseResponse;
import com.fenneren.mediatiohost.bean.socketRequest.VerifiCationRequestBean;
import com.fenneren.mediatiohost.bean.socketResponse.VerifiCationResponseBean;
import com.fenneren.mediatiohost.event.EventCenter;
import com.fenneren.mediatiohost.rx.ResponseCallBack;
import com.fenneren.mediatiohost.rx.RetrofitUtil;
import com.fenneren.mediatiohost.util.AppUtils;

public class SettingNewPwdActivity extends BaseActivity {

    ImageView setting_new_pwd_back;
    EditText setting_new_pwd_phone;
    EditText setting_new_pwd_phone_pwd;
    Button setting_new_pwd_btn_next;

    @Override
    protected boolean isregiestRxBus() {
        return false;
    }

    @Override
    protected void onReceivedEvent(EventCenter eventCenter) {

    }

    @Override
    protected boolean isreceivedStickyEvent() {
        return false;
    }

    @Override
    protected void getExtras(Bundle extras) {

    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_setting_new_pwd;
    }

    @Override
    protected void initViewsAndEvents() {
        setting_new_pwd_phone = findViewById(R.id.setting_new_pwd_phone);
        setting_new_pwd_phone_pwd = findViewById(R.id.setting_new_pwd_phone_pwd);
        setting_new_pwd_btn_next = findViewById(R.id.setting_new_pwd_btn_next);
        setting_new_pwd_back = findViewById(R.id.setting_new_pwd_back);
        setting_new_pwd_back.setOnClickListener(v -> finish());
        setting_new_pwd_btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must be non-empty; TextUtils.isEmpty checks only length, so
                // whitespace-only input passes.
                if (TextUtils.isEmpty(setting_new_pwd_phone.getText().toString()) || TextUtils.isEmpty(setting_new_pwd_phone_pwd.getText().toString())) {
                    tip("请输入您的账号和新密码");
                    return;
                }
                isExits(setting_new_pwd_phone.getText().toString());

            }
        });
    }

    /**
     * Sends the number as typed to the existence check. The Boolean from isExistence is handed to
     * the handler as obj of a what=0 message. A response without data posts nothing.
     */
    private void isExits(String phone) {
        VerifiCationRequestBean bean = new VerifiCationRequestBean();
        bean.setPhoneNumber(phone);
        RetrofitUtil.memberVerificationUserName(bean, new ResponseCallBack<BaseResponse<VerifiCationResponseBean>>(mContext) {
            @Override
            public void onResponseSuccessful(BaseResponse<VerifiCationResponseBean> response) {
                if (response.data != null) {
                    Message message = new Message();
                    message.what = 0;
                    message.obj = response.data.isExistence();
                    handler.sendMessage(message);

                }
            }

            @Override
            public void onResponseFailure(Boolean isSessionOutTime, String errorMsg) {
                Log("error" + errorMsg);
                tip(errorMsg);
            }
        });
    }

    /**
     * Reads both fields when a message is handled, so the bundle reflects the current input rather
     * than the values checked earlier. With what=0, true continues to the code request and false
     * stops with a tip; what=1 opens GetCodeActivity. The type value 1 travels in the bundle for
     * GetCodeActivity to read.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            String phone = setting_new_pwd_phone.getText().toString();
            String pwd = setting_new_pwd_phone_pwd.getText().toString();
            Bundle bundle = new Bundle();
            bundle.putString("phone", phone);
            bundle.putString("pwd", pwd);
            bundle.putInt("type", 1);
            switch (msg.what) {
                case 0:
                    // Here an existing account is the case that proceeds, since the reset code is
                    // requested only for a registered number.
                    if (((Boolean) msg.obj)) {
                        sendCode(phone, "ResetPassword");
                    } else {
                        tip("您的账号还未注册，请返回登录/注册");
                    }
                    break;
                case 1:
                    GotoActivityWithBundle(GetCodeActivity.class, bundle);
                    break;
            }
        }
    };

    /**
     * Requests a ResetPassword code for the trimmed number after AppUtils.encrypt, with newline
     * characters removed from the encrypted string. Only a success with a non-empty message toasts
     * it and posts what=1. A success without a message leaves the screen as is, and failures are
     * logged and shown via tip.
     */
    public void sendCode(String phone, String type) {
        VerifiCationRequestBean bean = new VerifiCationRequestBean();
        bean.setPhoneNumber(AppUtils.encrypt(phone.trim()).replace("\n", ""));
        bean.setVerificationType(type);
        RetrofitUtil.memberInitiateVerification(bean, new ResponseCallBack<BaseResponse>(mContext) {
            @Override
            public void onResponseSuccessful(BaseResponse response) {
                if (response != null && !TextUtils.isEmpty(response.message)) {
                    Toast.makeText(SettingNewPwdActivity.this.mContext, "" + response.message, Toast.LENGTH_SHORT).show();
                    handler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onResponseFailure(Boolean isSessionOutTime, String errorMsg) {
                Log("错误信息为" + errorMsg);
                tip(errorMsg);
            }
        });
    }

    @Override
    protected boolean isNeedFullScreen() {
        return true;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }
}
