/*
 * Login screen offering one-key login, login with another account, agreement pages, and
 * third-party sign-in through Weixin, QQ or Weibo via the Umeng share SDK. A platform tap stores a
 * platform code in platForm and asks the SDK for the user's profile. The SDK answers through
 * onComplete, which sends the uid to the server to check whether it is bound. A bound account has
 * its login info saved and continues through loginIm to the web homepage. An unbound one opens the
 * phone-binding screen with the profile fields.
 */
package com.fenneren.mediatiohost.ui.user.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenneren.mediatiohost.R;
import com.fenneren.mediatiohost.base.BaseActivity;
import com.fenneren.mediatiohost.base.BaseResponse;
import com.fenneren.mediatiohost.bean.ThirdLoginResponseBean;
import com.fenneren.mediatiohost.event.EventCenter;
import com.fenneren.mediatiohost.rx.ResponseCallBack;
import com.fenneren.mediatiohost.rx.RetrofitUtil;
import com.fenneren.mediatiohost.ui.EmptyActivity;
import com.fenneren.mediatiohost.ui.HomepagerWebviewActivity;
import com.fenneren.mediatiohost.util.AppUtils;
import com.fenneren.mediatiohost.util.SharePreferUtil;
import com.tencent.liteav.login.GenerateTestUserSig;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class UserLoginActivity extends BaseActivity implements View.OnClickListener , UMAuthListener {


    Button   login_onekey;
    Button   login_goto_other;
    ImageView login_weixin;
    ImageView login_qq;
    ImageView login_weibo;
    TextView  login_tv3;
    TextView  login_tv2;

    TextView  user_login_tv_phoneNumber;


    ImageView user_login_close;


    /**
     * Obtained in initViewsAndEvents, the same method that registers the platform click listeners
     * that use it.
     */
    private UMShareAPI mShareAPI = null;
    /**
     * Platform code passed on with the profile: each platform tap sets "1" for Weixin, "0" for QQ
     * or "2" for Weibo before the request, replacing this starting "3".
     */
    String             platForm  = "3";

    @Override
    protected int getLayoutID() {
        return R.layout.activity_user_login;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected boolean isregiestRxBus() {
        return false;
    }

    @Override
    protected boolean isreceivedStickyEvent() {
        return false;
    }

    @Override
    protected boolean isNeedFullScreen() {
        // The screen runs full screen; the other flags turn off translucency, RxBus registration
        // and sticky events, so onReceivedEvent receives nothing here.
        return true;
    }

    @Override
    protected void onReceivedEvent(EventCenter event) {

    }

    @Override
    protected void getExtras(Bundle extras) {

    }

    @Override
    protected void initViewsAndEvents() {
        login_onekey = findViewById(R.id.login_onekey);
        login_goto_other = findViewById(R.id.login_goto_other);
        login_weixin = findViewById(R.id.login_weixin);
        login_qq = findViewById(R.id.login_qq);
        login_weibo = findViewById(R.id.login_weibo);
        login_tv3 = findViewById(R.id.login_tv3);
        login_tv2 = findViewById(R.id.login_tv2);


        user_login_tv_phoneNumber = findViewById(R.id.user_login_tv_phoneNumber);



        user_login_close = findViewById(R.id.user_login_close);
        user_login_close.setOnClickListener(v -> {
            finish();
        });
        login_weibo.setOnClickListener(this);
        login_weixin.setOnClickListener(this);
        login_qq.setOnClickListener(this);


        // Fetched once here and reused by onClick for the install check and the profile request.
        mShareAPI = UMShareAPI.get(this);


        login_tv3.setOnClickListener(this);
        login_tv2.setOnClickListener(this);
        login_onekey.setOnClickListener(v -> GotoActivity(EmptyActivity.class));

        login_goto_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GotoActivity(OtherAccountLoginActivity.class);
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the UMShareAPI.get call in initViewsAndEvents so the SDK does not keep hold
        // of this activity after it is gone.
        UMShareAPI.get(this).release();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, so a user name stored while this screen was hidden is shown on
        // return. When it is empty, the phone-number text keeps its layout value.
        String userName = SharePreferUtil.getString("userName","");
        if (TextUtils.isEmpty(userName)){
        }else {
            user_login_tv_phoneNumber.setText(AppUtils.phoneHide(userName));
        }
    }

    /**
     * Generates the user signature for this ID, then opens the homepage with the ID under "phone".
     * finish() removes this screen so Back does not return to login.
     */
    private void loginIm(String userID) {
        GenerateTestUserSig.genTestUserSig(userID);
        Log.e("gjj", "======登陆成功=====");
        Bundle bundle = new Bundle();
        bundle.putString("phone",userID);
        GotoActivityWithBundle(HomepagerWebviewActivity.class, bundle);
        finish();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Umeng SDK gets the authorization result through this call; without it, the platform
        // login would not reach the onComplete callback.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Both agreement links open pages bundled in the app's assets inside the homepage web
        // view, passed under the "url" key.
        switch (v.getId()) {
            case R.id.login_tv2:
                Bundle bundle = new Bundle();
                bundle.putString("url", "file:///android_asset/dist/index.html#/serviceAgreement?source=app");
                GotoActivityWithBundle(HomepagerWebviewActivity.class, bundle);
                break;
            case R.id.login_tv3:
                Bundle bundle1 = new Bundle();
                bundle1.putString("url", "file:///android_asset/dist/index.html#/privacyAgreement?source=app");
                GotoActivityWithBundle(HomepagerWebviewActivity.class, bundle1);
                break;
            case R.id.login_weixin:
                platForm = "1";
                // The profile is requested only when the client app is installed. Otherwise a tip
                // is shown and no callback follows, though platForm has already changed.
                if (mShareAPI.isInstall(this, SHARE_MEDIA.WEIXIN)) {
                    mShareAPI.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, this);
                } else {
                    tip(getResources().getString(R.string.no_install_wx));
                }
                break;
            case R.id.login_qq:
                platForm = "0";
                if (mShareAPI.isInstall(this, SHARE_MEDIA.QQ)) {
                    mShareAPI.getPlatformInfo(this, SHARE_MEDIA.QQ, this);
                } else {
                    tip(getResources().getString(R.string.no_install_qq));
                }

                break;
            case R.id.login_weibo:
                platForm = "2";
                if (mShareAPI.isInstall(this, SHARE_MEDIA.SINA)) {
                    mShareAPI.getPlatformInfo(this, SHARE_MEDIA.SINA, this);
                } else {
                    tip(getResources().getString(R.string.no_install_sina));
                }
                break;

        }
    }




    @Override
    public void onStart(SHARE_MEDIA share_media) {
        Log("=======onStart=====" + share_media);
    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
        // Runs after a successful authorization and hands the profile map to the binding check.
        Log(map.toString());

        // The profile values come from the SDK map keys "gender", "iconurl", "name" and "uid", and
        // the platform code from the last tap.
        thirdIsBinding(map.get("gender"), map.get("iconurl"), map.get("name"), platForm, map.get("uid"));


    }

    /**
     * Asks the server, by uid alone, whether this third-party account is already bound. The other
     * four values are used only to open the binding screen.
     */
    private void thirdIsBinding(String gender, String iconurl, String name, String platForm, String uid) {
        RetrofitUtil.verificationThirdParty(uid, new ResponseCallBack<BaseResponse<ThirdLoginResponseBean>>(mContext) {
            @Override
            public void onResponseSuccessful(BaseResponse<ThirdLoginResponseBean> thirdLoginResponseBeanBaseResponse) {
                // A successful response with no data ends here with no tip, leaving the user on
                // this screen.
                if (thirdLoginResponseBeanBaseResponse.data == null){
                    return;
                }
                if (thirdLoginResponseBeanBaseResponse.data.isBind()){
                    // Login info is saved before loginIm, so the stored account exists when the
                    // homepage opens. The member's username serves as the user ID.
                    AppUtils.saveLoginInfo(thirdLoginResponseBeanBaseResponse.data.getMemberLoginResponseDto());
                    loginIm(thirdLoginResponseBeanBaseResponse.data.getMemberLoginResponseDto().getMember().getUsername());
                }else {
                    // Passes all five profile values so the binding screen can finish
                    // registration.
                    BindingPhoneActivity.startBindingPhoneActivity(mContext,gender,iconurl,name,platForm,uid);
                }
            }
            @Override
            public void onResponseFailure(Boolean aBoolean, String desMessage) {
                // Failures show the server's message as a tip.
                tip(desMessage);
            }
        });
    }



    @Override
    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
        // Authorization errors are only logged; the user stays on this screen with no message.
        Log("======onError======" + share_media);
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int i) {
        // A cancelled authorization is also only logged and leaves the screen unchanged.
        Log("======onCancel======" + share_media);
    }
}
