package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.conversation.holder.ConversationCommonHolder;

/** Stand-in for TUIKit's ConversationListLayout: the conversation list, with its row styling and the app copy's click listeners. */
public class ConversationListLayout extends RecyclerView {
    private final ConversationListAdapter mAdapter = new ConversationListAdapter();

    public ConversationListLayout(Context context) {
        this(context, null);
    }

    public ConversationListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(mAdapter);
    }

    @Override
    public ConversationListAdapter getAdapter() {
        return mAdapter;
    }

    /** Text size (sp) of the title. */
    public void setItemTopTextSize(int size) {
        mAdapter.setItemTopTextSize(size);
    }

    /** Text size (sp) of the last message. */
    public void setItemBottomTextSize(int size) {
        mAdapter.setItemBottomTextSize(size);
    }

    /** Text size (sp) of the time. */
    public void setItemDateTextSize(int size) {
        mAdapter.setItemDateTextSize(size);
    }

    /** Avatar corner radius in pixels. */
    public void setItemAvatarRadius(int radius) {
        mAdapter.setItemAvatarRadius(radius);
    }

    /** true hides the unread count. */
    public void disableItemUnreadDot(boolean flag) {
        mAdapter.disableItemUnreadDot(flag);
    }

    /** Told when a row's delete button is tapped. */
    public void setDeleteListener(ConversationCommonHolder.ConversationClickListener listener) {
        mAdapter.setDeleteListener(listener);
    }

    /** Told when a row is tapped. */
    public void setCustomOnItemCLickListener(ConversationCommonHolder.ConversationItemCLickListener listener) {
        mAdapter.setOnItemClickListener(listener);
    }
}
