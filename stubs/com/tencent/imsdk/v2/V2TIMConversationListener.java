package com.tencent.imsdk.v2;

import java.util.List;

/**
 * Stand-in for Tencent IM SDK's V2TIMConversationListener: told, on the main thread, whenever the
 * signed-in user's conversations change; the list holds all of them.
 */
public abstract class V2TIMConversationListener {
    public void onConversationChanged(List<V2TIMConversation> conversationList) {
    }
}
