/*
 * Runs the broadcaster side of a live room. On setup it binds the anchor layout to a room id built
 * from the "phone" extra and the logged-in IM user, and registers itself as the layout's delegate.
 * The layout then reports room creation and destruction, which are forwarded to RoomManager under
 * the room type "liveRoom". Back presses go to the layout, and the activity finishes only when the
 * layout calls onClose. getRoomId reads phone, so getExtras must have stored it before
 * initViewsAndEvents runs.
 */
package com.fenneren.mediatiohost.ui.live;

import android.os.Bundle;
import android.util.Log;

import com.fenneren.mediatiohost.R;
import com.fenneren.mediatiohost.base.BaseActivity;
import com.fenneren.mediatiohost.event.EventCenter;
import com.fenneren.mediatiohost.net.RoomManager;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.tuikit.live.modules.liveroom.TUILiveRoomAnchorLayout;
import com.tencent.qcloud.tim.tuikit.live.modules.liveroom.model.TRTCLiveRoomDef;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListAdapter;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationProvider;
import com.tencent.qcloud.tim.uikit.modules.conversation.interfaces.IConversationAdapter;
import com.tencent.qcloud.tim.uikit.modules.message.LiveMessageInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

public class LiveMainActivity extends BaseActivity implements TUILiveRoomAnchorLayout.TUILiveRoomAnchorLayoutDelegate {
    TUILiveRoomAnchorLayout tuiLiveRoomAnchorLayout;
    /**
     * Taken from the "phone" extra. It is used both in the room key and as the first argument when
     * sending the live group message.
     */
    private String phone;


    @Override
    protected int getLayoutID() {
        return R.layout.activity_live_main;
    }

    @Override
    protected void initViewsAndEvents() {
        tuiLiveRoomAnchorLayout = findViewById(R.id.live_main_room_layout);
        tuiLiveRoomAnchorLayout.setLiveRoomAnchorLayoutDelegate(this);
        // The room id is computed here, so phone must already be set.
        tuiLiveRoomAnchorLayout.initWithRoomId(getSupportFragmentManager(), getRoomId());

        // The adapter is local and only receives the provider; this code attaches it to no view.
        IConversationAdapter adapter = new ConversationListAdapter();

        ConversationManagerKit.getInstance().loadConversation(new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The callback's data is cast directly, so any other result type would throw
                // ClassCastException.
                ConversationProvider provider = (ConversationProvider) data;
                adapter.setDataProvider(provider);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ToastUtil.toastLongMessage("加载消息失败");
            }
        });
    }


    /**
     * Concatenates phone, login user and "liveRoom", then clears the sign bit of the string hash,
     * so the id always lies in 0..2147483647. For example, a hash of -5 (0xFFFFFFFB) masks to
     * 0x7FFFFFFB = 2147483643. The same phone and user always give the same id, but different
     * pairs can collide, and a null phone is concatenated as "null".
     */
    private int getRoomId() {
        String userId = V2TIMManager.getInstance().getLoginUser();
        String roomKey = phone + userId + "liveRoom";
        return roomKey.hashCode() & 0x7FFFFFFF;
    }

    @Override
    protected void getExtras(Bundle extras) {
        phone=  extras.getString("phone");
    }

    @Override
    protected void onReceivedEvent(EventCenter event) {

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
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected boolean isNeedFullScreen() {
        return false;
    }


    @Override
    public void onBackPressed() {
        // super is not called, so back does not finish the activity here; the layout decides and
        // calls onClose when the anchor really leaves.
        tuiLiveRoomAnchorLayout.onBackPress();
    }

    @Override
    public void onClose() {
        finish();
    }

    @Override
    public void onError(TRTCLiveRoomDef.TRTCLiveRoomInfo roomInfo, int errorCode, String errorMessage) {

    }

    @Override
    public void onRoomCreate(TRTCLiveRoomDef.TRTCLiveRoomInfo roomInfo) {
        Log.e("gjj", "====roominfo==" + roomInfo.roomId);
        // The callback is null, so a failed server-side registration is not noticed by this
        // activity.
        RoomManager.getInstance().createRoom(roomInfo.roomId, "liveRoom", null);
    }

    @Override
    public void onRoomDestroy(TRTCLiveRoomDef.TRTCLiveRoomInfo roomInfo) {
        // Mirrors onRoomCreate with the same room type, so the server record created there is
        // removed; again no result is observed.
        RoomManager.getInstance().destroyRoom(roomInfo.roomId, "liveRoom", null);
    }

    @Override
    public void getRoomPKList(TUILiveRoomAnchorLayout.OnRoomListCallback onRoomListCallback) {

    }


    /**
     * Builds a version-1 "liveRoom" message from the room's id, name, cover and owner, plus a
     * caller-chosen status, and sends it through GroupChatManagerKit with phone as the first
     * argument.
     */
    private void sendLiveGroupMessage(TRTCLiveRoomDef.TRTCLiveRoomInfo roomInfo, int roomStatus) {
        LiveMessageInfo messageInfo = new LiveMessageInfo();
        messageInfo.version = 1;
        messageInfo.roomId = roomInfo.roomId;
        messageInfo.roomName = roomInfo.roomName;
        messageInfo.roomType = "liveRoom";
        messageInfo.roomCover = roomInfo.coverUrl;
        messageInfo.roomStatus = roomStatus;
        messageInfo.anchorId = roomInfo.ownerId;
        messageInfo.anchorName = roomInfo.ownerName;

        GroupChatManagerKit.getInstance().sendLiveGroupMessage(phone, messageInfo, null);
    }
}
