/*
 * Wraps the shared TRTCCloud for video meetings: login only stores the account, enterMeeting
 * installs this class's listener and enters the room, and the listener answers the pending enter
 * or leave callback and forwards room events to the delegate. Device, audio route and encoder
 * settings go straight to TRTCCloud, while member profiles are written and read through the IM
 * SDK's V2TIMManager. enterMeeting needs a prior successful login or it fails with -1.
 */
package com.fenneren.mediatiohost.ui.metting.metting.impl;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 视频会议：在 TRTCCloud 上进出会议、开关音视频，并把房间事件转给 TRTCMeetingDelegate。
 * 成员资料（昵称、头像）放在 IM 里。
 */
public class TRTCMeeting {
    /**
     * Created on the first sharedInstance call and kept for the process.
     */
    private static TRTCMeeting sInstance;

    private final TRTCCloud mTRTCCloud;
    /**
     * One parameter object is reused, so each encoder setter resends the values set earlier
     * together with the new one.
     */
    private final TRTCCloudDef.TRTCVideoEncParam mVideoEncParam = new TRTCCloudDef.TRTCVideoEncParam();
    private TRTCMeetingDelegate mDelegate;
    private int mSdkAppId;
    private String mUserId;
    private String mUserSig;
    /**
     * Kept so onExitRoom can name the dismissed room.
     */
    private int mRoomId;
    /**
     * Read when startMicrophone runs, so setAudioQuality affects the next start, not a microphone
     * already running.
     */
    private int mAudioQuality = TRTCCloudDef.TRTC_AUDIO_QUALITY_DEFAULT;
    /**
     * Pending callbacks for the asynchronous enter and leave; a second call before the result
     * arrives replaces the first, which is then never answered.
     */
    private TRTCMeetingCallback.ActionCallback mEnterCallback;
    private TRTCMeetingCallback.ActionCallback mLeaveCallback;

    public static synchronized TRTCMeeting sharedInstance(Context context) {
        if (sInstance == null) {
            // The application context is passed on so the singleton does not hold the calling
            // screen's context.
            sInstance = new TRTCMeeting(context.getApplicationContext());
        }
        return sInstance;
    }

    private TRTCMeeting(Context context) {
        mTRTCCloud = TRTCCloud.sharedInstance(context);
    }

    public void setDelegate(TRTCMeetingDelegate delegate) {
        mDelegate = delegate;
    }

