package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;

/** Stand-in for TUIKit's ICustomMessageViewGroup: a message row the app puts its own views into. */
public interface ICustomMessageViewGroup {
    /** Replaces the whole row (avatar and bubble) with the view. */
    void addMessageItemView(View view);

    /** Puts the view into the bubble. */
    void addMessageContentView(View view);
}
