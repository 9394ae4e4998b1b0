package com.tencent.qcloud.tim.uikit.modules.conversation.interfaces;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.List;

/** Stand-in for TUIKit's IConversationProvider: the conversation rows behind a list. */
public interface IConversationProvider {
    List<ConversationInfo> getDataSource();

    /** The adapter is told whenever the rows change. */
    void attachAdapter(IConversationAdapter adapter);
}