    /**
     * 记下进房用的账号
     */
    public void login(int sdkAppId, String userId, String userSig, TRTCMeetingCallback.ActionCallback callback) {
        // Nothing is sent anywhere; a null or empty id or sig fails with -1 and keeps any earlier
        // account.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userSig)) {
            callback(callback, -1, "userId or userSig is empty");
            return;
        }
        mSdkAppId = sdkAppId;
        mUserId = userId;
        mUserSig = userSig;
        callback(callback, 0, "login success");
    }

    public void setSelfProfile(String userName, String avatarURL, TRTCMeetingCallback.ActionCallback callback) {
        V2TIMUserFullInfo info = new V2TIMUserFullInfo();
        info.setNickname(userName);
        info.setFaceUrl(avatarURL);
        // On error the IM code and description are handed to the callback unchanged.
        V2TIMManager.getInstance().setSelfInfo(info, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                callback(callback, 0, "set profile success");
            }

            @Override
            public void onError(int code, String desc) {
                callback(callback, code, desc);
            }
        });
    }

    /**
     * 进入会议，结果在 onEnterRoom 里回调
     */
    public void enterMeeting(int roomId, TRTCMeetingCallback.ActionCallback callback) {
        // A failed login never sets mUserId, so it also ends here.
        if (mUserId == null) {
            callback(callback, -1, "not login");
            return;
        }
        mRoomId = roomId;
        mEnterCallback = callback;
        TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams();
        params.sdkAppId = mSdkAppId;
        params.userId = mUserId;
        params.userSig = mUserSig;
        params.roomId = roomId;
        // TRTCCloud 是单例，直播间也会设置监听，进房时再设为会议的
        mTRTCCloud.setListener(mTRTCListener);
        mTRTCCloud.enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL);
    }

    public void leaveMeeting(TRTCMeetingCallback.ActionCallback callback) {
        // Answered by onExitRoom, which also fires when the room is dismissed.
        mLeaveCallback = callback;
        mTRTCCloud.exitRoom();
    }

    public void getUserInfo(String userId, TRTCMeetingCallback.UserListCallback callback) {
        // Asks for one user; the callback is invoked directly, not through the null-checking
        // helper, so callers must pass one.
        V2TIMManager.getInstance().getUsersInfo(Collections.singletonList(userId), new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> infoList) {
                // Each IM profile becomes a UserInfo with id, nickname and face URL.
                List<TRTCMeetingDef.UserInfo> list = new ArrayList<>();
                for (V2TIMUserFullInfo info : infoList) {
                    TRTCMeetingDef.UserInfo userInfo = new TRTCMeetingDef.UserInfo();
                    userInfo.userId = info.getUserID();
                    userInfo.userName = info.getNickName();
                    userInfo.userAvatar = info.getFaceUrl();
                    list.add(userInfo);
                }
                callback.onCallback(0, "success", list);
            }

            @Override
            public void onError(int code, String desc) {
                callback.onCallback(code, desc, null);
            }
        });
    }

    public void setAudioQuality(int quality) {
        mAudioQuality = quality;
    }

    public void startMicrophone() {
        mTRTCCloud.startLocalAudio(mAudioQuality);
    }

    public void stopMicrophone() {
        mTRTCCloud.stopLocalAudio();
    }

    /**
     * true 为扬声器，false 为听筒
     */
    public void setSpeaker(boolean useSpeaker) {
        mTRTCCloud.setAudioRoute(useSpeaker ? TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER : TRTCCloudDef.TRTC_AUDIO_ROUTE_EARPIECE);
    }

    public void enableAudioEvaluation(boolean enable) {
        // 300 is the interval in milliseconds between volume reports, delivered through
        // onUserVoiceVolume; 0 stops them.
        mTRTCCloud.enableAudioVolumeEvaluation(enable ? 300 : 0);
    }

    public void startCameraPreview(boolean isFront, TXCloudVideoView view) {
        mTRTCCloud.startLocalPreview(isFront, view);
    }

    public void stopCameraPreview() {
        mTRTCCloud.stopLocalPreview();
    }

    public void stopScreenCapture() {
        mTRTCCloud.stopScreenCapture();
    }

    public TXBeautyManager getBeautyManager() {
        return mTRTCCloud.getBeautyManager();
    }

    public void setNetworkQosParam(TRTCCloudDef.TRTCNetworkQosParam qosParam) {
        mTRTCCloud.setNetworkQosParam(qosParam);
    }

    public void setVideoResolution(int resolution) {
        mVideoEncParam.videoResolution = resolution;
        // Fields never set keep TRTCVideoEncParam's defaults.
        mTRTCCloud.setVideoEncoderParam(mVideoEncParam);
    }

    public void setVideoFps(int fps) {
        mVideoEncParam.videoFps = fps;
        mTRTCCloud.setVideoEncoderParam(mVideoEncParam);
    }

    public void setVideoBitrate(int bitrate) {
        mVideoEncParam.videoBitrate = bitrate;
        mTRTCCloud.setVideoEncoderParam(mVideoEncParam);
    }

    public void muteRemoteAudio(String userId, boolean mute) {
        mTRTCCloud.muteRemoteAudio(userId, mute);
    }

    public void startRemoteView(String userId, TXCloudVideoView view, TRTCMeetingCallback.ActionCallback callback) {
        // Plays the big stream; code 0 is reported right after the call, without waiting for the
        // first frame.
        mTRTCCloud.startRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, view);
        callback(callback, 0, "start remote view success");
    }

    public void stopRemoteView(String userId, TRTCMeetingCallback.ActionCallback callback) {
        mTRTCCloud.stopRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
        callback(callback, 0, "stop remote view success");
    }

    /**
     * Null-safe, so callers may omit any action callback.
     */
    private static void callback(TRTCMeetingCallback.ActionCallback callback, int code, String msg) {
        if (callback != null) {
            callback.onCallback(code, msg);
        }
    }

    /**
     * Installed only in enterMeeting, so these events arrive only after that call.
     */
    private final TRTCCloudListener mTRTCListener = new TRTCCloudListener() {
        @Override
        public void onEnterRoom(long result) {
            // The callback is cleared before it runs, so it is answered once even if it starts a
            // new enter.
            TRTCMeetingCallback.ActionCallback callback = mEnterCallback;
            mEnterCallback = null;
            // TRTC reports the time taken in milliseconds on success and a negative error code on
            // failure, so 320 gives code 0 and a negative value is passed on as the code.
            if (result > 0) {
                callback(callback, 0, "enter room success");
            } else {
                callback(callback, (int) result, "enter room fail");
            }
        }

        @Override
        public void onExitRoom(int reason) {
            // reason 2：房间被解散
            if (reason == 2 && mDelegate != null) {
                mDelegate.onRoomDestroy(String.valueOf(mRoomId));
            }
            // After a dismissal without leaveMeeting no callback is pending, and the helper
            // ignores the null.
            TRTCMeetingCallback.ActionCallback callback = mLeaveCallback;
            mLeaveCallback = null;
            callback(callback, 0, "exit room success");
        }

        @Override
        public void onError(int errCode, String errMsg, Bundle extraInfo) {
            if (mDelegate != null) {
                mDelegate.onError(errCode, errMsg);
            }
        }

        @Override
        public void onRemoteUserEnterRoom(String userId) {
            if (mDelegate != null) {
                mDelegate.onUserEnterRoom(userId);
            }
        }

        @Override
        public void onRemoteUserLeaveRoom(String userId, int reason) {
            // The leave reason is not passed on.
            if (mDelegate != null) {
                mDelegate.onUserLeaveRoom(userId);
            }
        }

        @Override
        public void onUserVideoAvailable(String userId, boolean available) {
            if (mDelegate != null) {
                mDelegate.onUserVideoAvailable(userId, available);
            }
        }

        @Override
        public void onUserAudioAvailable(String userId, boolean available) {
            if (mDelegate != null) {
                mDelegate.onUserAudioAvailable(userId, available);
            }
        }

        @Override
        public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {
            if (mDelegate != null) {
                // Local and remote quality lists are passed on unchanged.
                mDelegate.onNetworkQuality(localQuality, remoteQuality);
            }
        }

        @Override
        public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
            if (mDelegate == null) {
                return;
            }
            for (TRTCCloudDef.TRTCVolumeInfo info : userVolumes) {
                // 自己的音量 userId 为空
                mDelegate.onUserVolumeUpdate(TextUtils.isEmpty(info.userId) ? mUserId : info.userId, info.volume);
            }
        }
    };
}
