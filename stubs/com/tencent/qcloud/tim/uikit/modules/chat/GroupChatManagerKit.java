package com.tencent.qcloud.tim.uikit.modules.chat;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberInfo;
import com.tencent.qcloud.tim.uikit.modules.message.LiveMessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for TUIKit's GroupChatManagerKit: creates group chats (the app copy's three-argument form) and sends live-room cards. */
public class GroupChatManagerKit {
    private static final String TAG = GroupChatManagerKit.class.getSimpleName();
    private static final GroupChatManagerKit sInstance = new GroupChatManagerKit();

    public static GroupChatManagerKit getInstance() {
        return sInstance;
    }

    /**
     * Creates the group with the signed-in user as owner. The first member detail is the creator and
     * is skipped; the others join. The tip "<creatorNick>创建群组" is put into the group, then
     * onSuccess gets the new group id.
     */
    public static void createGroupChat(final GroupInfo groupInfo, final IUIKitCallBack callBack, final String creatorNick) {
        V2TIMGroupInfo info = new V2TIMGroupInfo();
        info.setGroupName(groupInfo.getGroupName());
        info.setGroupType(groupInfo.getGroupType());
        List<String> members = new ArrayList<>();
        List<GroupMemberInfo> details = groupInfo.getMemberDetails();
        for (int i = 1; details != null && i < details.size(); i++) {
            if (!TextUtils.isEmpty(details.get(i).getAccount())) {
                members.add(details.get(i).getAccount());
            }
        }
        V2TIMManager.getGroupManager().createGroup(info, members, new V2TIMValueCallback<String>() {
            @Override
            public void onSuccess(final String groupId) {
                groupInfo.setId(groupId);
                V2TIMMessage tip = MessageInfoUtil.buildGroupCreateMessage(creatorNick).getTimMessage();
                V2TIMManager.getMessageManager().sendMessage(tip, null, groupId, new V2TIMValueCallback<V2TIMMessage>() {
                    @Override
                    public void onSuccess(V2TIMMessage message) {
                        callBack.onSuccess(groupId);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        callBack.onError(TAG, code, desc);
                    }
                });
            }

            @Override
            public void onError(int code, String desc) {
                callBack.onError(TAG, code, desc);
            }
        });
    }

    /** Sends the live-room card (the JSON of its fields) to a group as a custom message. */
    public void sendLiveGroupMessage(String groupId, LiveMessageInfo info, final IUIKitCallBack callBack) {
        V2TIMMessage message = MessageInfoUtil.buildCustomMessage(new Gson().toJson(info)).getTimMessage();
        V2TIMManager.getMessageManager().sendMessage(message, null, groupId, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                if (callBack != null) {
                    callBack.onSuccess(null);
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callBack != null) {
                    callBack.onError(TAG, code, desc);
                }
            }
        });
    }
}
