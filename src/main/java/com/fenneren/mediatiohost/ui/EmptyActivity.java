/*
 * Runs a one-tap phone-number login on top of the number-auth SDK's own authorization page, with
 * social-platform sign-in and other-account login as fallbacks. initViewsAndEvents configures the
 * PhoneNumberAuthHelper, pre-fetches the number, stacks four custom overlay layouts on the page
 * and sets its look. onResume then asks for a login token, and the helper answers through
 * onTokenSuccess or onTokenFailed. A successful token goes to oneKeyLogin, while a social button
 * goes through UMShareAPI to onComplete and thirdIsBinding. Both successful paths end in loginIm,
 * which opens the web home page and closes this activity.
 */
package com.fenneren.mediatiohost.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenneren.mediatiohost.R;
import com.fenneren.mediatiohost.base.BaseActivity;
import com.fenneren.mediatiohost.base.BaseResponse;
import com.fenneren.mediatiohost.bean.ThirdLoginResponseBean;
import com.fenneren.mediatiohost.bean.socketRequest.LoginRequest;
import com.fenneren.mediatiohost.bean.socketResponse.LoginResponse;
import com.fenneren.mediatiohost.bean.youmeng.YouMengResultByCodeBean;
import com.fenneren.mediatiohost.event.EventCenter;
import com.fenneren.mediatiohost.rx.ResponseCallBack;
import com.fenneren.mediatiohost.rx.RetrofitUtil;
import com.fenneren.mediatiohost.ui.user.login.BindingPhoneActivity;
import com.fenneren.mediatiohost.ui.user.login.OtherAccountLoginActivity;
import com.fenneren.mediatiohost.ui.user.login.UserLoginActivity;
import com.fenneren.mediatiohost.util.AppUtils;
import com.fenneren.mediatiohost.util.DensityUtils;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.tencent.liteav.login.GenerateTestUserSig;
import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.umverify.view.UMAbstractPnsViewDelegate;

import java.util.Map;

/**
 * One instance serves as both the number-auth token listener and the share SDK's authorization
 * listener, so both SDKs call back into it.
 */
public class EmptyActivity extends BaseActivity implements TokenResultListener, UMAuthListener {

    /**
     * Assigned only at the end of initViewsAndEvents; the social click handlers read it, which
     * works because a click can only come after that method has returned.
     */
    private UMShareAPI mShareAPI = null;
    PhoneNumberAuthHelper phoneNumberAuthHelper;
    /**
     * Channel code handed to thirdIsBinding; each social button overwrites it with "1", "0" or "2"
     * before starting authorization, so onComplete reads whichever was tapped last.
     */
    String platForm = "3";

    @Override
    protected void getExtras(Bundle extras) {

    }

    @Override
    protected boolean isNeedFullScreen() {
        return true;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_empty;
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
    protected void initViewsAndEvents() {
        // The activity is passed as the token listener both here and through setAuthListener, so
        // token results arrive in onTokenSuccess and onTokenFailed below.
        phoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(mContext, this);
        phoneNumberAuthHelper.setAuthSDKInfo("YOUR_AUTH_SDK_INFO");
        phoneNumberAuthHelper.setAuthListener(this);
        phoneNumberAuthHelper.checkEnvAvailable(2);
        phoneNumberAuthHelper.setLoggerEnable(true);

        /*
         * 如果未加载授权页，建议在加载授权页页面之前通过此接口加速获取登录Token,以提高授权页的加载速度
         */
        Log("正在调用预取号接口，请等待回调结果后进行其他操作");
        // Pre-fetches the number with a 5000 ms timeout so the authorization page opens faster;
        // both callbacks only log, posting to the UI thread first.
        phoneNumberAuthHelper.accelerateLoginPage(5000, new PreLoginResultListener() {
            @Override
            public void onTokenSuccess(final String vendor) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log(vendor + "预取号成功！");
                    }
                });
            }

