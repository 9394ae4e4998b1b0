package com.tencent.qcloud.tim.uikit.modules.group.info;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberOperationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for TUIKit's GroupInfoProvider: loads a group, then quits it or invites members to it. */
public class GroupInfoProvider {
    private static final String TAG = GroupInfoProvider.class.getSimpleName();
    /** The IM error code the app reads as "already a member". */
    public static final int ERR_ALREADY_MEMBER = 10037;

    private GroupInfo mGroupInfo;

    /** Answers a GroupInfo with the group's id, name, type, owner and members. */
    public void loadGroupInfo(final String groupId, final IUIKitCallBack callBack) {
        V2TIMManager.getGroupManager().getGroupsInfo(Collections.singletonList(groupId), new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> results) {
                V2TIMGroupInfoResult result = results.get(0);
                if (result.getResultCode() != 0) {
                    callBack.onError(TAG, result.getResultCode(), result.getResultMessage());
                    return;
                }
                V2TIMGroupInfo v2Info = result.getGroupInfo();
                final GroupInfo info = new GroupInfo();
                info.setId(groupId);
                info.setChatName(v2Info.getGroupName());
                info.setGroupName(v2Info.getGroupName());
                info.setGroupType(v2Info.getGroupType());
                info.setOwner(v2Info.getOwner());
                V2TIMManager.getGroupManager().getGroupMemberList(groupId, V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_ALL, 0,
                        new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
                            @Override
                            public void onSuccess(V2TIMGroupMemberInfoResult memberResult) {
                                List<GroupMemberInfo> members = new ArrayList<>();
                                for (V2TIMGroupMemberFullInfo member : memberResult.getMemberInfoList()) {
                                    members.add(new GroupMemberInfo().covertTIMGroupMemberInfo(member));
                                }
                                info.setMemberDetails(members);
                                callBack.onSuccess(info);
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

    /** The group that quitGroup and inviteGroupMembers act on. */
    public void loadGroupInfo(GroupInfo info) {
        mGroupInfo = info;
    }

    /** Leaves the loaded group and deletes its conversation. */
    public void quitGroup(final IUIKitCallBack callBack) {
        final String groupId = mGroupInfo.getId();
        V2TIMManager.getInstance().quitGroup(groupId, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                V2TIMManager.getConversationManager().deleteConversation("group_" + groupId, null);
                callBack.onSuccess(null);
            }

            @Override
            public void onError(int code, String desc) {
                callBack.onError(TAG, code, desc);
            }
        });
    }

    /** Adds users to the loaded group. If any of them was already in it, onError gets code 10037 (the others are added). */
    public void inviteGroupMembers(List<String> addMembers, final IUIKitCallBack callBack) {
        V2TIMManager.getGroupManager().inviteUserToGroup(mGroupInfo.getId(), addMembers, new V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupMemberOperationResult> results) {
                for (V2TIMGroupMemberOperationResult result : results) {
                    if (result.getResult() == V2TIMGroupMemberOperationResult.OPERATION_RESULT_INVALID) {
                        callBack.onError(TAG, ERR_ALREADY_MEMBER, result.getMemberID() + " is already a group member");
                        return;
                    }
                }
                callBack.onSuccess(results);
            }

            @Override
            public void onError(int code, String desc) {
                callBack.onError(TAG, code, desc);
            }
        });
    }
}
