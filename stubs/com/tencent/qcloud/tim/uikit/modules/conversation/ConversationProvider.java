package com.tencent.qcloud.tim.uikit.modules.conversation;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.interfaces.IConversationAdapter;
import com.tencent.qcloud.tim.uikit.modules.conversation.interfaces.IConversationProvider;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for TUIKit's ConversationProvider: the signed-in user's conversation rows, kept by ConversationManagerKit. */
public class ConversationProvider implements IConversationProvider {
    private final List<ConversationInfo> mDataSource = new ArrayList<>();
    private final List<IConversationAdapter> mAdapters = new ArrayList<>();

    @Override
    public List<ConversationInfo> getDataSource() {
        return mDataSource;
    }

    @Override
    public void attachAdapter(IConversationAdapter adapter) {
        if (!mAdapters.contains(adapter)) {
            mAdapters.add(adapter);
        }
    }

    void setDataSource(List<ConversationInfo> list) {
        mDataSource.clear();
        mDataSource.addAll(list);
        for (IConversationAdapter adapter : mAdapters) {
            adapter.notifyDataSourceChanged();
        }
    }
}
