package com.tencent.qcloud.tim.uikit.modules.conversation.interfaces;

/** Stand-in for TUIKit's IConversationAdapter: a conversation list adapter fed by a provider. */
public interface IConversationAdapter {
    void setDataProvider(IConversationProvider provider);

    /** Called by the provider when its rows changed. */
    void notifyDataSourceChanged();
}
