package com.tencent.qcloud.tim.tuikit.live.modules.liveroom.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.qcloud.tim.tuikit.live.TUIKitLive;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Stand-in for the live-room kit's TRTCLiveRoom: live rooms, their anchors, audience and messages in memory,
 * with audio and video through the TRTCCloud stand-in. The other parties (another anchor, other viewers) are
 * played by a test's own calls: {@link #createRoomByOther}, {@link #enterByOther},
 * {@link #sendByOther}, {@link #answerJoinAnchor}, {@link #destroyRoomByOther}; {@link #messagesOf} gives
 * what was said in a room. Callbacks and delegate events arrive on the main thread.
 */
public class TRTCLiveRoom {
    private static class Room {
        final TRTCLiveRoomDef.TRTCLiveRoomInfo info = new TRTCLiveRoomDef.TRTCLiveRoomInfo();
        final LinkedHashMap<String, TRTCLiveRoomDef.TRTCLiveUserInfo> anchors  = new LinkedHashMap<>();
        final LinkedHashMap<String, TRTCLiveRoomDef.TRTCLiveUserInfo> audience = new LinkedHashMap<>();
        final List<String[]> messages = new ArrayList<>();
    }

    private static final Map<Integer, Room> sRooms = new HashMap<>();
    private static TRTCLiveRoom sInstance;

    private final Context              mContext;
    private final Handler              mMainHandler = new Handler(Looper.getMainLooper());
    private TRTCLiveRoomDelegate       mDelegate;
    private Room                       mRoom;
    private TRTCLiveRoomDef.TRTCLiveUserInfo mSelf;
    private TRTCLiveRoomCallback.ActionCallback mJoinAnchorCallback;
    private String                     mJoinAnchorReason;
    private final Runnable             mJoinAnchorTimeout = () -> answerJoinAnchor(-2, "request timeout");

    private final TRTCCloudListener mCloudListener = new TRTCCloudListener() {
        @Override
        public void onError(int errCode, String errMsg, Bundle extraInfo) {
            if (mDelegate != null) {
                mDelegate.onError(errCode, errMsg);
            }
        }

        @Override
        public void onRemoteUserEnterRoom(String userId) {
            if (mDelegate != null) {
                mDelegate.onAnchorEnter(userId);
            }
        }

        @Override
        public void onRemoteUserLeaveRoom(String userId, int reason) {
            if (mDelegate != null) {
                mDelegate.onAnchorExit(userId);
            }
        }

        @Override
        public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
            for (TRTCCloudDef.TRTCVolumeInfo info : userVolumes) {
                if (mDelegate != null && mSelf != null) {
                    mDelegate.onUserVolumeUpdate(info.userId.isEmpty() ? mSelf.userId : info.userId, info.volume);
                }
            }
        }
    };

    private TRTCLiveRoom(Context context) {
        mContext = context;
    }

    public static synchronized TRTCLiveRoom sharedInstance(Context context) {
        if (sInstance == null) {
            TUIKitLive.init(context);
            sInstance = new TRTCLiveRoom(context.getApplicationContext());
        }
        return sInstance;
    }

    public void setDelegate(TRTCLiveRoomDelegate delegate) {
        mDelegate = delegate;
    }

    /** The local user opens room {@code roomId} as its owner (or takes back a room it already owns). */
    public void createRoom(int roomId, TRTCLiveRoomDef.TRTCCreateRoomParam param, TRTCLiveRoomCallback.ActionCallback callback) {
        TRTCLiveRoomDef.TRTCLiveUserInfo self = self();
        Room room = sRooms.get(roomId);
        if (room != null && !room.info.ownerId.equals(self.userId)) {
            callback(callback, 10025, "room " + roomId + " is already used");
            return;
        }
        if (room == null) {
            room = putRoom(roomId, param.roomName, param.coverUrl, self);
        }
        join(room, self, TRTCCloudDef.TRTCRoleAnchor);
        callback(callback, 0, "create room success");
    }

    /** The owner ends its room. */
    public void destroyRoom(TRTCLiveRoomCallback.ActionCallback callback) {
        if (mRoom == null || !mRoom.info.ownerId.equals(mSelf.userId)) {
            callback(callback, -1, "not the owner of a room");
            return;
        }
        sRooms.remove(mRoom.info.roomId);
        leave();
        callback(callback, 0, "destroy room success");
    }

    public void enterRoom(int roomId, boolean useCDNFirst, String cdnURL, TRTCLiveRoomCallback.ActionCallback callback) {
        Room room = sRooms.get(roomId);
        if (room == null) {
            callback(callback, 10010, "room " + roomId + " does not exist");
            return;
        }
        TRTCLiveRoomDef.TRTCLiveUserInfo self = self();
        room.audience.put(self.userId, self);
        join(room, self, TRTCCloudDef.TRTCRoleAudience);
        callback(callback, 0, "enter room success");
    }

    public void exitRoom(TRTCLiveRoomCallback.ActionCallback callback) {
        if (mRoom == null) {
            callback(callback, -1, "not in a room");
            return;
        }
        mRoom.anchors.remove(mSelf.userId);
        mRoom.audience.remove(mSelf.userId);
        leave();
        callback(callback, 0, "exit room success");
    }

    public void sendRoomTextMsg(String message, TRTCLiveRoomCallback.ActionCallback callback) {
        sendRoomCustomMsg(null, message, callback);
    }

    /** Sends a custom message; a null {@code cmd} makes it a text message. */
    public void sendRoomCustomMsg(String cmd, String message, TRTCLiveRoomCallback.ActionCallback callback) {
        if (mRoom == null) {
            callback(callback, -1, "not in a room");
            return;
        }
        mRoom.messages.add(new String[]{mSelf.userId, cmd, message});
        callback(callback, 0, "send success");
    }

    /** Asks the owner to let the local user go on air; the answer is a test's {@link #answerJoinAnchor}. */
    public void requestJoinAnchor(String reason, int timeout, TRTCLiveRoomCallback.ActionCallback callback) {
        if (mRoom == null) {
            callback(callback, -3, "not in a room");
            return;
        }
        mMainHandler.removeCallbacks(mJoinAnchorTimeout);
        mJoinAnchorCallback = callback;
        mJoinAnchorReason = reason;
        mMainHandler.postDelayed(mJoinAnchorTimeout, timeout * 1000L);
    }

    public TXBeautyManager getBeautyManager() {
        return cloud().getBeautyManager();
    }

    public void startCameraPreview(boolean isFront, TXCloudVideoView view, TRTCLiveRoomCallback.ActionCallback callback) {
        cloud().startLocalPreview(isFront, view);
        callback(callback, 0, "");
    }

    public void stopCameraPreview() {
        cloud().stopLocalPreview();
    }

    /** The local user goes on air in its room and is listed among the anchors. */
    public void startPublish(String streamId, TRTCLiveRoomCallback.ActionCallback callback) {
        // streamId is ignored in this stub, unlike the kit's TRTCLiveRoom, which uses it to name
        // the stream it publishes.
        if (mRoom == null) {
            callback(callback, -1, "not in a room");
            return;
        }
        cloud().startLocalAudio(TRTCCloudDef.TRTC_AUDIO_QUALITY_DEFAULT);
        mRoom.audience.remove(mSelf.userId);
        mSelf = self();
        mRoom.anchors.put(mSelf.userId, mSelf);
        callback(callback, 0, "");
    }

    public void stopPublish(TRTCLiveRoomCallback.ActionCallback callback) {
        cloud().stopLocalAudio();
        if (mRoom != null && mRoom.anchors.remove(mSelf.userId) != null) {
            mRoom.audience.put(mSelf.userId, mSelf);
        }
        callback(callback, 0, "");
    }

    public void startPlay(String userId, TXCloudVideoView view, TRTCLiveRoomCallback.ActionCallback callback) {
        if (mRoom == null || !mRoom.anchors.containsKey(userId)) {
            callback(callback, -1, userId + " is not on air");
            return;
        }
        cloud().startRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, view);
        callback(callback, 0, "");
    }

    public void stopPlay(String userId, TRTCLiveRoomCallback.ActionCallback callback) {
        cloud().stopRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
        callback(callback, 0, "");
    }

    public void getAnchorList(TRTCLiveRoomCallback.UserListCallback callback) {
        List<TRTCLiveRoomDef.TRTCLiveUserInfo> list = mRoom == null ? new ArrayList<>() : new ArrayList<>(mRoom.anchors.values());
        int code = mRoom == null ? -1 : 0;
        mMainHandler.post(() -> callback.onCallback(code, code == 0 ? "" : "not in a room", list));
    }

    /** The viewers of the room, without the local user. */
    public void getAudienceList(TRTCLiveRoomCallback.UserListCallback callback) {
        List<TRTCLiveRoomDef.TRTCLiveUserInfo> list = new ArrayList<>();
        if (mRoom != null) {
            for (TRTCLiveRoomDef.TRTCLiveUserInfo info : mRoom.audience.values()) {
                if (!info.userId.equals(mSelf.userId)) {
                    list.add(info);
                }
            }
        }
        int code = mRoom == null ? -1 : 0;
        mMainHandler.post(() -> callback.onCallback(code, code == 0 ? "" : "not in a room", list));
    }

    public void muteLocalAudio(boolean mute) {
        cloud().muteLocalAudio(mute);
    }

    public void muteRemoteAudio(String userId, boolean mute) {
        cloud().muteRemoteAudio(userId, mute);
    }

    /** A test's own call: another user, {@code owner}, opens room {@code roomId} and goes on air. */
    public static void createRoomByOther(int roomId, String roomName, TRTCLiveRoomDef.TRTCLiveUserInfo owner) {
        putRoom(roomId, roomName, null, owner);
        TRTCCloud.enterFromOther(roomId, owner.userId, true, true);
    }

    /** A test's own call: another user enters the room as a viewer, or goes on air there when {@code anchor}. */
    public static void enterByOther(int roomId, TRTCLiveRoomDef.TRTCLiveUserInfo user, boolean anchor) {
        Room room = sRooms.get(roomId);
        if (room == null) {
            return;
        }
        if (anchor) {
            room.audience.remove(user.userId);
            room.anchors.put(user.userId, user);
            TRTCCloud.enterFromOther(roomId, user.userId, true, true);
        } else if (room.audience.put(user.userId, user) == null) {
            notifyMember(roomId, d -> d.onAudienceEnter(user));
        }
    }

    /** A test's own call: member {@code userId} sends a custom message to the room ({@code cmd} null: a text message). */
    public static void sendByOther(int roomId, String userId, String cmd, String message) {
        Room room = sRooms.get(roomId);
        TRTCLiveRoomDef.TRTCLiveUserInfo user = room == null ? null
                : room.anchors.containsKey(userId) ? room.anchors.get(userId) : room.audience.get(userId);
        if (user == null) {
            return;
        }
        room.messages.add(new String[]{userId, cmd, message});
        notifyMember(roomId, d -> {
            if (cmd == null) {
                d.onRecvRoomTextMsg(message, user);
            } else {
                d.onRecvRoomCustomMsg(cmd, message, user);
            }
        });
    }

    /**
     * A test's own call: the owner of room {@code roomId} answers the local user's request to go on air
     * ({@code message} is shown on a refusal). Returns the request's reason, or null when nothing is pending.
     */
    public static String answerJoinAnchor(int roomId, boolean agree, String message) {
        TRTCLiveRoom live = inRoom(roomId);
        if (live == null || live.mJoinAnchorCallback == null) {
            return null;
        }
        String reason = live.mJoinAnchorReason;
        live.mMainHandler.post(() -> live.answerJoinAnchor(agree ? 0 : -1, message));
        return reason;
    }

    /** A test's own call: the owner ends room {@code roomId}; a local member gets onRoomDestroy. */
    public static void destroyRoomByOther(int roomId) {
        TRTCLiveRoom live = inRoom(roomId);
        if (sRooms.remove(roomId) == null) {
            return;
        }
        if (live != null) {
            live.leave();
            live.notifyDelegate(d -> d.onRoomDestroy(String.valueOf(roomId)));
        }
        TRTCCloud.dismissRoomFromOther(roomId);
    }

    /** A test's own call: what was said in room {@code roomId}, each as {userId, cmd (null for text), message}. */
    public static List<String[]> messagesOf(int roomId) {
        Room room = sRooms.get(roomId);
        return room == null ? new ArrayList<>() : room.messages;
    }

    private static Room putRoom(int roomId, String roomName, String coverUrl, TRTCLiveRoomDef.TRTCLiveUserInfo owner) {
        Room room = new Room();
        room.info.roomId = roomId;
        room.info.roomName = roomName;
        room.info.coverUrl = coverUrl;
        room.info.ownerId = owner.userId;
        room.info.ownerName = owner.userName;
        room.info.roomStatus = TRTCLiveRoomDef.ROOM_STATUS_SINGLE;
        room.anchors.put(owner.userId, owner);
        sRooms.put(roomId, room);
        return room;
    }

    private static TRTCLiveRoom inRoom(int roomId) {
        TRTCLiveRoom live = sInstance;
        return live != null && live.mRoom != null && live.mRoom.info.roomId == roomId ? live : null;
    }

    private static void notifyMember(int roomId, Consumer<TRTCLiveRoomDelegate> event) {
        TRTCLiveRoom live = inRoom(roomId);
        if (live != null) {
            live.notifyDelegate(event);
        }
    }

    /** The signed-in user, with name and avatar once TUIKitLive has read them. */
    private TRTCLiveRoomDef.TRTCLiveUserInfo self() {
        String userId = V2TIMManager.getInstance().getLoginUser();
        V2TIMUserFullInfo info = TUIKitLive.getLoginUserInfo();
        return info != null && userId.equals(info.getUserID())
                ? new TRTCLiveRoomDef.TRTCLiveUserInfo(userId, info.getNickName(), info.getFaceUrl())
                : new TRTCLiveRoomDef.TRTCLiveUserInfo(userId, null, null);
    }

    private TRTCCloud cloud() {
        return TRTCCloud.sharedInstance(mContext);
    }

    private void join(Room room, TRTCLiveRoomDef.TRTCLiveUserInfo self, int role) {
        mRoom = room;
        mSelf = self;
        TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams();
        params.userId = self.userId;
        params.roomId = room.info.roomId;
        params.role = role;
        cloud().setListener(mCloudListener);
        cloud().enableAudioVolumeEvaluation(300);
        cloud().enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_LIVE);
    }

    private void leave() {
        answerJoinAnchor(-3, "left the room");
        mRoom = null;
        cloud().stopLocalPreview();
        cloud().stopLocalAudio();
        cloud().exitRoom();
    }

    private void answerJoinAnchor(int code, String message) {
        mMainHandler.removeCallbacks(mJoinAnchorTimeout);
        TRTCLiveRoomCallback.ActionCallback callback = mJoinAnchorCallback;
        mJoinAnchorCallback = null;
        mJoinAnchorReason = null;
        if (callback != null) {
            callback.onCallback(code, message);
        }
    }

    private void notifyDelegate(Consumer<TRTCLiveRoomDelegate> event) {
        mMainHandler.post(() -> {
            if (mDelegate != null) {
                event.accept(mDelegate);
            }
        });
    }

    private void callback(TRTCLiveRoomCallback.ActionCallback callback, int code, String message) {
        if (callback != null) {
            mMainHandler.post(() -> callback.onCallback(code, message));
        }
    }
}
