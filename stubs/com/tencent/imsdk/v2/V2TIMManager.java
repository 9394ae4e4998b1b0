package com.tencent.imsdk.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.liteav.login.GenerateTestUserSig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Tencent IM SDK's V2TIMManager: an in-memory IM, the cloud and the SDK in one, for
 * this project's runs and tests. It holds the users and their profiles, the groups and their
 * members, and each user's conversations with their messages and unread counts. One user is signed
 * in at a time. Every account exists, as if the backend had imported it: a user never seen before
 * has an empty profile. Every callback is posted to the main thread.
 */
public class V2TIMManager {
    static final int ERR_SDK_NOT_LOGGED_IN = 6014;
    static final int ERR_INVALID_PARAMETERS = 6017;
    static final int ERR_NO_PERMISSION = 10007;
    static final int ERR_OWNER_CANNOT_QUIT = 10009;
    static final int ERR_GROUP_NOT_FOUND = 10010;
    static final int ERR_USER_SIG_INVALID = 70003;

    private static final V2TIMManager sInstance = new V2TIMManager();
    static final Map<String, V2TIMUserFullInfo> sUsers = new HashMap<>();
    static final Map<String, Group> sGroups = new LinkedHashMap<>();
    /** Owner's user id -> conversation id -> conversation. */
    static final Map<String, Map<String, V2TIMConversation>> sConversations = new HashMap<>();
    static final List<V2TIMConversationListener> sConversationListeners = new ArrayList<>();
    static V2TIMSDKListener sSDKListener;
    static String sLoginUser;
    static long sSeq;

    static class Group {
        final V2TIMGroupInfo info = new V2TIMGroupInfo();
        /** User id -> role, the owner first. */
        final Map<String, Integer> members = new LinkedHashMap<>();
    }

    public static V2TIMManager getInstance() {
        return sInstance;
    }

    public static V2TIMGroupManager getGroupManager() {
        return V2TIMGroupManager.sInstance;
    }

    public static V2TIMMessageManager getMessageManager() {
        return V2TIMMessageManager.sInstance;
    }