            @Override
            public void onTokenFailed(final String vendor, final String ret) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log(vendor + "预取号失败:\n" + ret);
                    }
                });
            }
        });
        // Each addAuthRegisterXmlConfig layers one custom layout over the SDK's authorization
        // page, and its onViewCreated wires that layout's buttons when the page is shown.
        phoneNumberAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.view_back_for_one_key, new UMAbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        findViewById(R.id.user_login_close).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Quits the SDK page and finishes this activity too, so closing
                                // leaves neither screen open.
                                phoneNumberAuthHelper.quitLoginPage();
                                finish();
                            }
                        });
                    }
                })
                .build());
        phoneNumberAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.view_back_for_one_key_other, new UMAbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {

                        // Pushes this overlay 410 dp down, converted to pixels; the following
                        // overlays sit at 470 and 610 dp, so the four layers stack without
                        // overlapping.
                        view.setPadding(0, DensityUtils.dip2px(mContext, 410), 0, 0);

                        findViewById(R.id.login_goto_other).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the other-account screen and closes the authorization
                                // page, but this activity is not finished, so onResume can request
                                // a token again on return.
                                GotoActivity(OtherAccountLoginActivity.class);
                                phoneNumberAuthHelper.quitLoginPage();
                            }
                        });

                    }
                })
                .build());
        phoneNumberAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.view_xieyi_for_one_key, new UMAbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        view.setPadding(0, DensityUtils.dip2px(mContext, 470), 0, 0);

                        // Both agreement links open HomepagerWebviewActivity on a route of the web
                        // app bundled in assets, passed under the "url" key.
                        findViewById(R.id.login_tv2).setOnClickListener(v -> {
                            Bundle bundle=new Bundle();
                            bundle.putString("url","file:///android_asset/dist/index.html#/serviceAgreement?source=app");
                            GotoActivityWithBundle(HomepagerWebviewActivity.class,bundle);
                        });

                        findViewById(R.id.login_tv3).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle=new Bundle();
                                bundle.putString("url","file:///android_asset/dist/index.html#/privacyAgreement?source=app");
                                GotoActivityWithBundle(HomepagerWebviewActivity.class,bundle);
                            }
                        });
                    }
                })
                .build());

        phoneNumberAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.include_bottom_third_login, new UMAbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        // Third-party buttons sit lowest, at 610 dp.
                        view.setPadding(0, DensityUtils.dip2px(mContext, 610), 0, 0);

                        findViewById(R.id.login_weixin).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // platForm must be set before getPlatformInfo, because onComplete
                                // ignores its share_media argument and reads this field instead.
                                platForm = "1";
                                if (mShareAPI.isInstall(EmptyActivity.this, SHARE_MEDIA.WEIXIN)) {
                                    mShareAPI.getPlatformInfo(EmptyActivity.this, SHARE_MEDIA.WEIXIN, EmptyActivity.this);
                                } else {
                                    tip(getResources().getString(R.string.no_install_wx));
                                }
                            }
                        });

                        findViewById(R.id.login_qq).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                platForm = "0";
                                if (mShareAPI.isInstall(EmptyActivity.this, SHARE_MEDIA.QQ)) {
                                    mShareAPI.getPlatformInfo(EmptyActivity.this, SHARE_MEDIA.QQ, EmptyActivity.this);
                                } else {
                                    tip(getResources().getString(R.string.no_install_qq));
                                }
                            }
                        });

                        findViewById(R.id.login_weibo).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                platForm = "2";
                                if (mShareAPI.isInstall(EmptyActivity.this, SHARE_MEDIA.SINA)) {
                                    mShareAPI.getPlatformInfo(EmptyActivity.this, SHARE_MEDIA.SINA, EmptyActivity.this);
                                } else {
                                    tip(getResources().getString(R.string.no_install_sina));
                                }
                            }
                        });

                    }
                })
                .build());
        // The page hides its navigation bar, slogan, switch-account link and privacy checkbox; the
        // privacy state is preset to checked, and the app privacy link colors are transparent, so
        // only the vendor agreement shows, wrapped in 《 》.
        phoneNumberAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setPageBackgroundPath("login_bg")
                .setStatusBarColor(Color.TRANSPARENT)
                .setLogoOffsetY(110)
                .setSloganHidden(true)
                .setPrivacyState(true)
                .setLogBtnOffsetY(305)
                .setLogBtnTextColor(Color.WHITE)
                .setLogBtnText("本机一键登录")
                .setLogBtnMarginLeftAndRight(DensityUtils.px2dip(mContext,120))
                .setLogBtnBackgroundPath("shape_circle_yellow")
                .setLogBtnTextSize(18)
                .setLogBtnHeight(47)
                .setNumFieldOffsetY(250)
                .setNumberColor(Color.WHITE)
                .setNumberSize(20)
                .setSwitchAccHidden(true)
                .setAppPrivacyColor(getResources().getColor(R.color.transparent),getResources().getColor(R.color.transparent))
                .setCheckboxHidden(true)
                .setLightColor(false)
                .setNavHidden(true)
                .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setLogoImgPath("user_login_logo")
                .create());

        // Created after the overlays are registered; nothing before this line reads it.
        mShareAPI = UMShareAPI.get(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding results to UMShareAPI lets the platform authorization finish and reach
        // onComplete, onError or onCancel.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onTokenSuccess(String ret) {
        Log("授权成功");
        // The SDK reports JSON; only the code "600000" continues to the server login, and any
        // other code reaching this callback is only logged.
        YouMengResultByCodeBean bean = new Gson().fromJson(ret, new TypeToken<YouMengResultByCodeBean>() {
        }.getType());
        if (bean.getCode().equals("600000")) {
            /**
             * 调取接口
             */
            phoneNumberAuthHelper.hideLoginLoading();
            // The loading indicator is hidden before the network call, so a slow server response
            // leaves the page usable.
            oneKeyLogin(bean.getToken());
        }
    }

    /**
     * Exchanges the SDK token for a member session, then logs into IM and leaves via loginIm.
     */
    private void oneKeyLogin(String token) {
        LoginRequest loginRequest = new LoginRequest();
        LoginRequest.LocalPhoneNumberBean localPhoneNumberBean = new LoginRequest.LocalPhoneNumberBean();
        localPhoneNumberBean.setToken(token);
        loginRequest.setLocalPhoneNumber(localPhoneNumberBean);
        // Login type "0" marks the request as token-based, with no password or SMS code.
        loginRequest.setLoginType("0");
        RetrofitUtil.memberLogin(loginRequest, new ResponseCallBack<BaseResponse<LoginResponse>>(mContext) {

            @Override
            public void onResponseSuccessful(BaseResponse<LoginResponse> t) {

                if (t != null) {
                    // Session data is saved before loginIm, so the next screen can read it.
                    AppUtils.saveLoginInfo(t);
                    //登陆腾讯IM
                    loginIm(t.data.getMember().getUsername());
                }

            }

            @Override
            public void onResponseFailure(Boolean isNoNet, String errorMsg) {
                tip(errorMsg);
            }
        });

    }

    @Override
    public void onTokenFailed(String ret) {
        // Hides the loading indicator first so the page is not left spinning whatever the code.
        Log("授权失败" + ret);
        phoneNumberAuthHelper.hideLoginLoading();
        YouMengResultByCodeBean bean = new Gson().fromJson(ret, new TypeToken<YouMengResultByCodeBean>() {
        }.getType());
        switch (bean.getCode()) {
            // Code "700000" only closes this activity; every other code falls back to the
            // password/SMS screen.
            case "700000":
                finish();
                break;
            default:
                GotoActivity(UserLoginActivity.class);
                // The listener is detached before finishing, so a late token callback cannot reach
                // this closing activity.
                phoneNumberAuthHelper.setAuthListener(null);
                finish();
        }
    }

    @Override
    protected void onReceivedEvent(EventCenter eventCenter) {

    }

    /**
     * Both callers pass the member username, so the "phone" extra holds that username. The next
     * activity is started before the auth page is quit and this activity finished.
     */
    private void loginIm(String phone) {
        GenerateTestUserSig.genTestUserSig(phone);
        Log.e("gjj", "======登陆成功=====");
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        GotoActivityWithBundle(HomepagerWebviewActivity.class, bundle);
        phoneNumberAuthHelper.quitLoginPage();
        finish();
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
        // The platform profile map supplies the gender, avatar URL, name and uid; a key the
        // platform omits is passed on as null.
        Log(map.keySet().toString());
        thirdIsBinding(map.get("gender"), map.get("iconurl"), map.get("name"), platForm, map.get("uid"));
    }

    @Override
    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int i) {
    }

    /**
     * Asks the server whether the platform uid already belongs to a member. A bound uid logs in
     * directly; an unbound one is sent to phone binding.
     */
    private void thirdIsBinding(String gender, String iconurl, String name, String channel, String uid) {
        RetrofitUtil.verificationThirdParty(uid, new ResponseCallBack<BaseResponse<ThirdLoginResponseBean>>(mContext) {
            @Override
            public void onResponseSuccessful(BaseResponse<ThirdLoginResponseBean> t) {
                // A response without data ends silently, with no tip and no navigation.
                if (t.data == null) return;
                if (t.data.isBind()) {
                    AppUtils.saveLoginInfo(t.data.getMemberLoginResponseDto());
                    //登陆IM SDK
                    loginIm(t.data.getMemberLoginResponseDto().getMember().getUsername());
                } else {
                    // The platform profile is carried to the binding screen so registration can
                    // use it; this activity stays open.
                    BindingPhoneActivity.startBindingPhoneActivity(mContext, gender, iconurl, name, channel, uid);
                }
            }

            @Override
            public void onResponseFailure(Boolean isNoNet, String errorMsg) {
                tip(errorMsg);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A token is requested only when a Umeng app key is registered, with a 5000 ms timeout.
        // Each resume asks again, for example after returning from the other-account screen.
        if (TextUtils.isEmpty(UMUtils.getAppkey(mContext))) {
            Log("您还未注册Appkey！");
        } else {
            phoneNumberAuthHelper.getLoginToken(mContext, 5000);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share API and detaches the auth listener so neither SDK calls back into a
        // destroyed activity.
        UMShareAPI.get(this).release();
        phoneNumberAuthHelper.setAuthListener(null);
    }
}
