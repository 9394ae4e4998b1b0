package com.tencent.qcloud.tim.tuikit.live.component.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Stand-in for the live-room kit's ChatLayout: the live chat, one "sender: content" line per message, newest at the bottom. */
public class ChatLayout extends LinearLayout {

    public ChatLayout(Context context) {
        this(context, null);
    }

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.BOTTOM);
    }

    public void addMessageToList(ChatEntity entity) {
        TextView line = new TextView(getContext());
        line.setText(entity.getSenderName() + ": " + entity.getContent());
        addView(line);
    }
}
