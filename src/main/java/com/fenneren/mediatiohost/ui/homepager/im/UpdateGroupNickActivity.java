/*
 * Lets the user type a new group nickname and hands it to other screens over RxBus, while showing
 * a composite avatar of the group's members. The group id arrives in the "chatId" extra through
 * getExtras and is used once, by fillFaceUrlList. That method asks for the member list
 * asynchronously and fills the icon with up to nine faces. Confirming posts an EventCenter with
 * code 12 that carries the typed text, then closes the screen, and the screen itself makes no
 * other change.
 */
package com.fenneren.mediatiohost.ui.homepager.im;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.fenneren.mediatiohost.R;
import com.fenneren.mediatiohost.base.BaseActivity;
import com.fenneren.mediatiohost.event.EventCenter;
import com.fenneren.mediatiohost.event.RxBus;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationIconView;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改本群昵称
 */
public class UpdateGroupNickActivity extends BaseActivity {

    ImageView group_nick_return;
    ImageView group_details_conversation_delete_img;

    ConversationIconView group_details_conversation_icon;
    EditText update_group_nick_name;//修改群昵称的edittext
    Button update_group_nick_sure_btn;//确定按钮

    /**
     * The empty default is replaced in getExtras, and getString yields null if the "chatId" key is
     * absent.
     */
    String chatId = "";

    @Override
    protected int getLayoutID() {
        return R.layout.activity_update_group_nick;
    }

    @Override
    protected void initViewsAndEvents() {
        group_nick_return = findViewById(R.id.group_nick_return);
        group_details_conversation_delete_img = findViewById(R.id.group_details_conversation_delete_img);
        group_details_conversation_icon = findViewById(R.id.group_details_conversation_icon);
        update_group_nick_name = findViewById(R.id.update_group_nick_name);
        update_group_nick_sure_btn = findViewById(R.id.update_group_nick_sure_btn);

        /**
         * 点击x清空
         */
        group_details_conversation_delete_img.setOnClickListener(v -> {
            update_group_nick_name.setText("");
        });

        /**
         * 点击确定发送修改后的群昵称。
         */
        update_group_nick_sure_btn.setOnClickListener(v -> {
            // Code 12 tells subscribers what this event is. The text is sent as typed, including
            // an empty string, because no check is made before posting.
            RxBus.getDefault().post(new EventCenter(12, update_group_nick_name.getText().toString()));
            finish();
        });
        /**
         * 点击返回
         */
        group_nick_return.setOnClickListener(v -> {
            finish();
        });
        // Called last, after every view it fills has been bound.
        fillFaceUrlList(chatId);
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
    protected boolean isApplyKitKatTranslucency() {

        return false;
    }

    @Override
    protected void onReceivedEvent(EventCenter eventCenter) {

    }

    @Override
    protected boolean isregiestRxBus() {

        return false;
    }

    @Override
    protected void getExtras(Bundle bundle) {
        chatId = bundle.getString("chatId");
    }

    /**
     * 填充头像列表
     */
    public void fillFaceUrlList(final String groupID) {
        // Fetches all members from sequence 0. The icon is filled later on the callback, not
        // during initViewsAndEvents.
        V2TIMManager.getGroupManager().getGroupMemberList(groupID,
                V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_ALL, 0, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
                    @Override
                    public void onError(int code, String desc) {
                        TUIKitLog.e(TAG, "getGroupMemberList failed! groupID:" + groupID + "|code:" + code + "|desc: " + desc);
                    }

                    @Override
                    public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {

                        List<V2TIMGroupMemberFullInfo> result = v2TIMGroupMemberInfoResult.getMemberInfoList();
                        // Capped at nine faces: 12 members give 9 icons, and 5 members give 5.
                        int count = result.size() > 9 ? 9 : result.size();
                        List<Object> urls = new ArrayList<>();
                        for (int i = 0; i < count; i++) {
                            V2TIMGroupMemberFullInfo info = result.get(i);
                            // A member with no face URL gets the default_head drawable id instead.
                            // This is why urls is a List<Object> that mixes Integer resource ids
                            // with String URLs.
                            if (TextUtils.isEmpty(info.getFaceUrl())) {
                                urls.add(R.drawable.default_head);
                                continue;
                            }
                            urls.add(info.getFaceUrl());
                        }
                        // Icons follow the order of the returned member list, limited to its first
                        // nine entries.
                        group_details_conversation_icon.setIconUrls(urls);
                    }
                });

    }

}
