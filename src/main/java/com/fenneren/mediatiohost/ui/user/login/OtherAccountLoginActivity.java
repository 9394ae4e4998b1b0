/*
 * Offers a phone-number entry and three third-party sign-in buttons. On the phone path, the number
 * is checked for an existing account and the result goes to the handler as a message. The handler
 * then opens the password screen for a known account, or requests a Register verification code and
 * opens the code screen once the server answers with a message. On the third-party path, onClick
 * records a platform code and starts UMShareAPI authorization with this activity as listener.
 * onComplete then sends the returned uid to the server, which either logs the member in or leads
 * to phone binding.
 */
package com.fenneren.mediatiohost.ui.user.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenneren.mediatiohost.R;
import com.fenneren.mediatiohost.base.BaseActivity;
import com.fenneren.mediatiohost.base.BaseResponse;
import com.fenneren.mediatiohost.bean.ThirdLoginResponseBean;
import com.fenneren.mediatiohost.bean.socketRequest.VerifiCationRequestBean;
import com.fenneren.mediatiohost.bean.socketResponse.VerifiCationResponseBean;
import com.fenneren.mediatiohost.event.EventCenter;
import com.fenneren.mediatiohost.rx.ResponseCallBack;
import com.fenneren.mediatiohost.rx.RetrofitUtil;
import com.fenneren.mediatiohost.ui.HomepagerWebviewActivity;
import com.fenneren.mediatiohost.util.AppManagerUtils;
import com.fenneren.mediatiohost.util.AppUtils;
import com.tencent.liteav.login.GenerateTestUserSig;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class OtherAccountLoginActivity extends BaseActivity implements View.OnClickListener, UMAuthListener {

    private EditText other_account_phone;
    private Button other_account_next_btn;
    private TextView other_account_login_forget;
    /**
     * Obtained in initViewsAndEvents and used by onClick for both the install check and the
     * authorization call; it is null until then.
     */
    private UMShareAPI mShareAPI = null;
    ImageView login_weixin;
    ImageView login_qq;
    ImageView login_weibo;
    /**
     * Platform code that onClick writes just before starting authorization and that onComplete
     * reads later, so the value sent is the one from the most recent platform tap.
     */
    String platForm = "3";
    ImageView other_account_login_back;

    /**
     * The event-bus hooks are switched off, so onReceivedEvent has nothing to handle.
     */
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
        return R.layout.activity_other_account_login;
    }


    @Override
    protected void initViewsAndEvents() {
        other_account_phone = findViewById(R.id.other_account_phone);
        other_account_next_btn = findViewById(R.id.other_account_next_btn);
        other_account_login_forget = findViewById(R.id.other_account_login_forget);
        login_weixin = findViewById(R.id.login_weixin);
        login_qq = findViewById(R.id.login_qq);
        login_weibo = findViewById(R.id.login_weibo);

        other_account_login_back=findViewById(R.id.other_account_login_back);
        other_account_login_back.setOnClickListener(v -> finish());
        login_weibo.setOnClickListener(this);
        login_weixin.setOnClickListener(this);
        login_qq.setOnClickListener(this);
        mShareAPI = UMShareAPI.get(this);
        other_account_next_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed number goes to isExits untrimmed and unencrypted; only sendCode trims
                // and encrypts it.
                String phone = other_account_phone.getText().toString();
                isExits(phone);
            }
        });
        other_account_login_forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GotoActivity(SettingNewPwdActivity.class);
            }
        });
    }


    /**
     * Asks the server to send a verification code of the given type. The number is trimmed, passed
     * through AppUtils.encrypt, and stripped of newline characters before it is sent. Only a
     * success that carries a non-empty message moves on: it toasts that message and posts what=1
     * so the handler opens GetCodeActivity. A success with an empty message does nothing.
     */
    public void sendCode(String phone, String type) {

        VerifiCationRequestBean bean = new VerifiCationRequestBean();
        bean.setPhoneNumber(AppUtils.encrypt(phone.trim()).replace("\n", ""));
        bean.setVerificationType(type);
        RetrofitUtil.memberInitiateVerification(bean, new ResponseCallBack<BaseResponse>(mContext) {
            @Override
            public void onResponseSuccessful(BaseResponse response) {
                if (response != null && !TextUtils.isEmpty(response.message)) {
                    Toast.makeText(OtherAccountLoginActivity.this.mContext, "" + response.message, Toast.LENGTH_SHORT).show();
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

    /**
     * Checks whether the number already has an account. The flag is not acted on here: it is
     * wrapped as obj of a what=0 message so the decision runs in the handler. A response without
     * data posts nothing.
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
     * Routes both steps of the phone flow. The phone is read from the input field when the message
     * is handled, not taken from the earlier call, so the bundle holds whatever the field shows at
     * that moment. With what=0, true opens InputPwdActivity and false starts a Register code
     * request; what=1 opens GetCodeActivity. Other what values are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            String phone = other_account_phone.getText().toString();
            Bundle bundle = new Bundle();
            bundle.putString("phone", phone);
            switch (msg.what) {
                case 0:
                    if ((Boolean) msg.obj) {
                        GotoActivityWithBundle(InputPwdActivity.class, bundle);
                    } else {
                        sendCode(phone, "Register");
                    }
                    break;
                case 1:
                    GotoActivityWithBundle(GetCodeActivity.class, bundle);
                    break;
            }
        }
    };

    @Override
    protected boolean isNeedFullScreen() {
        return true;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler = null;
        // Releases the UMShareAPI instance obtained for this activity.
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forward the result to the UMeng SDK
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Starts this screen from any Context; NEW_TASK allows a non-activity Context, CLEAR_TOP is
     * combined with it, and finishAllActivity is called only after startActivity has been issued.
     */
    public static void gotoOtherAccountLoginActivity(Context context) {
        Intent intent = new Intent(context, OtherAccountLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        AppManagerUtils.getAppManager().finishAllActivity();
    }

    @Override
    public void onClick(View v) {
        // Each branch records its platform code first, then checks that the client app is
        // installed. If it is not, a tip is shown and no authorization starts. The codes are 0, 2
        // and 1 for the QQ, SINA and WEIXIN buttons.
        switch (v.getId()) {
            case R.id.login_qq:
                platForm = "0";
                if (mShareAPI.isInstall(OtherAccountLoginActivity.this, SHARE_MEDIA.QQ)) {
                    mShareAPI.getPlatformInfo(OtherAccountLoginActivity.this, SHARE_MEDIA.QQ, this);
                } else {
                    tip(getResources().getString(R.string.no_install_qq));
                }
                break;
            case R.id.login_weibo:
                platForm = "2";
                if (mShareAPI.isInstall(OtherAccountLoginActivity.this, SHARE_MEDIA.SINA)) {
                    mShareAPI.getPlatformInfo(OtherAccountLoginActivity.this, SHARE_MEDIA.SINA, this);
                } else {
                    tip(getResources().getString(R.string.no_install_sina));
                }
                break;
            case R.id.login_weixin:
                platForm = "1";
                if (mShareAPI.isInstall(OtherAccountLoginActivity.this, SHARE_MEDIA.WEIXIN)) {
                    mShareAPI.getPlatformInfo(OtherAccountLoginActivity.this, SHARE_MEDIA.WEIXIN, this);
                } else {
                    tip(getResources().getString(R.string.no_install_wx));
                }
                break;
        }
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
        Log(map.toString());
        thirdIsBinding(map.get("gender"), map.get("iconurl"), map.get("name"), platForm, map.get("uid"));
    }

    /**
     * Asks the server whether this openid is bound to a member. A bound result saves the returned
     * login data and calls loginIm with the member's username. An unbound result opens
     * BindingPhoneActivity with the profile fields and platform type so binding can finish there.
     * A response without data stops silently.
     */
    private void thirdIsBinding(String gender, String iconurl, String name, String type, String openid) {
        RetrofitUtil.verificationThirdParty(openid, new ResponseCallBack<BaseResponse<ThirdLoginResponseBean>>(mContext) {
            @Override
            public void onResponseSuccessful(BaseResponse<ThirdLoginResponseBean> response) {
                if (response.data == null) return;
                if (response.data.isBind()) {
                    // Saved before loginIm runs, because loginIm navigates away and ends
                    // activities.
                    AppUtils.saveLoginInfo(response.data.getMemberLoginResponseDto());
                    loginIm(response.data.getMemberLoginResponseDto().getMember().getUsername());
                } else {
                    BindingPhoneActivity.startBindingPhoneActivity(mContext, gender, iconurl, name, type, openid);
                }
            }

            @Override
            public void onResponseFailure(Boolean isSessionOutTime, String errorMsg) {
                tip(errorMsg);
            }
        });
    }

    @Override
    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int i) {

    }

    /**
     * The parameter receives the member's username from thirdIsBinding. A user signature is
     * generated for it, the home web view is opened with it under the key phone, and
     * finishAllActivity is called afterwards.
     */
    private void loginIm(String phone) {
        GenerateTestUserSig.genTestUserSig(phone);
        Log.e("gjj", "======登陆成功=====");
        Bundle b = new Bundle();
        b.putString("phone", phone);
        GotoActivityWithBundle(HomepagerWebviewActivity.class, b);

        AppManagerUtils.getAppManager().finishAllActivity();
    }
}
