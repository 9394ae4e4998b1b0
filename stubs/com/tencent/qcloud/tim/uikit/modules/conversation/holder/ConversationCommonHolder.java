package com.tencent.qcloud.tim.uikit.modules.conversation.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

/** Stand-in for TUIKit's ConversationCommonHolder: a conversation row, with the app copy's click interfaces. */
public abstract class ConversationCommonHolder extends RecyclerView.ViewHolder {

    /** A row's delete button was tapped. */
    public interface ConversationClickListener {
        void onConversationClick(View view, int position, ConversationInfo conversationInfo);
    }

    /** A row was tapped. */
    public interface ConversationItemCLickListener {
        void onConversationItemClick(View view, int position, ConversationInfo conversationInfo);
    }

    public ConversationCommonHolder(@NonNull View itemView) {
        super(itemView);
    }

    public abstract void layoutViews(ConversationInfo conversation, int position);
}
