/*
 * Verification-code screen shared by three flows, chosen by the integer "type" extra: 0 for
 * registration, 1 for password reset and 2 for binding a phone after third-party sign-in. A
 * 60-second countdown starts as soon as the views are set up, which fits BindingPhoneActivity
 * requesting the code before it opens this screen. Tapping the timer text asks for a new code with
 * the flow's verification type. For 0 the next button verifies the code and opens password
 * creation; for 1 it verifies the code and resets the password with the "pwd" extra; for 2 it
 * submits the code with the third-party profile as a login and goes to the home page.
 */
package com.fenneren.mediatiohost.ui.user.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenneren.mediatiohost.R;
import com.fenneren.mediatiohost.base.BaseActivity;
import com.fenneren.mediatiohost.base.BaseResponse;
import com.fenneren.mediatiohost.bean.socketRequest.LoginRequest;
import com.fenneren.mediatiohost.bean.socketRequest.VerifiCationRequestBean;
import com.fenneren.mediatiohost.bean.socketResponse.LoginResponse;
import com.fenneren.mediatiohost.event.EventCenter;
import com.fenneren.mediatiohost.rx.ResponseCallBack;
import com.fenneren.mediatiohost.rx.RetrofitUtil;
import com.fenneren.mediatiohost.ui.HomepagerWebviewActivity;
import com.fenneren.mediatiohost.util.AppManagerUtils;
import com.fenneren.mediatiohost.util.AppUtils;
import com.fenneren.mediatiohost.util.MyCountDownTimer;
import com.fenneren.mediatiohost.util.SharePreferUtil;
import com.tencent.liteav.login.GenerateTestUserSig;

public class GetCodeActivity extends BaseActivity implements View.OnClickListener {
    EditText get_code_code;
    TextView get_code_phone;
    ImageView get_code_img_back;
    String phone;
    /**
     * The initial "" is replaced in getExtras; Bundle.getString returns null for a missing key, so
     * without a "pwd" extra this becomes null.
     */
    String pwd = "";
    TextView get_code_timer_tv;
    Button get_code_btn_next;
    /**
     * Created and started in initViewsAndEvents, restarted after each resend that returns a
     * message, and cancelled in onDestroy.
     */
    MyCountDownTimer countDownTimer;
    /**
     * Flow selector; getInt returns 0 for a missing key, so a caller that omits "type" gets the
     * registration flow.
     */
    int type = 0;
    String gender;
    String iconurl;
    String name;
    String thirdPartyType;
    String uid;

    @Override
    protected void getExtras(Bundle extras) {
        phone = extras.getString("phone");
        type = extras.getInt("type");
        pwd = extras.getString("pwd");
        gender = extras.getString("gender");
        iconurl = extras.getString("iconurl");
        name = extras.getString("name");
        thirdPartyType = extras.getString("thirdPartyType");
        uid = extras.getString("uid");
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_get_code;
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
        get_code_code = findViewById(R.id.get_code_code);
        get_code_phone = findViewById(R.id.get_code_phone);
        get_code_img_back = findViewById(R.id.get_code_img_back);
        get_code_timer_tv = findViewById(R.id.get_code_timer_tv);
        get_code_btn_next = findViewById(R.id.get_code_btn_next);
        get_code_img_back.setOnClickListener(this);
        get_code_timer_tv.setOnClickListener(this);
        get_code_btn_next.setOnClickListener(this);
        // Receives 60 * 1000 = 60000 and 1000 along with the timer text view, which is also the
        // view whose tap triggers a resend.
        countDownTimer = new MyCountDownTimer(60 * 1000, 1000, get_code_timer_tv);
        // The sent-to line is shown only when a phone was passed; sendCode writes the same text
        // again after a resend.
        if (!TextUtils.isEmpty(phone)) {
            get_code_phone.setText(getResources().getString(R.string.send_phone) + " " + phone);
        }
        countDownTimer.start();
    }

    private void sendVCode() {
        // Types 0 and 2 both request a "Register" code and type 1 requests "ResetPassword"; any
        // other type sends nothing.
        if (type == 0) {
            sendCode(phone, "Register");
        } else if (type == 1) {
            sendCode(phone, "ResetPassword");
        } else if (type == 2) {
            sendCode(phone, "Register");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_code_img_back:
                finish();
                break;
            case R.id.get_code_timer_tv:
                sendVCode();
                break;
            case R.id.get_code_btn_next:
                // Type 2 skips the separate verification call because the third-party login
                // request carries the code itself.
                if (type == 2) {
                    thirdLogin();
                } else {
                    memberVerificationAuthCode();
                }
                break;

        }
    }

