/*
 * Declares the listener for meeting events: errors, room dissolution, network quality in the TRTC
 * SDK's TRTCQuality type, per-member volume, the screen-capture lifecycle, text and custom
 * messages with the sender's UserInfo, members entering or leaving, and changes in whether a
 * member's audio or video is available.
 */
package com.fenneren.mediatiohost.ui.metting.metting.impl;

import com.tencent.trtc.TRTCCloudDef;

import java.util.List;

/**
 * 会议事件回调，均在主线程
 */
public interface TRTCMeetingDelegate {

    void onError(int errorCode, String errorMsg);

    /**
     * 会议被创建者解散
     */
    void onRoomDestroy(String roomId);

    /**
     * 网络质量，localQuality 是自己的，remoteQuality 是其他成员的
     */
    void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, List<TRTCCloudDef.TRTCQuality> remoteQuality);

    /**
     * 成员音量 0-100
     */
    void onUserVolumeUpdate(String userId, int volume);

    void onScreenCaptureStarted();

    void onScreenCapturePaused();

    void onScreenCaptureResumed();

    void onScreenCaptureStopped(int reason);

    void onRecvRoomTextMsg(String message, TRTCMeetingDef.UserInfo userInfo);

    void onRecvRoomCustomMsg(String cmd, String message, TRTCMeetingDef.UserInfo userInfo);

    void onUserEnterRoom(String userId);

    void onUserLeaveRoom(String userId);

    void onUserVideoAvailable(String userId, boolean available);

    void onUserAudioAvailable(String userId, boolean available);
}
