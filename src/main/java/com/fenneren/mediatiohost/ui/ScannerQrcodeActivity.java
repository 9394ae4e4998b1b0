/*
 * Scans QR codes with a camera view and turns a JSON room code into navigation. A live-room code
 * opens the viewer screen; any other room code logs the saved user into the meeting service and
 * enters that room through DutyLiveActivity. onResume attaches mResultHandler and starts the
 * camera, and onPause stops it. The handler resumes the preview whenever a code is rejected, so
 * scanning continues. The flash button flips mFlash, which drives both its selected look and the
 * torch.
 */
package com.fenneren.mediatiohost.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import com.blankj.utilcode.util.GsonUtils;
import com.google.zxing.Result;
import com.fenneren.mediatiohost.R;
import com.fenneren.mediatiohost.base.BaseActivity;
import com.fenneren.mediatiohost.bean.imbean.RoomBean;
import com.fenneren.mediatiohost.bean.socketResponse.LoginResponse;
import com.fenneren.mediatiohost.event.EventCenter;
import com.fenneren.mediatiohost.ui.live.UserLookLiveActivity;
import com.fenneren.mediatiohost.ui.metting.live.DutyLiveActivity;
import com.fenneren.mediatiohost.ui.metting.metting.impl.TRTCMeeting;
import com.fenneren.mediatiohost.ui.metting.metting.impl.TRTCMeetingCallback;
import com.fenneren.mediatiohost.util.SharePreferUtil;
import com.tencent.liteav.login.GenerateTestUserSig;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class ScannerQrcodeActivity extends BaseActivity {

    ImageView scanner_qrcode_return;
    ZXingScannerView scanner_qrcode_scannerview;
    ImageView scanner_qrcode_light;
    /**
     * Filled from the saved "personInfo" JSON inside the handler and read again in the meeting
     * login callback, after handleResult has returned.
     */
    LoginResponse loginResponse = null;

    @Override
    protected void getExtras(Bundle extras) {

    }

    @Override
    protected boolean isNeedFullScreen() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_scanner_qrcode;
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
        scanner_qrcode_return = findViewById(R.id.scanner_qrcode_return);
        scanner_qrcode_scannerview = findViewById(R.id.scanner_qrcode_scannerview);
        scanner_qrcode_light = findViewById(R.id.scanner_qrcode_light);
        scanner_qrcode_return.setOnClickListener(v -> finish());
        scanner_qrcode_light.setOnClickListener(v -> toggleFlash());
        scanner_qrcode_scannerview.setAutoFocus(true);
    }

    @Override
    protected void onReceivedEvent(EventCenter eventCenter) {

    }

    /**
     * Decoding pauses the preview; a later scan happens only where this handler calls
     * resumeCameraPreview.
     */
    private ZXingScannerView.ResultHandler mResultHandler=new ZXingScannerView.ResultHandler() {
        @Override
        public void handleResult(Result result) {
            try {
                // Text that is not JSON for RoomBean throws here and falls to the catch, which
                // keeps scanning.
                RoomBean shareRoomBean= GsonUtils.fromJson(result.getText(),RoomBean.class);
                // A live-room code starts the viewer with the whole RoomBean as an extra; the
                // preview is not resumed and this activity stays open.
                if (shareRoomBean.shareType == RoomBean.qrCodeType.LIVE_ROOM){
                    Intent intent=new Intent(mContext, UserLookLiveActivity.class);
                    intent.putExtra("roomBean",shareRoomBean);
                    startActivity(intent);
                }else {
                    // The signature comes from the stored "userName" preference, while the login
                    // call below uses the username from the saved "personInfo" JSON.
                    String userSig = GenerateTestUserSig.genTestUserSig(SharePreferUtil.getString("userName", ""));
                    //IM先登陆
                    if (isLogin()) {
                        String savePersonInfo = SharePreferUtil.getString("personInfo", "");
                        loginResponse = GsonUtils.fromJson(savePersonInfo, LoginResponse.class);
                        TRTCMeeting.sharedInstance(ScannerQrcodeActivity.this)
                                .login(GenerateTestUserSig.SDKAPPID,
                                        loginResponse.getMember().getUsername(),
                                        userSig,
                                        new TRTCMeetingCallback.ActionCallback() {
                                            @Override
                                            public void onCallback(int code, String msg) {
                                                // Any nonzero result returns without resuming the
                                                // preview or finishing, so the screen stays paused.
                                                if (code != 0) return;
                                                Log.e("gjj", "======登录成功=====");
                                                // roomId arrives as a string and is parsed to int
                                                // here, for example "1234" becomes 1234.
                                                DutyLiveActivity.enterRoom(mContext,
                                                        Integer.parseInt(shareRoomBean.roomId),
                                                        loginResponse.getMember().getUsername(),
                                                        loginResponse.getMember().getNickname(),
                                                        loginResponse.getMember().getIcon(),
                                                        true,
                                                        true,
                                                        1,
                                                        0);
                                                // Finishes only after a successful login, so
                                                // pressing back from the room skips the scanner.
                                                finish();
                                            }
                                        });
                    } else {
                        // Without a login the code is ignored and the preview resumes.
                        scanner_qrcode_scannerview.resumeCameraPreview(mResultHandler);
                    }
                }
            } catch (Exception e) {
                // Logs the exception message.
                Log(e.getMessage());
                //不是房间码，继续扫
                scanner_qrcode_scannerview.resumeCameraPreview(mResultHandler);
            }
        }
    };

    private boolean mFlash;
    @Override
    public void onResume() {
        super.onResume();
        // The handler is attached before the camera starts, so the first decoded frame has a
        // receiver.
        scanner_qrcode_scannerview.setResultHandler(mResultHandler);
        scanner_qrcode_scannerview.startCamera();
    }
    @Override
    public void onPause() {
        super.onPause();
        scanner_qrcode_scannerview.stopCamera();        // Stop camera on pause
    }
    /**
     * mFlash starts false, so the first tap turns the torch on and marks the button selected; each
     * later tap flips both together.
     */
    private void toggleFlash() {
        mFlash = !mFlash;
        scanner_qrcode_light.setSelected(mFlash);
        scanner_qrcode_scannerview.setFlash(mFlash);
    }
}
