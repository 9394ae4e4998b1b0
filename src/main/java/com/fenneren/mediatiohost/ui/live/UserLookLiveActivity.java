/*
 * Runs the audience side of a live room. It receives a RoomBean extra and configures
 * CustomLiveRoomAudienceLayout with its identify value, the bean itself, the numeric room id and
 * the room master, then registers itself as the layout's delegate. It also loads the conversation
 * list into a local adapter and passes every activity result on to all attached fragments. The
 * layout ends the screen through onClose; errors are only logged.
 */
package com.fenneren.mediatiohost.ui.live;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.fenneren.mediatiohost.R;
import com.fenneren.mediatiohost.base.BaseActivity;
import com.fenneren.mediatiohost.bean.imbean.RoomBean;
import com.fenneren.mediatiohost.event.EventCenter;
import com.fenneren.mediatiohost.ui.live.audience.CustomLiveRoomAudienceLayout;
import com.tencent.qcloud.tim.tuikit.live.utils.UIUtil;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListAdapter;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationProvider;
import com.tencent.qcloud.tim.uikit.modules.conversation.interfaces.IConversationAdapter;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

public class UserLookLiveActivity extends BaseActivity implements CustomLiveRoomAudienceLayout.TUILiveRoomAudienceDelegate {
    CustomLiveRoomAudienceLayout user_look_live_tuiliveroomlayout;

    /**
     * Set in getExtras and dereferenced in initViewsAndEvents, so a missing "roomBean" extra fails
     * there with a NullPointerException.
     */
    RoomBean roomBean;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_user_look_live;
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
        return true;
    }

    @Override
    protected void getExtras(Bundle extras) {
        // extras.get returns Object, so an extra of another type throws ClassCastException here.
        roomBean = (RoomBean)extras.get("roomBean");
    }

    @Override
    protected void initViewsAndEvents() {
        UIUtil.setFullscreen(this, false, false);
        user_look_live_tuiliveroomlayout = findViewById(R.id.user_look_live_tuiliveroomlayout);
        user_look_live_tuiliveroomlayout.setIdentify(roomBean.identify);
        user_look_live_tuiliveroomlayout.setRoomInfo(roomBean);
        // parseInt needs roomId to be a decimal int string; for example "12345" gives 12345, while
        // an empty or non-numeric value throws NumberFormatException.
        user_look_live_tuiliveroomlayout.initWithRoomId(getSupportFragmentManager(), Integer.parseInt(roomBean.roomId),roomBean.roomMaster,false,"");

        user_look_live_tuiliveroomlayout.setLiveRoomAudienceDelegate(this);
        IConversationAdapter adapter = new ConversationListAdapter();
        ConversationManagerKit.getInstance().loadConversation(new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                ConversationProvider provider = (ConversationProvider) data;
                adapter.setDataProvider(provider);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ToastUtil.toastLongMessage("加载消息失败");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
            // Each attached fragment receives every result, whichever one made the request, so
            // fragments must filter by requestCode.
            if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0) {
                for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
    }

    @Override
    protected void onReceivedEvent(EventCenter event) {

    }



    @Override
    public void onClose() {
        finish();
    }

    @Override
    public void onError(int code, String msg) {
        // Errors from the layout are only logged; the screen stays open.
        Log.e("gjj","错误在哪儿=="+msg);
    }

    @Override
    public void onBackPressed() {
        // The default handling runs first, which normally finishes the activity, and only then is
        // the layout told about back; the anchor screen instead lets its layout decide.
        super.onBackPressed();
        user_look_live_tuiliveroomlayout.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("gjj","===ac内的destroy==");
    }
}
