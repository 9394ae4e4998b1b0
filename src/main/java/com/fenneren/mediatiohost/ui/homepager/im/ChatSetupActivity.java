/*
 * Settings screen for a conversation whose id is a user id, taken from the "chatInfo" extra. It
 * shows the chat name, loads the avatar through V2TIMManager and toggles the pinned state in
 * ConversationManagerKit. It also opens AddGroupMemberActivity with this user preset, so a new
 * group results. Deleting is split in two: a deleter callback registered in initViewsAndEvents
 * receives the result of the delete started from the confirm dialog. On success it posts RxBus
 * event 14 and closes the screen, and onDestroy clears the callback.
 */
package com.fenneren.mediatiohost.ui.homepager.im;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenneren.mediatiohost.R;
import com.fenneren.mediatiohost.base.BaseActivity;
import com.fenneren.mediatiohost.event.EventCenter;
import com.fenneren.mediatiohost.event.RxBus;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class ChatSetupActivity extends BaseActivity {
    ImageView chat_setup_return;
    ImageView chat_setup_head_url;
    TextView chat_setup_head_name;
    ImageView chat_setup_set_top;
    AutoRelativeLayout chat_setup_clear;
    ImageView chat_setup_head_add_member;
    /**
     * Set by getExtras; every handler here reads its id, so it must be non-null by the time
     * initViewsAndEvents runs.
     */
    ChatInfo chatInfo;

    @Override
    protected void onReceivedEvent(EventCenter eventCenter) {

    }

    @Override
    protected void initViewsAndEvents() {
        chat_setup_return = findViewById(R.id.chat_setup_return);
        chat_setup_head_url = findViewById(R.id.chat_setup_head_url);
        chat_setup_head_name = findViewById(R.id.chat_setup_head_name);
        chat_setup_set_top = findViewById(R.id.chat_setup_set_top);
        chat_setup_clear = findViewById(R.id.chat_setup_clear);
        chat_setup_head_add_member = findViewById(R.id.chat_setup_head_add_member);
        chat_setup_return.setOnClickListener(v -> {
            finish();
        });
        chat_setup_head_name.setText(chatInfo.getChatName());
        // The initial check state mirrors whether the kit currently has this conversation pinned.
        chat_setup_set_top.setSelected(ConversationManagerKit.getInstance().isTopConversation(chatInfo.getId()));
        chat_setup_set_top.setOnClickListener(v -> {
            // Both reads happen before setConversationTop, so they see the old state and flip it:
            // a pinned chat turns unselected and is unpinned.
            chat_setup_set_top.setSelected(!ConversationManagerKit.getInstance().isTopConversation(chatInfo.getId()));
            ConversationManagerKit.getInstance().setConversationTop(chatInfo.getId(), !ConversationManagerKit.getInstance().isTopConversation(chatInfo.getId()));
        });
        chat_setup_head_add_member.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            // No "groupId" is passed, so the next screen creates a new group with this user as its
            // second member.
            bundle.putString("chatAccount", chatInfo.getId());
            bundle.putString("chatName", chatInfo.getChatName());
            GotoActivityWithBundle(AddGroupMemberActivity.class, bundle);
        });
        // Registered before any delete can run, so the result is handled when the confirm button
        // fires; it also hides the loading indicator shown there. onDestroy lets it go.
        ConversationManagerKit.getInstance().addmConversationDeleter(isSuccess -> {
            hideL();
            if (isSuccess) {
                tip("删除完成");
                RxBus.getDefault().post(new EventCenter<>(14, true));
                finish();
            } else {
                tip("删除失败");
            }
        });
        chat_setup_clear.setOnClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("温馨提示！");
            // The prompt names the chat, falling back to its id when the name is empty.
            builder.setMessage("确定删除与" + (TextUtils.isEmpty(chatInfo.getChatName()) ? chatInfo.getId() : chatInfo.getChatName()) + "的聊天记录吗？");
            //确定按钮
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    showL();
                    // The loading indicator stays up until the registered deleter reports back.
                    ConversationManagerKit.getInstance().deleteConversation(chatInfo.getId(), false);
                }
            });
            //取消按钮
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        });

        loadUserProfile();
    }

    /**
     * Get User Information
     */
    private void loadUserProfile() {
        ArrayList<String> userIdList = new ArrayList<>();
        // Requests exactly one user; onSuccess acts only when exactly one entry comes back.
        userIdList.add(chatInfo.getId());
        final ContactItemBean bean = new ContactItemBean();
        bean.setFriend(false);
        V2TIMManager.getInstance().getUsersInfo(userIdList, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onError(int code, String desc) {
                TUIKitLog.e(TAG, "loadUserProfile err code = " + code + ", desc = " + desc);
                // On failure the avatar is left unset, and the error is both logged and toasted.
                ToastUtil.toastShortMessage("Error code = " + code + ", desc = " + desc);
            }

            @Override
            public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                if (v2TIMUserFullInfos != null && v2TIMUserFullInfos.size() == 1) {
                    final V2TIMUserFullInfo v2TIMUserFullInfo = v2TIMUserFullInfos.get(0);
                    // The face URL is drawn into the header image, cropped to a circle.
                    Glide.with(mContext).load(v2TIMUserFullInfo.getFaceUrl()).circleCrop().into(chat_setup_head_url);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The kit keeps the deleter given last; this closed screen's one is let go.
        ConversationManagerKit.getInstance().addmConversationDeleter(null);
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
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected boolean isNeedFullScreen() {
        return false;
    }

    @Override
    protected void getExtras(Bundle bundle) {
        // A missing extra leaves chatInfo null; a value of another type throws ClassCastException
        // here.
        chatInfo = (ChatInfo) bundle.get("chatInfo");
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_chat_setup;
    }

}
