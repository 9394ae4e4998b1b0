package com.tencent.qcloud.tim.tuikit.live.modules.liveroom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.qcloud.tim.tuikit.live.TUIKitLive;
import com.tencent.qcloud.tim.tuikit.live.modules.liveroom.model.TRTCLiveRoom;
import com.tencent.qcloud.tim.tuikit.live.modules.liveroom.model.TRTCLiveRoomDef;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Stand-in for the live-room kit's TUILiveRoomAnchorLayout: the anchor's screen. initWithRoomId opens the
 * room at once with the camera preview and goes on air; Back ends the room and closes.
 */
public class TUILiveRoomAnchorLayout extends FrameLayout {
    private final TXCloudVideoView mVideoViewAnchor;
    private TRTCLiveRoomDef.TRTCLiveRoomInfo mRoomInfo;
    private TUILiveRoomAnchorLayoutDelegate mLiveRoomAnchorLayoutDelegate;

    public interface TUILiveRoomAnchorLayoutDelegate {
        void onClose();

        void onError(TRTCLiveRoomDef.TRTCLiveRoomInfo roomInfo, int errorCode, String errorMsg);

        void onRoomCreate(TRTCLiveRoomDef.TRTCLiveRoomInfo roomInfo);

        void onRoomDestroy(TRTCLiveRoomDef.TRTCLiveRoomInfo roomInfo);

        void getRoomPKList(OnRoomListCallback callback);
    }

    /**
     * Declares no methods in this stub, unlike the kit's, whose callback hands back the list of
     * rooms that can be picked for a PK.
     */
    public interface OnRoomListCallback {
    }

    public TUILiveRoomAnchorLayout(Context context) {
        this(context, null);
    }

    public TUILiveRoomAnchorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mVideoViewAnchor = new TXCloudVideoView(context);
        addView(mVideoViewAnchor, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setLiveRoomAnchorLayoutDelegate(TUILiveRoomAnchorLayoutDelegate delegate) {
        mLiveRoomAnchorLayoutDelegate = delegate;
    }

    public void initWithRoomId(FragmentManager fragmentManager, int roomId) {
        String userId = V2TIMManager.getInstance().getLoginUser();
        V2TIMUserFullInfo self = TUIKitLive.getLoginUserInfo();
        boolean known = self != null && userId.equals(self.getUserID());
        TRTCLiveRoomDef.TRTCLiveRoomInfo roomInfo = new TRTCLiveRoomDef.TRTCLiveRoomInfo();
        roomInfo.roomId = roomId;
        roomInfo.ownerId = userId;
        roomInfo.ownerName = known ? self.getNickName() : userId;
        roomInfo.roomName = roomInfo.ownerName;
        roomInfo.coverUrl = known ? self.getFaceUrl() : null;
        roomInfo.roomStatus = TRTCLiveRoomDef.ROOM_STATUS_SINGLE;
        TRTCLiveRoomDef.TRTCCreateRoomParam param = new TRTCLiveRoomDef.TRTCCreateRoomParam();
        param.roomName = roomInfo.roomName;
        param.coverUrl = roomInfo.coverUrl;

        TRTCLiveRoom liveRoom = TRTCLiveRoom.sharedInstance(getContext());
        liveRoom.startCameraPreview(true, mVideoViewAnchor, null);
        liveRoom.createRoom(roomId, param, (code, msg) -> {
            if (code != 0) {
                if (mLiveRoomAnchorLayoutDelegate != null) mLiveRoomAnchorLayoutDelegate.onError(roomInfo, code, msg);
                return;
            }
            mRoomInfo = roomInfo;
            liveRoom.startPublish("", null);
            if (mLiveRoomAnchorLayoutDelegate != null) mLiveRoomAnchorLayoutDelegate.onRoomCreate(roomInfo);
        });
    }

    public void onBackPress() {
        TRTCLiveRoomDef.TRTCLiveRoomInfo roomInfo = mRoomInfo;
        mRoomInfo = null;
        TRTCLiveRoom liveRoom = TRTCLiveRoom.sharedInstance(getContext());
        liveRoom.stopCameraPreview();
        if (roomInfo != null) {
            liveRoom.destroyRoom(null);
            if (mLiveRoomAnchorLayoutDelegate != null) mLiveRoomAnchorLayoutDelegate.onRoomDestroy(roomInfo);
        }
        if (mLiveRoomAnchorLayoutDelegate != null) mLiveRoomAnchorLayoutDelegate.onClose();
    }
}
