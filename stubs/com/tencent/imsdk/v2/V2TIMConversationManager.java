package com.tencent.imsdk.v2;

import java.util.List;
import java.util.Map;

/** Stand-in for Tencent IM SDK's V2TIMConversationManager: the signed-in user's conversation list. */
public class V2TIMConversationManager {
    static final V2TIMConversationManager sInstance = new V2TIMConversationManager();

    public void addConversationListener(V2TIMConversationListener listener) {
        if (!V2TIMManager.sConversationListeners.contains(listener)) {
            V2TIMManager.sConversationListeners.add(listener);
        }
    }

    public void removeConversationListener(V2TIMConversationListener listener) {
        V2TIMManager.sConversationListeners.remove(listener);
    }

    public void getConversationList(V2TIMValueCallback<List<V2TIMConversation>> callback) {
        if (!V2TIMManager.loggedOut(callback)) {
            V2TIMManager.succeed(callback, V2TIMManager.ownConversations());
        }
    }

    /** Deletes a conversation of the signed-in user with its messages; the other side keeps its own. */
    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        if (V2TIMManager.loggedOut(callback)) {
            return;
        }
        Map<String, V2TIMConversation> map = V2TIMManager.sConversations.get(V2TIMManager.sLoginUser);
        if (map != null) {
            map.remove(conversationID);
        }
        V2TIMManager.succeed(callback);
        V2TIMManager.conversationsChanged();
    }
}
