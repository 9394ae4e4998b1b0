package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Tencent IM SDK's V2TIMGroupManager: creates groups and reads or changes them and their members. */
public class V2TIMGroupManager {
    static final V2TIMGroupManager sInstance = new V2TIMGroupManager();

    /** Creates a group owned by the signed-in user, with these members; answers the new group id. */
    public void createGroup(V2TIMGroupInfo info, List<String> memberList, V2TIMValueCallback<String> callback) {
        if (V2TIMManager.loggedOut(callback)) {
            return;
        }
        V2TIMManager.Group group = new V2TIMManager.Group();
        // The id is always made here, even when info carries a groupID, unlike the SDK, which
        // keeps a custom group id it is given.
        group.info.groupID = "@TGS#" + (100000 + ++V2TIMManager.sSeq);
        group.info.groupType = info.groupType == null ? "Work" : info.groupType;
        group.info.groupName = info.groupName;
        group.info.faceUrl = info.faceUrl;
        group.info.owner = V2TIMManager.sLoginUser;
        group.members.put(V2TIMManager.sLoginUser, V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER);
        for (String userID : memberList) {
            V2TIMManager.user(userID);
            if (!group.members.containsKey(userID)) {
                group.members.put(userID, V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER);
            }
        }
        V2TIMManager.sGroups.put(group.info.groupID, group);
        V2TIMManager.succeed(callback, group.info.groupID);
    }

    /** One result for each id; an unknown group gives code 10010 and an info holding only its id. */
    public void getGroupsInfo(List<String> groupIDList, V2TIMValueCallback<List<V2TIMGroupInfoResult>> callback) {
        if (V2TIMManager.loggedOut(callback)) {
            return;
        }
        List<V2TIMGroupInfoResult> results = new ArrayList<>();
        for (String groupID : groupIDList) {
            V2TIMManager.Group group = V2TIMManager.sGroups.get(groupID);
            V2TIMGroupInfo info = new V2TIMGroupInfo();
            info.groupID = groupID;
            if (group == null) {
                results.add(new V2TIMGroupInfoResult(V2TIMManager.ERR_GROUP_NOT_FOUND, "group not found", info));
                continue;
            }
            info.groupType = group.info.groupType;
            info.groupName = group.info.groupName;
            info.faceUrl = group.info.faceUrl;
            info.owner = group.info.owner;
            results.add(new V2TIMGroupInfoResult(0, "", info));
        }
        V2TIMManager.succeed(callback, results);
    }

    /** Changes the name and avatar of a group the signed-in user belongs to; null fields stay. */
    public void setGroupInfo(V2TIMGroupInfo info, V2TIMCallback callback) {
        if (V2TIMManager.loggedOut(callback)) {
            return;
        }
        V2TIMManager.Group group = V2TIMManager.sGroups.get(info.groupID);
        if (group == null) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_GROUP_NOT_FOUND, "group not found");
            return;
        }
        if (!group.members.containsKey(V2TIMManager.sLoginUser)) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_NO_PERMISSION, "not a group member");
            return;
        }
        if (info.groupName != null) {
            group.info.groupName = info.groupName;
        }
        if (info.faceUrl != null) {
            group.info.faceUrl = info.faceUrl;
        }
        V2TIMManager.succeed(callback);
        V2TIMManager.conversationsChanged();
    }

    /** All members in one page, the owner first, with their current profiles; the filter is not applied. */
    public void getGroupMemberList(String groupID, int filter, long nextSeq, V2TIMValueCallback<V2TIMGroupMemberInfoResult> callback) {
        // nextSeq is ignored, so every call answers all members from the start, unlike the SDK,
        // which answers one page beginning at nextSeq.
        V2TIMManager.Group group = member(groupID, callback);
        if (group == null) {
            return;
        }
        List<V2TIMGroupMemberFullInfo> list = new ArrayList<>();
        for (String userID : group.members.keySet()) {
            V2TIMUserFullInfo user = V2TIMManager.user(userID);
            V2TIMGroupMemberFullInfo info = new V2TIMGroupMemberFullInfo();
            info.userID = user.userID;
            info.nickName = user.nickName;
            info.faceUrl = user.faceUrl;
            list.add(info);
        }
        V2TIMManager.succeed(callback, new V2TIMGroupMemberInfoResult(list));
    }

    /** Adds users to the group; one already in it gets OPERATION_RESULT_INVALID. */
    public void inviteUserToGroup(String groupID, List<String> userList, V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>> callback) {
        V2TIMManager.Group group = member(groupID, callback);
        if (group == null) {
            return;
        }
        List<V2TIMGroupMemberOperationResult> results = new ArrayList<>();
        for (String userID : userList) {
            if (group.members.containsKey(userID)) {
                results.add(new V2TIMGroupMemberOperationResult(userID, V2TIMGroupMemberOperationResult.OPERATION_RESULT_INVALID));
            } else {
                V2TIMManager.user(userID);
                group.members.put(userID, V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER);
                results.add(new V2TIMGroupMemberOperationResult(userID, V2TIMGroupMemberOperationResult.OPERATION_RESULT_SUCC));
            }
        }
        V2TIMManager.succeed(callback, results);
    }

    /** Removes members; only the owner may, and not itself. */
    public void kickGroupMember(String groupID, List<String> memberList, String reason, V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>> callback) {
        V2TIMManager.Group group = member(groupID, callback);
        if (group == null) {
            return;
        }
        if (!V2TIMManager.sLoginUser.equals(group.info.owner)) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_NO_PERMISSION, "only the owner may remove members");
            return;
        }
        List<V2TIMGroupMemberOperationResult> results = new ArrayList<>();
        for (String userID : memberList) {
            boolean removed = !userID.equals(group.info.owner) && group.members.remove(userID) != null;
            results.add(new V2TIMGroupMemberOperationResult(userID, removed
                    ? V2TIMGroupMemberOperationResult.OPERATION_RESULT_SUCC : V2TIMGroupMemberOperationResult.OPERATION_RESULT_FAIL));
        }
        V2TIMManager.succeed(callback, results);
    }

    /** The group if the signed-in user belongs to it; otherwise tells the callback and gives null. */
    private V2TIMManager.Group member(String groupID, V2TIMValueCallback<?> callback) {
        if (V2TIMManager.loggedOut(callback)) {
            return null;
        }
        V2TIMManager.Group group = V2TIMManager.sGroups.get(groupID);
        if (group == null) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_GROUP_NOT_FOUND, "group not found");
        } else if (!group.members.containsKey(V2TIMManager.sLoginUser)) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_NO_PERMISSION, "not a group member");
            return null;
        }
        return group;
    }
}