    public static V2TIMConversationManager getConversationManager() {
        return V2TIMConversationManager.sInstance;
    }

    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config, V2TIMSDKListener listener) {
        sSDKListener = listener;
        return true;
    }

    /** Signs in. The UserSig must be the one GenerateTestUserSig gives for this user id. */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (userID == null || userID.isEmpty()) {
            fail(callback, ERR_INVALID_PARAMETERS, "userID is empty");
            return;
        }
        if (!GenerateTestUserSig.genTestUserSig(userID).equals(userSig)) {
            fail(callback, ERR_USER_SIG_INVALID, "userSig is invalid");
            return;
        }
        user(userID);
        sLoginUser = userID;
        succeed(callback);
        conversationsChanged();
    }

    public void logout(V2TIMCallback callback) {
        sLoginUser = null;
        succeed(callback);
        conversationsChanged();
    }

    /** The signed-in user's id, or null. */
    public String getLoginUser() {
        return sLoginUser;
    }

    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        if (loggedOut(callback)) {
            return;
        }
        List<V2TIMUserFullInfo> list = new ArrayList<>();
        for (String userID : userIDList) {
            V2TIMUserFullInfo user = user(userID);
            V2TIMUserFullInfo copy = new V2TIMUserFullInfo();
            copy.userID = user.userID;
            copy.nickName = user.nickName;
            copy.faceUrl = user.faceUrl;
            list.add(copy);
        }
        succeed(callback, list);
    }

    /** Changes the signed-in user's nickname and avatar; null fields stay as they are. */
    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        if (loggedOut(callback)) {
            return;
        }
        V2TIMUserFullInfo self = user(sLoginUser);
        if (info.nickName != null) {
            self.nickName = info.nickName;
        }
        if (info.faceUrl != null) {
            self.faceUrl = info.faceUrl;
        }
        succeed(callback);
        conversationsChanged();
    }

    /** Leaves a group. The owner can't leave. */
    public void quitGroup(String groupID, V2TIMCallback callback) {
        if (loggedOut(callback)) {
            return;
        }
        Group group = sGroups.get(groupID);
        if (group == null) {
            fail(callback, ERR_GROUP_NOT_FOUND, "group not found");
        } else if (!group.members.containsKey(sLoginUser)) {
            fail(callback, ERR_NO_PERMISSION, "not a group member");
        } else if (sLoginUser.equals(group.info.owner)) {
            fail(callback, ERR_OWNER_CANNOT_QUIT, "the owner can't quit the group");
        } else {
            group.members.remove(sLoginUser);
            succeed(callback);
        }
    }

    /** A test's own call: creates a user or changes the profile; null fields stay as they are. */
    public static void addUser(String userID, String nickName, String faceUrl) {
        V2TIMUserFullInfo user = user(userID);
        if (nickName != null) {
            user.nickName = nickName;
        }
        if (faceUrl != null) {
            user.faceUrl = faceUrl;
        }
        conversationsChanged();
    }

    /** A test's own call: the user signs in on another device, so if signed in here, it is put offline and told. */
    public static void loginElsewhere(String userID) {
        if (userID.equals(sLoginUser)) {
            sLoginUser = null;
            post(() -> {
                if (sSDKListener != null) {
                    sSDKListener.onKickedOffline();
                }
            });
            conversationsChanged();
        }
    }

    /**
     * A test's own call: another user sends a custom message (e.g. the app's JSON) to the signed-in
     * user, or to a group when groupID is not null.
     */
    public static V2TIMMessage deliverFromOther(String fromUserID, String groupID, String customData) {
        return deliver(getMessageManager().createCustomMessage(customData.getBytes()), fromUserID, groupID);
    }

    /** A test's own call: as deliverFromOther, with a text message. */
    public static V2TIMMessage deliverTextFromOther(String fromUserID, String groupID, String text) {
        return deliver(getMessageManager().createTextMessage(text), fromUserID, groupID);
    }

    private static V2TIMMessage deliver(V2TIMMessage message, String fromUserID, String groupID) {
        if (groupID == null && sLoginUser == null) {
            throw new IllegalStateException("nobody is signed in");
        }
        if (groupID != null && !sGroups.containsKey(groupID)) {
            throw new IllegalArgumentException("no group " + groupID);
        }
        user(fromUserID);
        message.sender = fromUserID;
        message.receiver = groupID == null ? sLoginUser : null;
        message.groupID = groupID;
        store(message);
        return message;
    }

    /** A test's own call: forgets every user, group, conversation and the sign-in. */
    public static void reset() {
        sUsers.clear();
        sGroups.clear();
        sConversations.clear();
        sLoginUser = null;
        sSeq = 0;
        conversationsChanged();
    }

    static V2TIMUserFullInfo user(String userID) {
        V2TIMUserFullInfo user = sUsers.get(userID);
        if (user == null) {
            user = new V2TIMUserFullInfo();
            user.userID = userID;
            sUsers.put(userID, user);
        }
        return user;
    }

    static V2TIMConversation conversation(String owner, String conversationID) {
        Map<String, V2TIMConversation> map = sConversations.get(owner);
        if (map == null) {
            map = new LinkedHashMap<>();
            sConversations.put(owner, map);
        }
        V2TIMConversation conversation = map.get(conversationID);
        if (conversation == null) {
            conversation = new V2TIMConversation(conversationID);
            map.put(conversationID, conversation);
        }
        return conversation;
    }

    /** The signed-in user's conversation, or null when there is none. */
    static V2TIMConversation ownConversation(String conversationID) {
        Map<String, V2TIMConversation> map = sConversations.get(sLoginUser);
        return map == null ? null : map.get(conversationID);
    }

    static List<V2TIMConversation> ownConversations() {
        Map<String, V2TIMConversation> map = sConversations.get(sLoginUser);
        return map == null ? new ArrayList<>() : new ArrayList<>(map.values());
    }

    /** Stores a message in the conversations of everyone it reaches; it is unread for all but the sender. */
    static void store(V2TIMMessage message) {
        stamp(message);
        List<String> owners = new ArrayList<>();
        if (message.groupID != null) {
            owners.addAll(sGroups.get(message.groupID).members.keySet());
        } else {
            owners.add(message.sender);
            if (!message.receiver.equals(message.sender)) {
                owners.add(message.receiver);
            }
        }
        for (String owner : owners) {
            String other = owner.equals(message.sender) ? message.receiver : message.sender;
            V2TIMConversation conversation = conversation(owner, message.groupID != null ? "group_" + message.groupID : "c2c_" + other);
            conversation.messages.add(message);
            if (!owner.equals(message.sender)) {
                conversation.unreadCount++;
            }
        }
        conversationsChanged();
    }

    static void stamp(V2TIMMessage message) {
        message.seq = ++sSeq;
        message.timestamp = System.currentTimeMillis() / 1000;
    }

    /** Tells every listener, on the main thread, the signed-in user's conversations as they are then. */
    static void conversationsChanged() {
        post(() -> {
            List<V2TIMConversation> list = ownConversations();
            for (V2TIMConversationListener listener : new ArrayList<>(sConversationListeners)) {
                listener.onConversationChanged(list);
            }
        });
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static boolean loggedOut(V2TIMCallback callback) {
        if (sLoginUser != null) {
            return false;
        }
        fail(callback, ERR_SDK_NOT_LOGGED_IN, "not logged in");
        return true;
    }

    static boolean loggedOut(V2TIMValueCallback<?> callback) {
        if (sLoginUser != null) {
            return false;
        }
        fail(callback, ERR_SDK_NOT_LOGGED_IN, "not logged in");
        return true;
    }

    static void succeed(V2TIMCallback callback) {
        if (callback != null) {
            post(callback::onSuccess);
        }
    }

    static <T> void succeed(V2TIMValueCallback<T> callback, T value) {
        if (callback != null) {
            post(() -> callback.onSuccess(value));
        }
    }

    static void fail(V2TIMCallback callback, int code, String desc) {
        if (callback != null) {
            post(() -> callback.onError(code, desc));
        }
    }

    static void fail(V2TIMValueCallback<?> callback, int code, String desc) {
        if (callback != null) {
            post(() -> callback.onError(code, desc));
        }
    }
}