    private void memberVerificationAuthCode() {
        VerifiCationRequestBean verifiCationRequestBean = new VerifiCationRequestBean();
        // Only types 0 and 1 reach this method, since onClick sends type 2 to thirdLogin, so the
        // verification type is always set here.
        if (type == 0) {
            verifiCationRequestBean.setVerificationType("Register");
        } else if (type == 1) {
            verifiCationRequestBean.setVerificationType("ResetPassword");
        }
        verifiCationRequestBean.setCode(get_code_code.getText().toString());
        verifiCationRequestBean.setPhoneNumber(phone);
        RetrofitUtil.memberVerificationAuthCode(verifiCationRequestBean, new ResponseCallBack<BaseResponse>(mContext) {
            @Override
            public void onResponseSuccessful(BaseResponse result) {
                // Registration passes the verified phone on to CreatedPwdActivity. Password reset
                // continues with a second call, so the code is checked before the new password is
                // sent.
                if (type == 0) {  //注册
                    Bundle bundle = new Bundle();
                    bundle.putString("phone", phone);
                    GotoActivityWithBundle(CreatedPwdActivity.class, bundle);
                } else if (type == 1) {   //忘记密码
                    resetPassword();
                }
            }

            @Override
            public void onResponseFailure(Boolean anError, String msg) {
                tip(msg);
            }
        });
    }

    //忘记密码-重置密码
    private void resetPassword() {
        // Sends the code again together with the new password from the "pwd" extra and the phone;
        // on success the user is told to log in and is sent to OtherAccountLoginActivity.
        RetrofitUtil.resetPassword(get_code_code.getText().toString(), pwd, phone, new ResponseCallBack<BaseResponse>(mContext) {
            @Override
            public void onResponseSuccessful(BaseResponse result) {
                tip("重置完成，请前往登录");

                OtherAccountLoginActivity.gotoOtherAccountLoginActivity(mContext);
            }

            @Override
            public void onResponseFailure(Boolean anError, String msg) {
                tip(msg);
            }
        });
    }

    private void thirdLogin(){
        LoginRequest loginRequest = new LoginRequest();
        LoginRequest.MemberThirdPartyLoginBean memberThirdPartyLoginBean = new LoginRequest.MemberThirdPartyLoginBean();
        memberThirdPartyLoginBean.setCode(get_code_code.getText().toString());
        memberThirdPartyLoginBean.setGender(gender);
        memberThirdPartyLoginBean.setIconurl(iconurl);
        memberThirdPartyLoginBean.setName(name);
        memberThirdPartyLoginBean.setPhoneNumber(phone);
        memberThirdPartyLoginBean.setUid(uid);
        memberThirdPartyLoginBean.setThirdPartyType(thirdPartyType);
        // Login type "2" with the third-party bean, which bundles the entered code, the bound
        // phone and the profile fields received from BindingPhoneActivity.
        loginRequest.setLoginType("2");
        loginRequest.setMemberThirdPartyLogin(memberThirdPartyLoginBean);
        //第三方登录
        RetrofitUtil.memberLogin(loginRequest,new ResponseCallBack<BaseResponse<LoginResponse>>(mContext){
            @Override
            public void onResponseSuccessful(BaseResponse<LoginResponse> result) {
                // Saves the returned login data, then finishes sign-in through loginIm, using the
                // phone as the id.
                AppUtils.saveLoginInfo(result.data);
                loginIm(phone);
            }

            @Override
            public void onResponseFailure(Boolean anError, String msg) {
                tip(msg);
            }
        });
    }

    /**
     * Passes the id to GenerateTestUserSig.genTestUserSig, stores the phone under "userName" in
     * shared preferences, opens the home page and then asks the app manager to finish all
     * activities.
     */
    private void loginIm(String id) {
        GenerateTestUserSig.genTestUserSig(id);
        SharePreferUtil.putString("userName", phone);
        GotoActivity(HomepagerWebviewActivity.class);
        AppManagerUtils.getAppManager().finishAllActivity();
    }

    public void sendCode(String phone, String type) {
        VerifiCationRequestBean verifiCationRequestBean = new VerifiCationRequestBean();
        // Same preparation as BindingPhoneActivity.sendCode: the number is trimmed, encrypted, and
        // has its newlines removed.
        verifiCationRequestBean.setPhoneNumber(AppUtils.encrypt(phone.trim()).replace("\n", ""));
        verifiCationRequestBean.setVerificationType(type);
        RetrofitUtil.memberInitiateVerification(verifiCationRequestBean, new ResponseCallBack<BaseResponse>(mContext) {
            @Override
            public void onResponseSuccessful(BaseResponse result) {
                if (result != null) {
                    // The countdown restarts and the sent-to line is refreshed only when the
                    // server returns a non-empty message; a success without one shows nothing and
                    // leaves the timer as it was.
                    if (!TextUtils.isEmpty(result.message)) {
                        Toast.makeText(mContext, "" + result.message, Toast.LENGTH_SHORT).show();
                        countDownTimer.start();
                        // GetCodeActivity.this.phone is needed because the parameter phone hides
                        // the field; the field holds the number exactly as it was passed in.
                        get_code_phone.setText(getResources().getString(R.string.send_phone) + " " + GetCodeActivity.this.phone);
                    }
                }
            }

            @Override
            public void onResponseFailure(Boolean anError, String msg) {
                Log("错误信息为" + msg);
                tip(msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the timer from running after the screen is gone; this relies on
        // initViewsAndEvents having created it.
        countDownTimer.cancel();
    }
}
