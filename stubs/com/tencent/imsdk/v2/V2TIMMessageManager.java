/*
 * Unlike the IM SDK, whose sendMessage also takes a priority, an online-only flag and offline-push
 * info and returns the message ID, this sendMessage takes none of them and returns nothing. The
 * history calls here likewise take no count or last message to page from, and hand back the whole
 * conversation.
 */
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Tencent IM SDK's V2TIMMessageManager: builds, sends, stores, reads and deletes messages. */
public class V2TIMMessageManager {
    static final V2TIMMessageManager sInstance = new V2TIMMessageManager();

    public V2TIMMessage createTextMessage(String text) {
        V2TIMMessage message = new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_TEXT);
        message.textElem = new V2TIMTextElem(text);
        return message;
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        V2TIMMessage message = new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM);
        message.customElem = new V2TIMCustomElem(data);
        return message;
    }

    public V2TIMMessage createFileMessage(String filePath, String fileName) {
        V2TIMMessage message = new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_FILE);
        message.fileElem = new V2TIMFileElem(filePath, fileName);
        return message;
    }

    /** Sends to a user (receiver) or to a group the signed-in user belongs to (groupID). */
    public void sendMessage(V2TIMMessage message, String receiver, String groupID, V2TIMValueCallback<V2TIMMessage> callback) {
        if (V2TIMManager.loggedOut(callback)) {
            return;
        }
        String self = V2TIMManager.sLoginUser;
        V2TIMManager.Group group = groupID == null ? null : V2TIMManager.sGroups.get(groupID);
        int code = 0;
        if (groupID != null && group == null) {
            code = V2TIMManager.ERR_GROUP_NOT_FOUND;
        } else if (group != null && !group.members.containsKey(self)) {
            code = V2TIMManager.ERR_NO_PERMISSION;
        } else if (groupID == null && (receiver == null || receiver.isEmpty())) {
            code = V2TIMManager.ERR_INVALID_PARAMETERS;
        }
        if (code != 0) {
            V2TIMManager.fail(callback, code, "send failed");
            return;
        }
        if (groupID == null) {
            V2TIMManager.user(receiver);
        }
        message.sender = self;
        message.receiver = groupID == null ? receiver : null;
        message.groupID = groupID;
        V2TIMManager.store(message);
        V2TIMManager.succeed(callback, message);
    }

    /** Puts a message into the signed-in user's conversation with userID only; nobody else gets it. */
    public void insertC2CMessageToLocalStorage(V2TIMMessage message, String userID, String sender, V2TIMValueCallback<V2TIMMessage> callback) {
        if (V2TIMManager.loggedOut(callback)) {
            return;
        }
        message.sender = sender;
        message.receiver = sender.equals(V2TIMManager.sLoginUser) ? userID : V2TIMManager.sLoginUser;
        insertLocal(message, "c2c_" + userID, callback);
    }

    /** Puts a message into the signed-in user's conversation of a group only; nobody else gets it. */
    public void insertGroupMessageToLocalStorage(V2TIMMessage message, String groupID, String sender, V2TIMValueCallback<V2TIMMessage> callback) {
        if (V2TIMManager.loggedOut(callback)) {
            return;
        }
        message.sender = sender;
        message.groupID = groupID;
        insertLocal(message, "group_" + groupID, callback);
    }

    private void insertLocal(V2TIMMessage message, String conversationID, V2TIMValueCallback<V2TIMMessage> callback) {
        V2TIMManager.stamp(message);
        V2TIMManager.conversation(V2TIMManager.sLoginUser, conversationID).messages.add(message);
        V2TIMManager.succeed(callback, message);
        V2TIMManager.conversationsChanged();
    }

    /** All messages of the signed-in user's conversation with userID, oldest first. */
    public void getC2CHistoryMessageList(String userID, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        history("c2c_" + userID, callback);
    }

    /** All messages of the signed-in user's conversation of a group, oldest first. */
    public void getGroupHistoryMessageList(String groupID, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        history("group_" + groupID, callback);
    }

    private void history(String conversationID, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        if (V2TIMManager.loggedOut(callback)) {
            return;
        }
        V2TIMConversation conversation = V2TIMManager.ownConversation(conversationID);
        V2TIMManager.succeed(callback, conversation == null ? new ArrayList<>() : new ArrayList<>(conversation.messages));
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        markAsRead("c2c_" + userID, callback);
    }

    public void markGroupMessageAsRead(String groupID, V2TIMCallback callback) {
        markAsRead("group_" + groupID, callback);
    }

    private void markAsRead(String conversationID, V2TIMCallback callback) {
        if (V2TIMManager.loggedOut(callback)) {
            return;
        }
        V2TIMConversation conversation = V2TIMManager.ownConversation(conversationID);
        V2TIMManager.succeed(callback);
        if (conversation != null && conversation.unreadCount > 0) {
            conversation.unreadCount = 0;
            V2TIMManager.conversationsChanged();
        }
    }

    /** Deletes messages from the signed-in user's conversations only. */
    public void deleteMessages(List<V2TIMMessage> messages, V2TIMCallback callback) {
        if (V2TIMManager.loggedOut(callback)) {
            return;
        }
        for (V2TIMConversation conversation : V2TIMManager.ownConversations()) {
            conversation.messages.removeAll(messages);
        }
        V2TIMManager.succeed(callback);
        V2TIMManager.conversationsChanged();
    }
}
