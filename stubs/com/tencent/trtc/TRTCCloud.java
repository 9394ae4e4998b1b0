/*
 * Nothing is captured, encoded or sent here. Starting a preview, audio or a remote view only
 * records state and tags views, unlike the SDK, which runs the camera, microphone and network.
 */
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for TRTC SDK's TRTCCloud: one audio/video room in memory. The local user enters and leaves,
 * previews and publishes; the other members are played by a test's own calls ({@link #enterFromOther},
 * {@link #leaveFromOther}, {@link #reportVolume}, {@link #reportQuality}). Events reach the listener on
 * the main thread. A view that shows a stream carries that user's id as its content description.
 */
public class TRTCCloud {
    private static class Remote {
        boolean video;
        boolean audio;
        int     quality = TRTCCloudDef.TRTC_QUALITY_EXCELLENT;
    }

    private static final Map<Integer, LinkedHashMap<String, Remote>> sRooms = new HashMap<>();
    private static TRTCCloud sInstance;

    private final Handler           mMainHandler = new Handler(Looper.getMainLooper());
    private final TXBeautyManager   mBeautyManager = new TXBeautyManager();
    private final Map<String, TXCloudVideoView> mRemoteViews = new HashMap<>();
    private final Map<String, Boolean> mRemoteAudioMuted = new HashMap<>();
    private TRTCCloudListener       mListener;
    private TRTCCloudDef.TRTCParams mParams;
    private TXCloudVideoView        mLocalView;
    private boolean                 mFrontCamera;
    private boolean                 mLocalAudio;
    private boolean                 mLocalAudioMuted;
    private int                     mAudioRoute;
    private int                     mVolumeInterval;
    private TRTCCloudDef.TRTCVideoEncParam   mEncParam = new TRTCCloudDef.TRTCVideoEncParam();
    private TRTCCloudDef.TRTCNetworkQosParam mQosParam = new TRTCCloudDef.TRTCNetworkQosParam();
    private int                     mLocalQuality = TRTCCloudDef.TRTC_QUALITY_EXCELLENT;

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TRTCCloud();
        }
        return sInstance;
    }

    public void setListener(TRTCCloudListener listener) {
        mListener = listener;
    }

    /**
     * The scene argument is ignored, and params.role is never read, so anchor and audience behave
     * alike here.
     */
    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        if (params == null || params.userId == null || params.roomId == 0) {
            post(l -> l.onError(-3316, "invalid room params", null));
            return;
        }
        mParams = params;
        // onEnterRoom always gets 1 at once here, where the SDK reports the milliseconds it took
        // to reach the room.
        post(l -> l.onEnterRoom(1));
        for (String userId : users().keySet()) {
            reportEnter(userId, users().get(userId));
        }
    }

    public void exitRoom() {
        if (mParams != null) {
            leave(0);
        }
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        stopLocalPreview();
        mFrontCamera = frontCamera;
        mLocalView = view;
        if (view != null) {
            view.setContentDescription(mParams == null ? "" : mParams.userId);
        }
    }

    public void stopLocalPreview() {
        if (mLocalView != null) {
            mLocalView.setContentDescription(null);
            mLocalView = null;
        }
    }

    /**
     * The quality argument is ignored and no microphone is opened; only the flag that reportVolume
     * checks changes.
     */
    public void startLocalAudio(int quality) {
        mLocalAudio = true;
    }

    public void stopLocalAudio() {
        mLocalAudio = false;
    }

    public void muteLocalAudio(boolean mute) {
        mLocalAudioMuted = mute;
    }

    public void startRemoteView(String userId, int streamType, TXCloudVideoView view) {
        stopRemoteView(userId, streamType);
        if (view != null) {
            mRemoteViews.put(userId, view);
            view.setContentDescription(userId);
        }
    }

    public void stopRemoteView(String userId, int streamType) {
        TXCloudVideoView view = mRemoteViews.remove(userId);
        if (view != null) {
            view.setContentDescription(null);
        }
    }

    public void stopAllRemoteView() {
        for (String userId : new ArrayList<>(mRemoteViews.keySet())) {
            stopRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
        }
    }

    public void muteRemoteAudio(String userId, boolean mute) {
        mRemoteAudioMuted.put(userId, mute);
    }

    /**
     * Only stored; unlike the SDK, no audio output is switched.
     */
    public void setAudioRoute(int route) {
        mAudioRoute = route;
    }

    public void enableAudioVolumeEvaluation(int intervalMs) {
        mVolumeInterval = intervalMs;
    }

    /**
     * Encoder and QoS settings are only stored and nothing reads them, so no stream changes here.
     */
    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
        mEncParam = param;
    }

    public void setNetworkQosParam(TRTCCloudDef.TRTCNetworkQosParam param) {
        mQosParam = param;
    }

    /** This stand-in never captures the screen, so there is nothing to stop. */
    public void stopScreenCapture() {
    }

    public TXBeautyManager getBeautyManager() {
        return mBeautyManager;
    }

    /** A test's own call: another member enters room {@code roomId}, with or without video and audio. */
    public static void enterFromOther(int roomId, String userId, boolean video, boolean audio) {
        Remote remote = new Remote();
        remote.video = video;
        remote.audio = audio;
        sRooms.computeIfAbsent(roomId, k -> new LinkedHashMap<>()).put(userId, remote);
        TRTCCloud cloud = inRoom(roomId);
        if (cloud != null) {
            cloud.reportEnter(userId, remote);
        }
    }

    /** A test's own call: another member leaves room {@code roomId}. */
    public static void leaveFromOther(int roomId, String userId) {
        LinkedHashMap<String, Remote> users = sRooms.get(roomId);
        if (users == null || users.remove(userId) == null) {
            return;
        }
        TRTCCloud cloud = inRoom(roomId);
        if (cloud != null) {
            cloud.stopRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
            cloud.post(l -> l.onRemoteUserLeaveRoom(userId, 0));
        }
    }

    /** A test's own call: the room is dismissed; every member leaves and the local user gets onExitRoom(2). */
    public static void dismissRoomFromOther(int roomId) {
        sRooms.remove(roomId);
        TRTCCloud cloud = inRoom(roomId);
        if (cloud != null) {
            cloud.leave(2);
        }
    }

    /**
     * A test's own call: {@code userId} (a member or the local user) speaks at {@code volume} (0-100). Reported
     * through onUserVoiceVolume when volume evaluation is on; the local user appears with an empty id, as in the SDK.
     */
    public static void reportVolume(String userId, int volume) {
        TRTCCloud cloud = sInstance;
        if (cloud == null || cloud.mParams == null || cloud.mVolumeInterval <= 0) {
            return;
        }
        boolean self = userId.equals(cloud.mParams.userId);
        if (self ? !cloud.mLocalAudio || cloud.mLocalAudioMuted : !cloud.users().containsKey(userId)) {
            return;
        }
        TRTCCloudDef.TRTCVolumeInfo info = new TRTCCloudDef.TRTCVolumeInfo();
        info.userId = self ? "" : userId;
        info.volume = volume;
        ArrayList<TRTCCloudDef.TRTCVolumeInfo> list = new ArrayList<>();
        list.add(info);
        cloud.post(l -> l.onUserVoiceVolume(list, volume));
    }

    /** A test's own call: the network quality of {@code userId} (null for the local user) becomes {@code quality}. */
    public static void reportQuality(String userId, int quality) {
        TRTCCloud cloud = sInstance;
        if (cloud == null || cloud.mParams == null) {
            return;
        }
        if (userId == null) {
            cloud.mLocalQuality = quality;
        } else if (cloud.users().containsKey(userId)) {
            cloud.users().get(userId).quality = quality;
        }
        TRTCCloudDef.TRTCQuality local = new TRTCCloudDef.TRTCQuality();
        local.userId = "";
        local.quality = cloud.mLocalQuality;
        ArrayList<TRTCCloudDef.TRTCQuality> remotes = new ArrayList<>();
        for (Map.Entry<String, Remote> e : cloud.users().entrySet()) {
            TRTCCloudDef.TRTCQuality q = new TRTCCloudDef.TRTCQuality();
            q.userId = e.getKey();
            q.quality = e.getValue().quality;
            remotes.add(q);
        }
        cloud.post(l -> l.onNetworkQuality(local, remotes));
    }

    private static TRTCCloud inRoom(int roomId) {
        TRTCCloud cloud = sInstance;
        return cloud != null && cloud.mParams != null && cloud.mParams.roomId == roomId ? cloud : null;
    }

    private void leave(int reason) {
        stopAllRemoteView();
        stopLocalPreview();
        mLocalAudio = false;
        mParams = null;
        post(l -> l.onExitRoom(reason));
    }

    private LinkedHashMap<String, Remote> users() {
        LinkedHashMap<String, Remote> users = mParams == null ? null : sRooms.get(mParams.roomId);
        return users == null ? new LinkedHashMap<>() : users;
    }

    private void reportEnter(String userId, Remote remote) {
        post(l -> {
            l.onRemoteUserEnterRoom(userId);
            if (remote.video) {
                l.onUserVideoAvailable(userId, true);
            }
            if (remote.audio) {
                l.onUserAudioAvailable(userId, true);
            }
        });
    }

    private interface Event {
        void fire(TRTCCloudListener listener);
    }

    private void post(Event event) {
        mMainHandler.post(() -> {
            if (mListener != null) {
                event.fire(mListener);
            }
        });
    }
}
