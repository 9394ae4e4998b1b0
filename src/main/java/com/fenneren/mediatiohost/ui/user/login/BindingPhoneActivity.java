/*
 * Second step of a third-party sign-in. It receives the profile fields from the caller, asks for
 * the phone number to bind, requests a registration verification code for it, and passes the
 * profile and phone on to the code-entry screen. The profile arrives as five string extras written
 * by startBindingPhoneActivity and read back in getExtras under the same keys. It is then copied
 * unchanged into the Bundle for GetCodeActivity together with type 2, which makes that screen
 * finish with a third-party login rather than a plain registration.
 */
package com.fenneren.mediatiohost.ui.user.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenneren.mediatiohost.R;
import com.fenneren.mediatiohost.base.BaseActivity;
import com.fenneren.mediatiohost.base.BaseResponse;
import com.fenneren.mediatiohost.bean.socketRequest.VerifiCationRequestBean;
import com.fenneren.mediatiohost.event.EventCenter;
import com.fenneren.mediatiohost.rx.ResponseCallBack;
import com.fenneren.mediatiohost.rx.RetrofitUtil;
import com.fenneren.mediatiohost.util.AppUtils;

public class BindingPhoneActivity extends BaseActivity {

    ImageView binding_phone_back;
    EditText binding_phone_phone;
    Button binding_phone_next_btn;
    /**
     * Third-party profile fields, kept only to be forwarded; a key missing from the extras leaves
     * its field null, and that null is forwarded as is.
     */
    String gender;
    String iconurl;
    String name;
    String thirdPartyType;
    String uid;

    @Override
    protected void getExtras(Bundle extras) {
        gender = extras.getString("gender");
        iconurl = extras.getString("iconurl");
        name = extras.getString("name");
        thirdPartyType = extras.getString("thirdPartyType");
        uid = extras.getString("uid");
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_binding_phone;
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
        binding_phone_back = findViewById(R.id.binding_phone_back);
        binding_phone_phone = findViewById(R.id.binding_phone_phone);
        binding_phone_next_btn = findViewById(R.id.binding_phone_next_btn);
        binding_phone_back.setOnClickListener(v -> {
            finish();
        });
        // Only an empty field is rejected with a tip. Any other text goes to sendCode with the
        // "Register" verification type, the same type GetCodeActivity uses when it resends a code
        // for type 2.
        binding_phone_next_btn.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(binding_phone_phone.getText().toString())) {
                sendCode(binding_phone_phone.getText().toString(), "Register");
            } else {
                tip("请填写需要绑定的手机号");
            }
        });
    }

    public void sendCode(String phone, String type) {
        VerifiCationRequestBean verifiCationRequestBean = new VerifiCationRequestBean();
        // The number is trimmed and encrypted, and any newline characters in the encrypted text
        // are removed so the request carries it as a single line.
        verifiCationRequestBean.setPhoneNumber(AppUtils.encrypt(phone.trim()).replace("\n", ""));
        verifiCationRequestBean.setVerificationType(type);
        RetrofitUtil.memberInitiateVerification(verifiCationRequestBean, new ResponseCallBack<BaseResponse>(mContext) {
            @Override
            public void onResponseSuccessful(BaseResponse result) {
                // A null result does nothing. Otherwise the server message, if there is one, is
                // shown, and navigation to GetCodeActivity happens whether or not a message came
                // back.
                if (result != null) {
                    if (!TextUtils.isEmpty(result.message)) {
                        Toast.makeText(mContext, "" + result.message, Toast.LENGTH_SHORT).show();
                    }
                    Bundle bundle = new Bundle();
                    // The raw field text, not the encrypted value, is passed on; the next screen
                    // displays it and encrypts it again if the user asks for a new code.
                    bundle.putString("phone", binding_phone_phone.getText().toString());
                    bundle.putInt("type", 2);
                    bundle.putString("gender", gender);
                    bundle.putString("iconurl", iconurl);
                    bundle.putString("name", name);
                    bundle.putString("thirdPartyType", thirdPartyType);
                    bundle.putString("uid", uid);
                    GotoActivityWithBundle(GetCodeActivity.class, bundle);
                }
            }

            @Override
            public void onResponseFailure(Boolean anError, String msg) {
                Log("错误信息为" + msg);
                tip(msg);
            }
        });
    }

    /**
     * Launcher for this screen; the extra keys here must match those read in getExtras.
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it, and FLAG_ACTIVITY_CLEAR_TOP
     * closes any activities above an existing instance in the task.
     */
    public static void startBindingPhoneActivity(Context context, String gender,
                                String iconurl,
                                String name,
                                String thirdPartyType,
                                String uid) {
        Intent intent = new Intent(context, BindingPhoneActivity.class);
        intent.putExtra("gender", gender);
        intent.putExtra("iconurl",iconurl);
        intent.putExtra("name",name);
        intent.putExtra("thirdPartyType",thirdPartyType);
        intent.putExtra("uid",uid);
        //清空Activity栈结构
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
