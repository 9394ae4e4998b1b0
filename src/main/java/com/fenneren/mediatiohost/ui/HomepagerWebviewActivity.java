/*
 * Hosts the app's main screen: a WebView that shows bundled web pages, with a native five-tab bar
 * and a message fragment around it. On start it checks the stored login and, if the login has not
 * expired, signs into the Tencent IM kit; it also registers a payment broadcast receiver, an
 * unread-count watcher and deep-link handling. The pages call back into native code through the
 * JsInteration bridge for uploads, calls, maps, chats, duty rooms, payments and logout. Native
 * code reports results back by loading "javascript:" URLs such as uploadImage, refreshData and
 * catchPaymentResultInfo. Payment results arrive on mHandler or MyBroadReceiver, and both treat
 * them the same way.
 */
package com.fenneren.mediatiohost.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenneren.mediatiohost.MyApplication;
import com.fenneren.mediatiohost.R;
import com.fenneren.mediatiohost.base.BaseActivity;
import com.fenneren.mediatiohost.base.BaseResponse;
import com.fenneren.mediatiohost.bean.GroupConversationBean;
import com.fenneren.mediatiohost.bean.UploadGroupInfoBean;
import com.fenneren.mediatiohost.bean.duty.DutyParamsBean;
import com.fenneren.mediatiohost.bean.imbean.RoomBean;
import com.fenneren.mediatiohost.bean.pay.PayResult;
import com.fenneren.mediatiohost.bean.pay.WechatPayBean;
import com.fenneren.mediatiohost.bean.socketResponse.LoginResponse;
import com.fenneren.mediatiohost.dialog.BottomMenuDialog;
import com.fenneren.mediatiohost.event.EventCenter;
import com.fenneren.mediatiohost.event.RxBus;
import com.fenneren.mediatiohost.oss.OssDoPostResponse;
import com.fenneren.mediatiohost.rx.ResponseCallBack;
import com.fenneren.mediatiohost.rx.RetrofitUtil;
import com.fenneren.mediatiohost.ui.homepager.fragment.MessageFragment;
import com.fenneren.mediatiohost.ui.homepager.im.ImGroupActivity;
import com.fenneren.mediatiohost.ui.homepager.im.ImSocketForNetActivity;
import com.fenneren.mediatiohost.ui.live.UserLookLiveActivity;
import com.fenneren.mediatiohost.ui.metting.live.DutyLiveActivity;
import com.fenneren.mediatiohost.ui.metting.metting.impl.TRTCMeeting;
import com.fenneren.mediatiohost.ui.metting.metting.impl.TRTCMeetingCallback;
import com.fenneren.mediatiohost.util.AppManagerUtils;
import com.fenneren.mediatiohost.util.AppUtils;
import com.fenneren.mediatiohost.util.OssManager;
import com.fenneren.mediatiohost.util.PhotoUtils;
import com.fenneren.mediatiohost.util.SharePreferUtil;
import com.fenneren.mediatiohost.util.WebViewClearCache;
import com.fenneren.mediatiohost.view.SharePopUpwindow;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.liteav.login.GenerateTestUserSig;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberInfo;
import com.tencent.qcloud.tim.uikit.utils.FileUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.umlink.MobclickLink;
import com.umeng.umlink.UMLinkListener;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves as its own listener for photo and video picker results, tab clicks, share popup items,
 * share popup dismissal and IM unread-count changes, so each of those callbacks is a method on
 * this activity.
 */
public class HomepagerWebviewActivity extends BaseActivity implements PhotoUtils.PhotoSelectListener,
        View.OnClickListener, SharePopUpwindow.OnShareBroadItemLisener, PopupWindow.OnDismissListener,
        ConversationManagerKit.MessageUnreadWatcher {
    private final String TAG = "webviewActivity";
    /**
     * Document MIME types that pickFile passes to the system picker; the picker only offers Word
     * and PDF files.
     */
    final String DOC = "application/msword";
    final String DOCX = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
    final String PDF = "application/pdf";
    /**
     * What field of mHandler's messages: SDK_PAY_FLAG carries an Alipay result map,
     * SDK_PAY_WX_FLAG carries a WeChat request JSON string.
     */
    public final int SDK_PAY_FLAG = 1;

    public final int SDK_PAY_WX_FLAG = 2;
    AutoLinearLayout homepager_toobar;
    AutoLinearLayout homepager_toobar_tab1;
    AutoLinearLayout homepager_toobar_tab2;
    AutoRelativeLayout homepager_toobar_tab3;
    AutoLinearLayout homepager_toobar_tab4;
    AutoLinearLayout homepager_toobar_tab5;
    ImageView homepager_toobar_tabimg1;
    ImageView homepager_toobar_tabimg2;
    ImageView homepager_toobar_tabimg3;
    ImageView homepager_toobar_tabimg4;
    ImageView homepager_toobar_tabimg5;

    TextView homepager_message_count;
    MessageFragment fragment;

    TextView homepager_toobar_tabtv1;
    TextView homepager_toobar_tabtv2;
    TextView homepager_toobar_tabtv3;
    TextView homepager_toobar_tabtv4;
    TextView homepager_toobar_tabtv5;
    /**
     * Requested together by requestPermission before the photo or video menu is shown;
     * RxPermissions emits true only when every one of them is granted.
     */
    private static final String[] permissionsGroup = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA};
    PhotoUtils photoUtils;

    private BottomMenuDialog mBottomMenuDialog;

    private BottomMenuDialog mBottomMapDialog;
    RxPermissions rxPermissions;
    SharePopUpwindow popUpwindow;
    MyBroadReceiver receiver;
    WebView webView;
    Button web_test;

    /**
     * Request code that tags pickFile's document picker, so onActivityResult can tell its result
     * apart from PhotoUtils results.
     */
    final int REQUEST_CODE = 10;

    /**
     * Page to load first, taken from the launch extras in getExtras; when it is empty, initWebView
     * loads the bundled home route instead.
     */
    private String url = "";
    /**
     * Member list for a new group chat: index 0 is always the logged-in IM user as creator, and
     * startGroupActivity appends the invitees after it.
     */
    ArrayList<GroupMemberInfo> mMembers;
    /**
     * Service id remembered by the two-argument pay bridge methods; it is posted with event 9001
     * when a "Service" payment succeeds.
     */
    String mCommunicationServiceId = "";
    /**
     * Launch extra; only the value "Service" makes a successful payment post event 9001 and close
     * this screen.
     */
    private String payType = "";
    @Override
    protected int getLayoutID() {
        return R.layout.activity_homepager_webview;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    protected boolean isregiestRxBus() {
        return true;
    }

    @Override
    protected boolean isreceivedStickyEvent() {
        return false;
    }

    @Override
    protected boolean isNeedFullScreen() {
        return false;
    }

    @Override
    protected void initViewsAndEvents() {
        // Immersive mode with a black status bar on API 23 and above; the setStatusWhite and
        // setStatusBlack bridge calls switch between this look and a white one later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int option = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            getWindow().getDecorView().setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.BLACK);
        }
        String userName = SharePreferUtil.getString("userName","");
        String token = SharePreferUtil.getString("token","");
        String expirationDate = SharePreferUtil.getString("expirationDate","");
        SimpleDateFormat formatter= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Login is checked only when both token and userName are stored, so a guest with neither
        // skips both the IM login and the forced logout.
        if (!TextUtils.isEmpty(token)&& !TextUtils.isEmpty(userName)){
            //未过期的才登陆
            try {
                // expirationDate must be in the "yyyy-MM-dd HH:mm:ss" pattern; a time later than
                // the device clock triggers loginIm, and an earlier or equal time logs the user
                // out.
                if ((formatter.parse(expirationDate)).getTime()>new Date().getTime()){
                    loginIm(userName);
                }else {
                    tip("您的登录状态已失效，请重新登录");
                    logout(mContext);
                }
            } catch (ParseException e) {
                e.printStackTrace();
                //有效期读不出来，按失效处理
                tip("您的登录状态已失效，请重新登录");
                logout(mContext);
            }
        }
        // Views are bound before initView and initWebView run, because initWebView configures
        // webView straight away and the unread badge may be updated as soon as the watcher is
        // added.
        webView = findViewById(R.id.wv);
        web_test = findViewById(R.id.web_test);
        homepager_message_count = findViewById(R.id.homepager_message_count);
        initView();
        initWebView();

        // Listens for the "com.tiaojiebao.pay" broadcast that carries a payStatus extra; the
        // receiver is unregistered in onDestroy.
        receiver = new MyBroadReceiver();
        mShareAPI = UMShareAPI.get(mContext);
        IntentFilter intentFilter = new IntentFilter("com.tiaojiebao.pay");
        registerReceiver(receiver, intentFilter);

        // PhotoUtils reports back through onFinish; the FileProvider authority set here has to
        // match the one the manifest declares, or camera output URIs cannot be created.
        photoUtils = new PhotoUtils(this, this, false);
        photoUtils.setAuthorities("com.fenneren.mediatiohost.fileprovider");

        // Seeds the creator entry at index 0 with the current IM login user; createGroupChat skips
        // index 0 when it builds the group name.
        mMembers = new ArrayList<>();
        GroupMemberInfo memberInfo = new GroupMemberInfo();
        memberInfo.setAccount(V2TIMManager.getInstance().getLoginUser());
        mMembers.add(0, memberInfo);
        web_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Paired with removeUnreadWatcher in onDestroy; from now on updateUnread drives the badge.
        ConversationManagerKit.getInstance().addUnreadWatcher(this);


        // Passes the launch intent's deep-link data to the U-Link SDK, which answers through
        // umlinkAdapter; onNewIntent does the same for intents delivered later.
        MobclickLink.handleUMLinkURI(this, getIntent().getData(), umlinkAdapter);

    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        MobclickLink.handleUMLinkURI(this, intent.getData(), umlinkAdapter);// 若使用友盟+U-Link跳转化功能，需要在此添加代码
    }
    /**
     * Turns deep-link query parameters into navigation: a live room, a duty room, or the
     * EmptyActivity screen that the code uses as its login entry point.
     */
    UMLinkListener umlinkAdapter = new UMLinkListener() {
        @Override
        public void onLink(String path, HashMap<String, String> query) {
            // path为跳转路径，更多参数在query中
            path.isEmpty();
            // Links without query parameters are ignored, since the room id and share type are the
            // only routing data read here.
            if (!query.isEmpty()) {
                if (isLogin()) {
                    String roomId = query.get("roomId");
                    String roomMaster = query.get("roomMaster");
                    String shareType = query.get("shareType");
                    RoomBean roomBean = new RoomBean();
                    roomBean.roomId = roomId;
                    roomBean.roomMaster = roomMaster;
                    Log("携带参数为" + roomBean.toString() + "shareType===" + shareType);
                    // Only shareType "LIVE_ROOM" opens the viewer screen; any other value,
                    // including a missing one, is treated as a duty room id and goes through
                    // gotoDutyActivity.
                    if ("LIVE_ROOM".equals(shareType)) {
                        Intent intent = new Intent(mContext, UserLookLiveActivity.class);
                        intent.putExtra("roomBean", roomBean);
                        startActivity(intent);
                    } else {
                        gotoDutyActivity(roomBean.roomId);
                    }
                } else {
                    // Users who are not logged in are sent to EmptyActivity, the same target as
                    // the gotoLoginActity bridge call.
                    GotoActivity(EmptyActivity.class);
                }
            }
        }

        @Override
        public void onInstall(HashMap<String, String> query, Uri uri) {
            // First-install callback: with neither parameters nor a URI, a notice dialog is shown;
            // otherwise a non-empty URI is fed back to the SDK so it ends up in onLink.
            if (query.isEmpty() && uri.toString().isEmpty()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage("没有匹配到新装参数");
                builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();
            } else {
                query.isEmpty();
                if (!uri.toString().isEmpty()) {
                    MobclickLink.handleUMLinkURI(mContext, uri, umlinkAdapter);
                }
            }
        }

        // SDK errors are shown verbatim in a dialog whose only button closes it.
        @Override
        public void onError(String error) {
            // 发生错误
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage(error);
            builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.show();
        }
    };
    /**
     * Logs the stored user into the TRTC meeting SDK and, once that succeeds, enters the duty room
     * as a live participant.
     */
    private void gotoDutyActivity(String id) {
        String account = SharePreferUtil.getString("userName","");
        String userSig= GenerateTestUserSig.genTestUserSig(account);
        // Member details come from the "personInfo" JSON saved at login; the meeting user id is
        // the member username and not the stored userName used to sign.
        LoginResponse loginResponse = GsonUtils.fromJson(SharePreferUtil.getString("personInfo",""),LoginResponse.class);
        TRTCMeeting.sharedInstance(mContext).login(GenerateTestUserSig.SDKAPPID, loginResponse.getMember().getUsername(), userSig, new TRTCMeetingCallback.ActionCallback() {
            @Override
            public void onCallback(int code, String msg) {
                // Only code 0 counts as success; any other code ends the flow silently.
                if (code == 0) {
                    Log.e("hostlog","======登录成功=====");
                    // A non-numeric room id, such as "abc", throws NumberFormatException here and
                    // the room is simply not entered.
                    try {
                        DutyLiveActivity.enterRoom(mContext, Integer.parseInt(id), loginResponse.getMember().getUsername(),
                                loginResponse.getMember().getNickname(), loginResponse.getMember().getIcon(), true, true, 1, 0);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Falls back to room 10000 when meetingId does not parse, for example "" or "x1"; "205" enters
     * room 205.
     */
    private void enterMeeting(String meetingId, String userId, String userNick, String userIcon) {
        int id = 10000;
        try {
            id = Integer.parseInt(meetingId);
        } catch (Exception e) {

        }

        DutyLiveActivity.enterRoom(this,id,userId,userNick,userIcon,true,true,1,0);
    }
    /**
     * Shows the share sheet and dims the window; onDismiss restores the brightness when the popup
     * closes.
     */
    private void sharePoup() {
        popUpwindow = new SharePopUpwindow(mContext);
        popUpwindow.setItemCallBack(this);
        popUpwindow.setOnDismissListener(this);
        popUpwindow.showAtBottom(this);
        closeLight();
    }

    @Override
    public void updateUnread(int count) {
        // Zero or a negative count hides the badge; a count of 3 shows the text "3".
        if (count <= 0) {
            homepager_message_count.setVisibility(View.GONE);
        } else {
            homepager_message_count.setText(count + "");
            homepager_message_count.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds the five tab containers with their icons and labels, and finds the message fragment
     * that tab 3 and the IM login callback use.
     */
    private void initView() {
        homepager_toobar = findViewById(R.id.homepager_toobar);
        homepager_toobar_tab1 = findViewById(R.id.homepager_toobar_tab1);
        homepager_toobar_tab2 = findViewById(R.id.homepager_toobar_tab2);
        homepager_toobar_tab3 = findViewById(R.id.homepager_toobar_tab3);
        homepager_toobar_tab4 = findViewById(R.id.homepager_toobar_tab4);
        homepager_toobar_tab5 = findViewById(R.id.homepager_toobar_tab5);

        homepager_toobar_tabimg1 = findViewById(R.id.homepager_toobar_tabimg1);
        homepager_toobar_tabimg2 = findViewById(R.id.homepager_toobar_tabimg2);
        homepager_toobar_tabimg3 = findViewById(R.id.homepager_toobar_tabimg3);
        homepager_toobar_tabimg4 = findViewById(R.id.homepager_toobar_tabimg4);
        homepager_toobar_tabimg5 = findViewById(R.id.homepager_toobar_tabimg5);

        homepager_toobar_tabtv1 = findViewById(R.id.homepager_toobar_tabtv1);
        homepager_toobar_tabtv2 = findViewById(R.id.homepager_toobar_tabtv2);
        homepager_toobar_tabtv3 = findViewById(R.id.homepager_toobar_tabtv3);
        homepager_toobar_tabtv4 = findViewById(R.id.homepager_toobar_tabtv4);
        homepager_toobar_tabtv5 = findViewById(R.id.homepager_toobar_tabtv5);
        fragment = (MessageFragment) getSupportFragmentManager().findFragmentById(R.id.homepager_message_fragment);
        homepager_toobar_tab1.setOnClickListener(this);
        homepager_toobar_tab2.setOnClickListener(this);
        homepager_toobar_tab3.setOnClickListener(this);
        homepager_toobar_tab4.setOnClickListener(this);
        homepager_toobar_tab5.setOnClickListener(this);

        // Tab 1 starts highlighted to match the home route that initWebView loads by default.
        homepager_toobar_tabimg1.setSelected(true);
        homepager_toobar_tabtv1.setSelected(true);


    }

    /**
     * Fetches member info from the server, refreshes the local copy, then logs into TUIKit using a
     * user signature generated for phoneAccount.
     */
    private void loginIm(String phoneAccount) {
        /**
         * 获取用户信息
         */

        RetrofitUtil.memberInfo(new ResponseCallBack<BaseResponse<LoginResponse.MemberBean>>(mContext) {
            @Override
            public void onResponseSuccessful(BaseResponse<LoginResponse.MemberBean> responseBaseV2) {
                // Without member data the IM login is skipped entirely, so the message fragment is
                // never refreshed.
                if (responseBaseV2.data == null) {
                    return;
                }
                AppUtils.refreshInfo(responseBaseV2.data);
                String userSig = GenerateTestUserSig.genTestUserSig(phoneAccount);
                // On success the stored full name, if any, is pushed as the IM nickname before the
                // message list is refreshed.
                TUIKit.login(phoneAccount, userSig, new IUIKitCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        String fullName = SharePreferUtil.getString("fullName", "");
                        if (!TextUtils.isEmpty(fullName)) {
                            AppUtils.changeNick(fullName);
                        }
                        Log.e("hostlog","======登陆成功=====");
                        fragment.refrenshLayout();
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        Log.e("hostlog","=====登陆失败===="+errMsg);
                    }
                });
            }

            @Override
            public void onResponseFailure(Boolean flag, String message) {
                tip(message);
            }
        });

    }

    private void requestPermission() {
        rxPermissions = new RxPermissions(this);
        // A denied permission does nothing at all: no menu and no message.
        rxPermissions.request(permissionsGroup).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                    showPhotoDialog();
                }
            }
        });
    }

    /**
     * Full capture menu: take a photo, pick a photo, record a video or pick a video. Each button
     * dismisses the menu before handing off to PhotoUtils, and the result comes back in onFinish.
     */
    private void showPhotoDialog() {
        mBottomMenuDialog = new BottomMenuDialog(this, "拍照", "相册", "取消", "拍摄视频", "相册视频");
        mBottomMenuDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null and isShowing guard keeps dismiss from running on a dialog that has
                // already closed; mBottomMenuDialog is replaced every time a menu is built.
                if (mBottomMenuDialog != null && mBottomMenuDialog.isShowing()) {
                    mBottomMenuDialog.dismiss();
                }
                photoUtils.takePhoto();
            }
        });

        mBottomMenuDialog.setMiddleListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBottomMenuDialog != null && mBottomMenuDialog.isShowing()) {
                    mBottomMenuDialog.dismiss();
                }
                photoUtils.selectPhoto();
            }
        });

        mBottomMenuDialog.setVideoListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBottomMenuDialog != null && mBottomMenuDialog.isShowing()) {
                    mBottomMenuDialog.dismiss();
                }
                photoUtils.takeVideo();
            }
        });

        mBottomMenuDialog.setSelectVideoListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBottomMenuDialog != null && mBottomMenuDialog.isShowing()) {
                    mBottomMenuDialog.dismiss();
                }
                photoUtils.selectVideo();
            }
        });
        mBottomMenuDialog.show();
    }

    private void showVideoDialog() {
        // Video-only variant: empty labels are passed for the photo slots, and only the two video
        // listeners are wired.
        mBottomMenuDialog = new BottomMenuDialog(this, "", "", "取消", "拍摄视频", "相册视频");
        mBottomMenuDialog.setVideoListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBottomMenuDialog != null && mBottomMenuDialog.isShowing()) {
                    mBottomMenuDialog.dismiss();
                }
                photoUtils.takeVideo();
            }
        });

        mBottomMenuDialog.setSelectVideoListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBottomMenuDialog != null && mBottomMenuDialog.isShowing()) {
                    mBottomMenuDialog.dismiss();
                }
                photoUtils.selectVideo();
            }
        });
        mBottomMenuDialog.show();
    }

    private void showPickDialog() {
        // Photo-only variant: empty labels for the video slots, and only the take-photo and
        // choose-photo listeners.
        mBottomMenuDialog = new BottomMenuDialog(this, "拍照", "相册", "取消", "", "");
        mBottomMenuDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBottomMenuDialog != null && mBottomMenuDialog.isShowing()) {
                    mBottomMenuDialog.dismiss();
                }
                photoUtils.takePhoto();
            }
        });

        mBottomMenuDialog.setMiddleListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBottomMenuDialog != null && mBottomMenuDialog.isShowing()) {
                    mBottomMenuDialog.dismiss();
                }
                photoUtils.selectPhoto();
            }
        });
        mBottomMenuDialog.show();
    }
    /**
     * Configures the WebView for the bundled single-page app and exposes JsInteration to its
     * scripts as window.androidWebView.
     */
    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true); //设置使用够执行JS脚本
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);//支持缩放
        webSettings.setBuiltInZoomControls(true);//设置内置的缩放控件
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(true);//支持多窗口，即支持javascript的window.open方法
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setDomStorageEnabled(true);
        //不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //跨站访问
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        // Scripts reach the native methods marked @JavascriptInterface through the
        // "androidWebView" name.
        webView.addJavascriptInterface(new JsInteration(), "androidWebView");

        // The loading indicator shown here is hidden in onPageFinished once the first page
        // completes.
        showL();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Pages whose URL contains "articleDetail" resize for the keyboard; every other
                // page pans and starts with the keyboard hidden.
                if (!url.contains("articleDetail")) {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                } else {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                }
                // The native tab bar is visible only on the four exact hash routes that
                // setSelected loads; any other route, including query variants, hides it.
                if (url.equals("file:///android_asset/dist/index.html#/discovery")
                        || url.equals("file:///android_asset/dist/index.html#/")
                        || url.equals("file:///android_asset/dist/index.html#/organization")
                        || url.equals("file:///android_asset/dist/index.html#/mine")
                ) {
                    homepager_toobar.setVisibility(View.VISIBLE);
                } else {
                    homepager_toobar.setVisibility(View.GONE);
                }
                hideL();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //桥接口只给自带页面，外部地址交给浏览器打开
                if (!url.startsWith("file:///android_asset/")) {
                    // The external URL is handed to whichever app handles ACTION_VIEW, and
                    // returning true keeps the WebView from loading it itself.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                // Bundled asset URLs are loaded in this same WebView, so back navigation can
                // return through them.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }
        });
        // A url extra from the launch intent takes precedence over the home route.
        if (!TextUtils.isEmpty(url)) {

            webView.loadUrl(url);
        } else {
            webView.loadUrl("file:///android_asset/dist/index.html#/");
        }

    }

    @Override
    protected void getExtras(Bundle extras) {
        // Both values may be null when the extra is missing; payType is checked with isEmpty
        // before it is compared.
        url = extras.getString("url");
        payType = extras.getString("payType");
    }

    @Override
    protected void onReceivedEvent(EventCenter event) {
        switch (event.getCode()){
            // Event 9002 asks the page to reload its data by calling the page's refreshData()
            // function.
            case 9002://刷新
                webView.loadUrl("javascript:refreshData()");
                break;
            default:
        }
    }

    // 重写back键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps back through the WebView history and only leaves the screen when there
        // is no history left.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 这里是重点 检查webview是不是可以回到上一个页面
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onFinish(final File outputFile, Uri imageUri) {
        // PhotoUtils may call back off the UI thread, so the loading indicator and upload are
        // started through runOnUiThread; a null file means the capture failed.
        if (outputFile != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e("hostlog","=======outputFile======="+outputFile.getPath());
                    showL();
                    upload(outputFile);
                }
            });
        } else {
            tip("拍照错误");
        }
    }

    /**
     * Asks the server for temporary OSS credentials, uploads the file under its own file name as
     * the object key, and reports the resulting URL to the page.
     */
    private void upload(final  File outputFile) {
        // The server call authenticates with the stored token as a Bearer header; an empty token
        // sends "Bearer ".
        RetrofitUtil.ossPolicy("Bearer " + SharePreferUtil.getString("token", ""), new ResponseCallBack<BaseResponse<OssDoPostResponse>>(
                mContext) {
            @Override
            public void onResponseSuccessful(BaseResponse<OssDoPostResponse> responseBaseV2) {
                String objectKey = outputFile.getName();
                String filePath = outputFile.getPath();
                if (responseBaseV2.data != null) {
                    OssDoPostResponse data = responseBaseV2.data;
                    // The OSS client is set up again on every upload with the fresh temporary key,
                    // secret and security token from this response.
                    OssManager.getInstance().init(HomepagerWebviewActivity.this, "https://oss-cn-beijing.aliyuncs.com", data.getAccessKeyId(),
                            data.getAccessKeySecret(), data.getSecurityToken());
                    OssManager.getInstance().upload(objectKey, filePath, new OssManager.uploadListner() {
                        @Override
                        public void uploadSuccess(final String url) {
                            hideL();
                            Log.e("WebviewActivity", "上传成功的地址是" + url);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The JS callback is chosen by substring: a URL containing
                                    // "mp4" or "war" goes to uploadVideo, "png", "jpeg" or "jpg"
                                    // to uploadImage, and anything else, such as a ".pdf", to
                                    // uploadFile. For example, "x/a.jpg" calls
                                    // uploadImage("x/a.jpg").
                                    if (url.contains("mp4") || url.contains("war")) {
                                        webView.loadUrl("javascript:uploadVideo(\"" + url + "\")");
                                    } else if (url.contains("png") || url.contains("jpeg") || url.contains("jpg")) {
                                        webView.loadUrl("javascript:uploadImage(\"" + url + "\")");
                                    } else {
                                        webView.loadUrl("javascript:uploadFile(\"" + url + "\")");
                                    }

                                }
                            });
                        }

                        @Override
                        public void uploadFaild(String reason) {
                            Log.e("WebviewActivity", "上传失败的原因是" + reason);
                            hideL();
                        }
                    });
                }
            }

            @Override
            public void onResponseFailure(Boolean flag, String message) {
                // A policy request failure is only logged, and the page receives no callback.
                Log(message);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_CODE results come from pickFile: the chosen document URI is resolved to a file
        // path and uploaded. A cancelled picker returns null data and is skipped.
        if (requestCode == REQUEST_CODE) {
            if (data != null) {
                String path = FileUtil.getPath(this, data.getData());
                File outputFile = new File(path);
                upload(outputFile);
            }

        } else {
            // Every other request code belongs to PhotoUtils' camera and gallery intents, which
            // end in onFinish.
            photoUtils.attachToActivityForResult(requestCode, resultCode, data);
        }
        // The share SDK sees every result, so share callbacks from the QQ and WeChat apps reach
        // mUMShareListener.
        UMShareAPI.get(mContext).onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.homepager_toobar_tab1:
                setSelected(0);
                break;
            case R.id.homepager_toobar_tab2:
                setSelected(1);
                break;
            case R.id.homepager_toobar_tab3:
                // The messages tab and the last tab require login; guests are sent to
                // EmptyActivity and the tab highlight does not change.
                if (isLogin()) {
                    setSelected(2);
                    // Recommended lawyers are loaded only once a location fix exists on the
                    // application object.
                    if (MyApplication.getInstance().location != null) {
                        fragment.loadRecommandLawyer();
                    }
                } else {
                    GotoActivity(EmptyActivity.class);
                }

                break;
            case R.id.homepager_toobar_tab4:
                setSelected(3);
                break;
            case R.id.homepager_toobar_tab5:
                if (isLogin()) {
                    setSelected(4);
                } else {
                    GotoActivity(EmptyActivity.class);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Clears all ten icon and label highlights, then selects one tab and, for every tab except 2,
     * shows the WebView and loads that tab's route.
     */
    private void setSelected(int position) {
        homepager_toobar_tabimg1.setSelected(false);
        homepager_toobar_tabtv1.setSelected(false);
        homepager_toobar_tabimg2.setSelected(false);
        homepager_toobar_tabtv2.setSelected(false);
        homepager_toobar_tabimg3.setSelected(false);
        homepager_toobar_tabtv3.setSelected(false);
        homepager_toobar_tabimg4.setSelected(false);
        homepager_toobar_tabtv4.setSelected(false);
        homepager_toobar_tabimg5.setSelected(false);
        homepager_toobar_tabtv5.setSelected(false);
        // Tab-to-route mapping: 0 is "#/", 1 is "#/organization", 3 is "#/discovery" and 4 is
        // "#/mine", the same four routes that keep the tab bar visible in onPageFinished.
        if (position == 0) {
            webView.setVisibility(View.VISIBLE);
            homepager_toobar_tabimg1.setSelected(true);
            homepager_toobar_tabtv1.setSelected(true);
            showL();
            webView.loadUrl("file:///android_asset/dist/index.html#/");
        } else if (position == 1) {
            webView.setVisibility(View.VISIBLE);
            homepager_toobar_tabimg2.setSelected(true);
            homepager_toobar_tabtv2.setSelected(true);
            showL();
            webView.loadUrl("file:///android_asset/dist/index.html#/organization");
        } else if (position == 2) {
            // Tab 2 hides the WebView instead of loading a route, so the native message fragment
            // carries this tab and no loading indicator is shown.
            webView.setVisibility(View.GONE);
            homepager_toobar_tabimg3.setSelected(true);
            homepager_toobar_tabtv3.setSelected(true);
        } else if (position == 3) {
            webView.setVisibility(View.VISIBLE);
            homepager_toobar_tabimg4.setSelected(true);
            homepager_toobar_tabtv4.setSelected(true);
            showL();
            webView.loadUrl("file:///android_asset/dist/index.html#/discovery");
        } else if (position == 4) {
            webView.setVisibility(View.VISIBLE);
            homepager_toobar_tabimg5.setSelected(true);
            homepager_toobar_tabtv5.setSelected(true);
            showL();
            webView.loadUrl("file:///android_asset/dist/index.html#/mine");
        }
    }

    /**
     * Highlight-only variant used by the setBottomSelected bridge call when the page has already
     * navigated itself, so no URL is loaded. A position outside 0 to 4 leaves every tab cleared.
     */
    private void setSelectedNoUrl(int position) {
        homepager_toobar_tabimg1.setSelected(false);
        homepager_toobar_tabtv1.setSelected(false);
        homepager_toobar_tabimg2.setSelected(false);
        homepager_toobar_tabtv2.setSelected(false);
        homepager_toobar_tabimg3.setSelected(false);
        homepager_toobar_tabtv3.setSelected(false);
        homepager_toobar_tabimg4.setSelected(false);
        homepager_toobar_tabtv4.setSelected(false);
        homepager_toobar_tabimg5.setSelected(false);
        homepager_toobar_tabtv5.setSelected(false);
        // The WebView is made visible even for position 2, unlike setSelected.
        webView.setVisibility(View.VISIBLE);
        if (position == 0) {
            homepager_toobar_tabimg1.setSelected(true);
            homepager_toobar_tabtv1.setSelected(true);
        } else if (position == 1) {
            homepager_toobar_tabimg2.setSelected(true);
            homepager_toobar_tabtv2.setSelected(true);
        } else if (position == 2) {
            homepager_toobar_tabimg3.setSelected(true);
            homepager_toobar_tabtv3.setSelected(true);
        } else if (position == 3) {
            homepager_toobar_tabimg4.setSelected(true);
            homepager_toobar_tabtv4.setSelected(true);
        } else if (position == 4) {
            homepager_toobar_tabimg5.setSelected(true);
            homepager_toobar_tabtv5.setSelected(true);
        }
    }

    /**
     * Undoes the closeLight dimming applied in sharePoup.
     */
    @Override
    public void onDismiss() {
        openLight();
    }

    //调用系统拨号页面
    public void call(String phoneNum) {
        // ACTION_DIAL only opens the dialer with the number filled in; gotoCall still requests
        // CALL_PHONE before it gets here.
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + phoneNum);
            intent.setData(data);
            startActivity(intent);
        } catch (SecurityException e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates an IM work group from mMembers, records the new group id against the dispute
     * resolution on the server, and only then opens the group chat screen.
     */
    private void createGroupChat(final GroupConversationBean groupConversationBean) {
        // The creator's display name defaults to the IM login id when no fullName is stored.
        String nick = SharePreferUtil.getString("fullName",V2TIMManager.getInstance().getLoginUser());
        GroupInfo groupInfo = new GroupInfo();
        String groupName = nick;
        // Starts at index 1 because index 0 is the creator, whose nick is already the first part
        // of the name.
        for (int i = 1; i < mMembers.size(); i++) {
            groupName = groupName + "、" + mMembers.get(i).getAccount();
        }
        // A 25-character name becomes its first 17 characters plus "...", 20 in total; names of 20
        // characters or fewer are kept whole.
        if (groupName.length() > 20) {
            groupName = groupName.substring(0, 17) + "...";
        }
        groupInfo.setChatName(groupName);
        groupInfo.setGroupName(groupName);
        groupInfo.setMemberDetails(mMembers);
        // Join type 2 is passed straight to the kit, and its meaning is defined there.
        groupInfo.setGroupType("Work");
        groupInfo.setJoinType(2);
        GroupChatManagerKit.createGroupChat(groupInfo, new IUIKitCallBack() {
            @Override
            public void onSuccess(final Object data) {
                //记录该群组是否是咨询的群组
                UploadGroupInfoBean uploadGroupInfoBean = new UploadGroupInfoBean();
                uploadGroupInfoBean.setDisputeResolutionId(groupConversationBean.getDisputeResolutionId());
                // The success data's toString() is used as the new group id, both for the server
                // record and for the chat id.
                uploadGroupInfoBean.setGroupId(data.toString());
                // If the server call fails, the group already exists in IM, but the chat screen is
                // not opened and only the message is shown.
                RetrofitUtil.addDisputeResolutionGroupId(uploadGroupInfoBean,new ResponseCallBack<BaseResponse>(mContext) {
                    @Override
                    public void onResponseSuccessful(BaseResponse responseBaseV2) {
                        ChatInfo chatInfo = new ChatInfo();
                        chatInfo.setType(V2TIMConversation.V2TIM_GROUP);
                        chatInfo.setId(data.toString());
                        chatInfo.setServiceType(groupConversationBean.getServiceType());
                        chatInfo.setDisputeResolutionId(groupConversationBean.getDisputeResolutionId());
                        chatInfo.setDisputeResolutionAttorneyRelationId(groupConversationBean.getDisputeResolutionAttorneyRelationId());
                        chatInfo.setChatName(groupInfo.getGroupName());
                        Intent intent = new Intent(mContext, ImGroupActivity.class);
                        intent.putExtra("chatInfo", chatInfo);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }

                    @Override
                    public void onResponseFailure(Boolean flag, String message) {
                        tip(message);
                    }
                });
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ToastUtil.toastLongMessage("createGroupChat fail:" + errCode + "=" + errMsg);
            }
        }, nick);
    }

    /**
     * Offers three navigation apps. Each label shows whether its app is installed; a tap either
     * starts navigation from start to destination or opens a download of that app by package name.
     */
    private void showMapDialog(final double startLat, final double startLon, final String startName, final double destLat, final double destLon, final String destName) {
        String gaoDeMap = "高德地图" + (AppUtils.isGdMapInstalled() ? "（已安装）" : "（未安装）");
        String txMap = "腾讯地图" + (AppUtils.isTxMapInstalled() ? "（已安装）" : "（未安装）");
        String baiduMap = "百度地图" + (AppUtils.isBdMapInstalled() ? "（已安装）" : "（未安装）");
        String cancelMap = "取消";
        // Four labels; the third option is wired through setSelectVideoListener and the fourth is
        // the cancel label.
        mBottomMapDialog = new BottomMenuDialog(this, gaoDeMap, txMap, baiduMap, cancelMap);
        mBottomMapDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Installation is checked again at tap time, not taken from the label built above.
                if (AppUtils.isGdMapInstalled()) {
                    AppUtils.openGaoDeNavi(mContext, startLat, startLon, startName, destLat, destLon, destName);
                } else {
                    AppUtils.downLoadMap(mContext, "com.autonavi.minimap");
                }
                mBottomMapDialog.dismiss();
            }
        });

        mBottomMapDialog.setMiddleListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isTxMapInstalled()) {
                    AppUtils.openTencentMap(mContext, startLat, startLon, startName, destLat, destLon, destName);
                } else {
                    AppUtils.downLoadMap(mContext, "com.tencent.map");
                }
                mBottomMapDialog.dismiss();
            }
        });

        mBottomMapDialog.setSelectVideoListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isBdMapInstalled()) {
                    AppUtils.openBaiDuNavi(mContext, startLat, startLon, startName, destLat, destLon, destName);
                } else {
                    AppUtils.downLoadMap(mContext, "com.baidu.BaiduMap");
                }
                mBottomMapDialog.dismiss();
            }
        });
        mBottomMapDialog.show();
    }

    /**
     * Handles payment results broadcast under "com.tiaojiebao.pay" in the same way as mHandler's
     * Alipay branch.
     */
    class MyBroadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // "9000" is the only status treated as success; any other value, including a missing
            // extra, reports failure to the page.
            if ("9000".equals(intent.getStringExtra("payStatus"))) {
                webView.loadUrl("javascript:catchPaymentResultInfo('success')");
                // For "Service" payments, success also notifies other screens with event 9001 and
                // the remembered service id, then closes this screen.
                if (!TextUtils.isEmpty(payType)&&payType.equals("Service")){

                    RxBus.getDefault().post(new EventCenter(9001,mCommunicationServiceId));
                    finish();
                }
            }else{
                webView.loadUrl("javascript:catchPaymentResultInfo('faild')");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView cache is cleared while the WebView is still attached, before the base class
        // tears the activity down.
        WebViewClearCache.clear(webView,this);
        super.onDestroy();
        // Unregisters the receiver registered in initViewsAndEvents; the null check covers a
        // destroy that happens before registration.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        if (popUpwindow != null) {
            popUpwindow.dismiss();
            popUpwindow = null;
        }
        if (mBottomMapDialog != null) {
            mBottomMapDialog.dismiss();
            mBottomMapDialog = null;
        }
        if (mBottomMenuDialog != null) {
            mBottomMenuDialog.dismiss();
            mBottomMenuDialog = null;
        }
        //移除分享回调
        UMShareAPI.get(this).release();
        // Removes the unread watcher added at startup, so updateUnread stops being called on this
        // destroyed screen.
        ConversationManagerKit.getInstance().removeUnreadWatcher(this);
    }

    /**
     * Opens the system document picker for Word and PDF files; the result returns to
     * onActivityResult under REQUEST_CODE.
     */
    public void pickFile() {
        String[] mimeTypes = {DOC, DOCX, PDF};
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        // From KitKat on, the type is a wildcard and the allowed types go in EXTRA_MIME_TYPES.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        } else {
            // Older systems get one pipe-joined type string; the last "|" is dropped, giving
            // "application/msword|...|application/pdf".
            StringBuilder mimeTypesStr = new StringBuilder();
            for (String mimeType : mimeTypes) {
                mimeTypesStr.append(mimeType).append("|");
            }
            intent.setType(mimeTypesStr.substring(0, mimeTypesStr.length() - 1));
        }
        startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * api注册
     */
    private IWXAPI wxApi;

    /**
     * Serializes the application's last location; callers must first check that location is not
     * null, as postLocation does.
     */
    public String sendPostion() {
        return MyApplication.getInstance().location.toStr();
    }

    /**
     * Builds a ChatInfo from the conversation and opens the group chat screen for groups or the
     * one-to-one screen otherwise.
     */
    public void startNewChatActivity(ConversationInfo conversationInfo) {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(conversationInfo.isGroup() ? V2TIMConversation.V2TIM_GROUP : V2TIMConversation.V2TIM_C2C);
        chatInfo.setId(conversationInfo.getId());
        chatInfo.setChatName(conversationInfo.getTitle());
        Intent intent;
        if (conversationInfo.isGroup()) {
            intent = new Intent(this, ImGroupActivity.class);
        } else {
            intent = new Intent(this, ImSocketForNetActivity.class);
        }
        intent.putExtra("chatInfo", chatInfo);
        // NEW_TASK lets the same call work when it is reached from the bridge thread or from
        // callbacks that are not on the UI thread.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
    /**
     * Same routing as the one-argument version, but also passes communicationServiceId to the chat
     * screen.
     */
    public void startNewChatActivity(ConversationInfo conversationInfo,String communicationServiceId) {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(conversationInfo.isGroup() ? V2TIMConversation.V2TIM_GROUP : V2TIMConversation.V2TIM_C2C);
        chatInfo.setId(conversationInfo.getId());
        chatInfo.setChatName(conversationInfo.getTitle());
        Intent intent;
        if (conversationInfo.isGroup()) {
            intent = new Intent(this, ImGroupActivity.class);
        } else {
            intent = new Intent(this, ImSocketForNetActivity.class);
        }
        intent.putExtra("communicationServiceId",communicationServiceId);
        intent.putExtra("chatInfo", chatInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
    /**
     * Methods exposed to page scripts as window.androidWebView; the WebView invokes them on its
     * own background thread, so view work is pushed to the UI thread with runOnUiThread.
     */
    public class JsInteration {
        @JavascriptInterface
        public void openLiveForMessage(String roomId, String roomMaster) {
            RoomBean roomBean = new RoomBean();
            roomBean.roomId = roomId;
            roomBean.roomMaster = roomMaster;
            Intent intent = new Intent(mContext, UserLookLiveActivity.class);
            intent.putExtra("roomBean", roomBean);
            startActivity(intent);
        }

        @JavascriptInterface
        public void openCameraScan() {
            // QR scanning requires login; guests are sent to EmptyActivity.
            if (isLogin()) {
                GotoActivity(ScannerQrcodeActivity.class);
            } else {
                GotoActivity(EmptyActivity.class);
            }
        }

        @JavascriptInterface
        public void setBottomSelected(int position) {
            // Lets the page move the tab highlight without reloading, using setSelectedNoUrl.
            runOnUiThread(() -> setSelectedNoUrl(position));
        }

        @JavascriptInterface
        public void takePhotoDialog() {
            // Shows the full photo and video menu only after the storage, location and camera
            // permissions are granted.
            requestPermission();
        }

        @JavascriptInterface
        public void takePickDialog() {
            showPickDialog();
        }

        @JavascriptInterface
        public void takeVideoDialog() {
            showVideoDialog();
        }

        @JavascriptInterface
        public void uploadFile() {
            // Starts the document picker; the chosen file is uploaded and reported back through
            // uploadFile().
            pickFile();

        }


        @JavascriptInterface
        public boolean isUserLogin() {

            return isLogin();
        }

        @JavascriptInterface
        public void setStatusWhite() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The light-status-bar flag switches the status bar icons to dark so they stay
                // visible on the white bar.
                int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                runOnUiThread(() -> {
                    getWindow().getDecorView().setSystemUiVisibility(option);
                    getWindow().setStatusBarColor(Color.WHITE);
                });
            }
        }

        @JavascriptInterface
        public void setStatusBlack() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Restores the look set in initViewsAndEvents: light icons on a black status bar.
                int option = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                runOnUiThread(() -> {
                    getWindow().getDecorView().setSystemUiVisibility(option);
                    getWindow().setStatusBarColor(Color.BLACK);
                });
            }
        }
        @JavascriptInterface
        public void gotoLoginActity() {
            GotoActivity(EmptyActivity.class);
        }
        @JavascriptInterface
        public void gotoCall(String phone) {
            // A local array that shadows the class's permissionsGroup, so only CALL_PHONE is
            // requested here.
            String[] permissionsGroup = {
                    Manifest.permission.CALL_PHONE
            };
            rxPermissions = new RxPermissions(HomepagerWebviewActivity.this);
            rxPermissions.request(permissionsGroup).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean granted) throws Exception {
                    if (granted) {
                        // With the permission granted, an empty number shows a notice instead of
                        // opening the dialer; with it denied, nothing happens.
                        if (!TextUtils.isEmpty(phone)) {
                            call(phone);
                        } else {
                            tip("这个事务所还没有电话信息哟~");
                        }
                    }
                }
            });
        }

        @JavascriptInterface
        public void openDutyRoom(final String roomId){
            // Records the member's entry into the duty room on the server first, and enters the
            // room only after that call succeeds.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The member id comes from preferences, with 0 when none is stored.
                    int userId = SharePreferUtil.getInt("id", 0);
                    DutyParamsBean dutyParamsBean = new DutyParamsBean();
                    // roomId must be numeric, because it is parsed to an int both here and in
                    // gotoDutyActivity.
                    dutyParamsBean.setDutyId(Integer.parseInt(roomId));
                    dutyParamsBean.setMemberId(userId);
                    RetrofitUtil.getIntoDutyRecord(dutyParamsBean, new ResponseCallBack<BaseResponse>(mContext) {
                        @Override
                        public void onResponseSuccessful(BaseResponse responseBaseV2) {
                            gotoDutyActivity(roomId);
                        }

                        @Override
                        public void onResponseFailure(Boolean flag, String message) {

                        }
                    });

                }
            });
        }
        @JavascriptInterface
        public void imChangeAvatar(final String iconUrl){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    // An empty URL leaves the profile map empty, so no avatar field is changed.
                    if (!TextUtils.isEmpty(iconUrl)) {
                        param.put("Tag_Profile_IM_Image", iconUrl);
                    }
                    TIMFriendshipManager.getInstance().modifySelfProfile(param, new TIMCallBack() {
                        @Override
                        public void onError(int code, String desc) {
                            ToastUtil.toastShortMessage("Error code = " + code + ", desc = " + desc);
                        }

                        @Override
                        public void onSuccess() {
                            Log("更换成功");
                        }
                    });
                }
            });
        }
        @JavascriptInterface
        public void imChangeNick(final String nickName){
            // Passes the page's new nickname to AppUtils.changeNick on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppUtils.changeNick(nickName);
                }
            });

        }
        @JavascriptInterface
        public String postLocation() {
            // Returns "" when there is no location fix yet, so the page never receives null and
            // sendPostion is never called without a location.
            if (MyApplication.getInstance().location != null) {
                return sendPostion();
            } else {
                return "";
            }

        }
        @JavascriptInterface
        public void showMapDialog(String startLat, String startLon, String startName, String destLat, String destLon, String destName) {
            // Coordinates arrive from the page as strings; a non-numeric value throws
            // NumberFormatException before any dialog is shown.
            HomepagerWebviewActivity.this.showMapDialog(Double.parseDouble(startLat),
                    Double.parseDouble(startLon), startName,
                    Double.parseDouble(destLat), Double.parseDouble(destLon), destName);
        }

        @JavascriptInterface
        public String postPersonInfo() {
            // Returns the stored login profile JSON only to logged-in users, and "" otherwise.
            if (isLogin()) {
                return SharePreferUtil.getString("personInfo", "");
            } else {
                return "";
            }
        }

        @JavascriptInterface
        public void onFinish() {
            finish();
        }


        @JavascriptInterface
        public void loginOut() {
            // Asks for confirmation, then logs out of the IM kit; local data is cleared only after
            // that logout succeeds.
            AlertDialog.Builder normalDialog =
                    new AlertDialog.Builder(mContext);
            normalDialog.setTitle("提示");
            normalDialog.setMessage("确定要退出登录吗");
            normalDialog.setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialogInterface, int i) {
                            TUIKit.logout(new IUIKitCallBack() {
                                @Override
                                public void onSuccess(Object data) {
                                    dialogInterface.dismiss();
                                    // Clearing every preference also removes the token and expiry,
                                    // so the next launch skips the IM login in initViewsAndEvents.
                                    SharePreferUtil.clearAll();
                                    GotoActivity(EmptyActivity.class);
                                    // Finishes every tracked activity once the login screen has
                                    // been started, leaving only EmptyActivity.
                                    AppManagerUtils.getAppManager().finishAllActivity();
                                }

                                @Override
                                public void onError(String module, int errCode, String errMsg) {

                                }
                            });

                        }
                    });
            normalDialog.setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            // 显示
            normalDialog.show();
        }

        @JavascriptInterface
        public void startChatActivity(String conversationInfo) {
            // The page sends the conversation as JSON shaped like ConversationInfo.
            Gson gson = new Gson();
            ConversationInfo conversation = gson.fromJson(conversationInfo, new TypeToken<ConversationInfo>() {
            }.getType());
            startNewChatActivity(conversation);
        }
        @JavascriptInterface
        public void startChatActivity(String conversationInfo,String communicationServiceId) {
            // Overload that also carries a service id to the chat screen.
            Gson gson = new Gson();
            ConversationInfo conversation = gson.fromJson(conversationInfo, new TypeToken<ConversationInfo>() {
            }.getType());
            startNewChatActivity(conversation,communicationServiceId);
        }

        @JavascriptInterface
        public void startGroupActivity(String groupConversationInfo) {
            Gson gson = new Gson();
            GroupConversationBean conversation = gson.fromJson(groupConversationInfo, new TypeToken<GroupConversationBean>() {
            }.getType());
            // An empty group id means the group does not exist yet and has to be created from the
            // members listed in the JSON; a present id opens that group directly.
            if (TextUtils.isEmpty(conversation.getGroupId())) {
                // A new group needs at least one member besides the creator; otherwise the call
                // does nothing.
                if (conversation.getGroupMembers() == null || conversation.getGroupMembers().size() <= 0) {
                    return;
                }
                //只留创建者，上一个群的成员不带进新群
                mMembers.subList(1, mMembers.size()).clear();
                // Each listed conversation's id becomes a member account, appended after the
                // creator at index 0.
                for (ConversationInfo conversationInfo : conversation.getGroupMembers()) {
                    GroupMemberInfo memberInfo = new GroupMemberInfo();
                    memberInfo.setAccount(conversationInfo.getId());
                    mMembers.add(memberInfo);
                }
                createGroupChat(conversation);
            } else {
                // Existing group: the dispute ids and service type are copied into a group
                // ConversationInfo and opened through startNewChatActivity.
                ConversationInfo conversationInfo = new ConversationInfo();
                conversationInfo.setGroup(true);
                conversationInfo.setDisputeResolutionId(conversation.getDisputeResolutionId());
                conversationInfo.setDisputeResolutionAttorneyRelationId(conversation.getDisputeResolutionAttorneyRelationId());
                conversationInfo.setServiceType(conversation.getServiceType());
                // The conversation id is the group id with the prefix "group_", for example
                // "group_123" for group 123.
                conversationInfo.setConversationId("group_" + conversation.getGroupId());
                conversationInfo.setId(conversation.getGroupId());
                startNewChatActivity(conversationInfo);

            }


        }

        @JavascriptInterface
        public void payForAlipay(final String request,final String communicationServiceId) {
            // The service id is stored before payment starts, so a successful result can post it
            // with event 9001.
            mCommunicationServiceId = communicationServiceId;
            aliPay(request);
        }
        @JavascriptInterface
        public void payForAlipay(final String request) {
                // Without a service id, mCommunicationServiceId keeps whatever an earlier call
                // stored, or "" if none did.
                aliPay(request);
        }

        @JavascriptInterface
        public void payForWechat(final String wxRequest,final String communicationServiceId) {
            // Same bookkeeping as payForAlipay, before handing the request to the WeChat flow.
            mCommunicationServiceId = communicationServiceId;
            wechartPay(wxRequest);
        }
        @JavascriptInterface
        public void payForWechat(final String wxRequest) {
                wechartPay(wxRequest);
        }
        @JavascriptInterface
        public void startPdfWebview() {

        }

        @JavascriptInterface
        public void openPhotoDialog() {
            Log.e(TAG,"===调用成功===");
            // Opens the first camera the system reports and closes the device in each state
            // callback, so the camera is only held briefly; CameraAccessException is printed.
            CameraManager cameraManager = mContext.getSystemService(CameraManager.class);
            String[] cameraIdList = null;
            try {
                cameraIdList = cameraManager.getCameraIdList();
                if (cameraIdList!=null&&cameraIdList.length>0){
                    cameraManager.openCamera(cameraIdList[0],
                        new CameraDevice.StateCallback() {
                    @Override
                    public void onOpened(CameraDevice camera) {
                        Log.e(TAG,"==onOpened==");
                        camera.close();
                    }

                    @Override
                    public void onDisconnected(CameraDevice camera) {
                        Log.e(TAG,"==onDisconnected==");
                        camera.close();
                    }

                    @Override
                    public void onError(CameraDevice camera, int error) {
                        Log.e(TAG,"==onError==");
                        camera.close();
                    }
                },new Handler(){
                        }
                );
                }
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (webView.canGoBack()){
            webView.goBack();
        }else{

            finish();
        }
    }

    /**
     * Maps the tapped share item to a share platform and returns early with a notice when the
     * matching app is not installed.
     */
    @Override
    public void itemShareItemBroadClick(String text) {
        if (popUpwindow != null && popUpwindow.isShowing()) {
            popUpwindow.dismiss();
        }
        // "链接" and unknown texts skip the install check and leave platform as set by the previous
        // share.
        switch (text) {
            case "QQ":
                platform = SHARE_MEDIA.QQ;
                if (!mShareAPI.isInstall((Activity) mContext, platform)) {
                    tip(R.string.no_install_qq);
                    return;
                }
                break;

            case "微信":
                platform = SHARE_MEDIA.WEIXIN;
                if (!mShareAPI.isInstall((Activity) mContext, platform)) {
                    tip(R.string.no_install_wx);
                    return;
                }
                break;

            case "朋友圈":
                platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                if (!mShareAPI.isInstall((Activity) mContext, platform)) {
                    tip(R.string.no_install_wx);
                    return;
                }
                break;

            case "QQ空间":
                platform = SHARE_MEDIA.QZONE;
                if (!mShareAPI.isInstall((Activity) mContext, platform)) {
                    tip(R.string.no_install_qq);
                    return;
                }
                break;
            case "链接":
                break;
        }
        tip(text + "分享");
        // The tip is shown before sharing starts; the outcome arrives later in mUMShareListener.
        share(platform);
    }

    /**
     * Shares a fixed web link titled with the app name, using the app logo as its thumbnail.
     */
    private void share(SHARE_MEDIA platform) {
        UMImage markIcon = new UMImage(mContext, R.mipmap.ic_logo);
        UMImage thumbIcon = new UMImage(mContext, R.mipmap.ic_logo);
        markIcon.setThumb(thumbIcon);
        thumbIcon.compressFormat = Bitmap.CompressFormat.PNG;//设置缩略图格式
        UMWeb web = new UMWeb("https://www.baidu.com/");
        web.setTitle(getString(R.string.app_name));//标题
        web.setThumb(thumbIcon);  //缩略图
        web.setDescription("分享的文案");//描述
        // The result is reported to mUMShareListener, which clears the loading indicator for
        // success, failure and cancel alike.
        new ShareAction(this)
                .setPlatform(platform)//传入平台
                .withMedia(thumbIcon)
                .withMedia(web)
                .setCallback(mUMShareListener)//回调监听器
                .share();
    }

    //===================分享================================================
    private UMShareAPI mShareAPI = null;
    /**
     * Platform picked by the last share item tap; it is read by share() through
     * itemShareItemBroadClick.
     */
    private SHARE_MEDIA platform = null;

    /**
     * Shows the loading indicator when a share starts and hides it with a result message when the
     * share ends.
     */
    private UMShareListener mUMShareListener = new UMShareListener() {
        /**
         * @param platform 平台类型
         * @descrption 分享开始的回调
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            showL();
        }

        /**
         * @param platform 平台类型
         * @descrption 分享成功的回调
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            hideL();
            tip(platform + getString(R.string.share_success));
        }

        /**
         * @param platform 平台类型
         * @param t        错误原因
         * @descrption 分享失败的回调
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            hideL();
            tip(platform + getString(R.string.share_failed));
        }

        /**
         * @param platform 平台类型
         * @descrption 分享取消的回调
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            hideL();
            tip(platform + getString(R.string.share_cancel));
        }
    };

    /**
     * 支付宝支付业务
     *
     * @param payInfo
     */
    public void aliPay(final String payInfo) {
        // PayTask.payV2 blocks until the payment UI finishes, so it runs on a new thread, and its
        // result map is handed to mHandler to be processed on the UI thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(HomepagerWebviewActivity.this);
                Map<String, String> result = alipay.payV2(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // msg.what SDK_PAY_FLAG tells handleMessage that obj is the result map.
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 发起微信支付
     *
     * @param wxRequest
     */
    public void wechartPay(String wxRequest) {
        // No thread is needed here; the message only defers the request parsing and the WeChat
        // launch to handleMessage.
        Message msg = new Message();
        msg.what = SDK_PAY_WX_FLAG;
        msg.obj = wxRequest;
        mHandler.sendMessage(msg);
    }

    /**
     * 支付宝与微信支付回调处理
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        // Created on the main thread when the activity is constructed, so it handles payment
        // messages on the UI thread, where webView may be touched.
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Wraps the raw Alipay result map; resultStatus decides the outcome passed to
                    // the page.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String result = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    LogUtils.i(payResult.getMemo() + "______" + payResult.getResult() + "_____" + payResult.getResultStatus());
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        webView.loadUrl("javascript:catchPaymentResultInfo('success')");
                        // Same "Service" handling as MyBroadReceiver: post event 9001 with the
                        // remembered service id and close this screen.
                        if (!TextUtils.isEmpty(payType)&&payType.equals("Service")){
                            RxBus.getDefault().post(new EventCenter(9001,mCommunicationServiceId));
                            finish();
                        }
                    } else {
                        // 支付失败
                        webView.loadUrl("javascript:catchPaymentResultInfo('faild')");
                    }
                    break;
                }
                case SDK_PAY_WX_FLAG: {
                    Gson gson = new Gson();
                    String wxRequest = (String) msg.obj;
                    // A WeChat API object is created for every payment message and stored in
                    // wxApi.
                    wxApi = WXAPIFactory.createWXAPI(mContext, "WECHAT_APP_ID");
                    // The page's JSON supplies every PayReq field, including the signature, and no
                    // value is computed on the device.
                    WechatPayBean wx = gson.fromJson(wxRequest, new TypeToken<WechatPayBean>() {
                    }.getType());
                    PayReq request = new PayReq();
                    request.appId = wx.getAppid();
                    request.partnerId = wx.getPartnerid();
                    request.prepayId = wx.getPrepayid();
                    request.packageValue = wx.getPackageN();
                    request.nonceStr = wx.getNoncestr();
                    request.timeStamp = wx.getTimestamp();
                    request.sign = wx.getSign();
                    // sendReq opens WeChat with the prepared order; the outcome does not come back
                    // through this handler.
                    if (wxApi != null) {
                        wxApi.sendReq(request); // 调起微信APP的关键步骤
                    }
                    break;
                }
                default:
                    break;
            }
        }

        ;
    };
}
