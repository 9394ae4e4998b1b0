/*
 * Shows messages in a RecyclerView stacked from the end, through an adapter over mData, which
 * setDataSource replaces as a whole. Each bind rebuilds the row's views from scratch. Group-create
 * tips are centred; every other message becomes an avatar and a bubble column, placed by isSelf.
 * The bubble is filled either by the custom draw listener or by a text view of getExtra. Each
 * bubble, colour, avatar and draw-listener setter redraws all rows.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for TUIKit's MessageLayout: the chat's message list, oldest at the top. Mine are on the
 * right, the others' on the left with their avatars; a group chat also names the sender; tips sit
 * in the middle. Custom messages are drawn by the app's IOnCustomMessageDrawListener.
 */
public class MessageLayout extends RecyclerView {
    private final List<MessageInfo> mData = new ArrayList<>();
    private final MessageAdapter mAdapter = new MessageAdapter();
    private Drawable mRightBubble;
    private Drawable mLeftBubble;
    private int mRightFontColor = Color.BLACK;
    private int mLeftFontColor = Color.BLACK;
    private int mAvatarRadius;
    private int[] mAvatarSize = {40, 40};
    private IOnCustomMessageDrawListener mOnCustomMessageDrawListener;
    private OnItemClickListener mOnItemClickListener;

    public MessageLayout(Context context) {
        this(context, null);
    }

    public MessageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setStackFromEnd(true);
        setLayoutManager(manager);
        setAdapter(mAdapter);
    }

    public void setRightBubble(Drawable bubble) {
        mRightBubble = bubble;
        mAdapter.notifyDataSetChanged();
    }

    public void setLeftBubble(Drawable bubble) {
        mLeftBubble = bubble;
        mAdapter.notifyDataSetChanged();
    }

    public void setRightChatContentFontColor(int color) {
        mRightFontColor = color;
        mAdapter.notifyDataSetChanged();
    }

    public void setLeftChatContentFontColor(int color) {
        mLeftFontColor = color;
        mAdapter.notifyDataSetChanged();
    }

    /** Avatar corner radius in dp. */
    public void setAvatarRadius(int radius) {
        mAvatarRadius = radius;
        mAdapter.notifyDataSetChanged();
    }

    /** Avatar width and height in dp. */
    public void setAvatarSize(int[] size) {
        mAvatarSize = size;
        mAdapter.notifyDataSetChanged();
    }

    public void setOnCustomMessageDrawListener(IOnCustomMessageDrawListener listener) {
        mOnCustomMessageDrawListener = listener;
        mAdapter.notifyDataSetChanged();
    }

    /** Without a listener a long press opens the pop menu. */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /** The message's menu: "复制" (text messages) and "删除" (from my copy of the conversation). */
    public void showItemPopMenu(int index, final MessageInfo messageInfo, View view) {
        PopupMenu menu = new PopupMenu(getContext(), view);
        if (messageInfo.getMsgType() == MessageInfo.MSG_TYPE_TEXT) {
            menu.getMenu().add(0, 1, 0, "复制");
        }
        menu.getMenu().add(0, 2, 1, "删除");
        menu.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == 1) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("message", messageInfo.getExtra()));
            } else {
                // Delete only asks the SDK, with no callback, and leaves mData untouched, so the
                // row stays until setDataSource is called again; TUIKit's own menu also takes the
                // message out of the list.
                V2TIMManager.getMessageManager().deleteMessages(Collections.singletonList(messageInfo.getTimMessage()), null);
            }
            return true;
        });
        menu.show();
    }

    /** Replaces the shown messages and scrolls to the newest. */
    public void setDataSource(List<MessageInfo> messages) {
        mData.clear();
        mData.addAll(messages);
        mAdapter.notifyDataSetChanged();
        if (!mData.isEmpty()) {
            scrollToPosition(mData.size() - 1);
        }
    }

    /**
     * The position given is the row's index plus one, as in the kit, whose list had a header row
     * first; showItemPopMenu is called with position - 1.
     */
    public interface OnItemClickListener {
        void onMessageLongClick(View view, int position, MessageInfo messageInfo);

        void onUserIconClick(View view, int position, MessageInfo messageInfo);
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class MessageAdapter extends RecyclerView.Adapter<MessageHolder> {
        @Override
        public int getItemCount() {
            return mData.size();
        }

        @NonNull
        @Override
        public MessageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MessageHolder(parent.getContext());
        }

        @Override
        public void onBindViewHolder(@NonNull MessageHolder holder, int position) {
            holder.bind(mData.get(position), position);
        }
    }

    private class MessageHolder extends RecyclerView.ViewHolder implements ICustomMessageViewGroup {
        private FrameLayout mContent;

        MessageHolder(Context context) {
            super(new FrameLayout(context));
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int pad = dp(8);
            itemView.setPadding(pad, pad, pad, pad);
        }

        void bind(final MessageInfo info, final int position) {
            Context context = itemView.getContext();
            FrameLayout item = (FrameLayout) itemView;
            item.removeAllViews();
            // Only the group-create type is drawn as a centred tip here; every other type gets the
            // avatar-and-bubble row, whereas TUIKit also centres its other group tips.
            if (info.getMsgType() == MessageInfo.MSG_TYPE_GROUP_CREATE) {
                TextView tip = new TextView(context);
                tip.setText(info.getExtra());
                tip.setTextColor(Color.GRAY);
                tip.setGravity(Gravity.CENTER);
                item.addView(tip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return;
            }
            LinearLayout row = new LinearLayout(context);
            row.setGravity(info.isSelf() ? Gravity.END : Gravity.START);
            ImageView avatar = new ImageView(context);
            avatar.setBackgroundColor(Color.parseColor("#DDDDDD"));
            String face = info.getTimMessage().getFaceUrl();
            if (!TextUtils.isEmpty(face)) {
                RequestOptions options = mAvatarRadius > 0 ? RequestOptions.bitmapTransform(new RoundedCorners(dp(mAvatarRadius))) : new RequestOptions();
                Glide.with(context.getApplicationContext()).load(face).apply(options).into(avatar);
            }
            avatar.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onUserIconClick(v, position + 1, info);
                }
            });
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);
            column.setGravity(info.isSelf() ? Gravity.END : Gravity.START);
            column.setPadding(dp(8), 0, dp(8), 0);
            if (info.isGroup() && !info.isSelf()) {
                TextView name = new TextView(context);
                String nick = info.getTimMessage().getNickName();
                name.setText(TextUtils.isEmpty(nick) ? info.getFromUser() : nick);
                name.setTextColor(Color.GRAY);
                column.addView(name);
            }
            mContent = new FrameLayout(context);
            Drawable bubble = info.isSelf() ? mRightBubble : mLeftBubble;
            if (bubble != null) {
                mContent.setBackground(bubble.getConstantState() != null ? bubble.getConstantState().newDrawable() : bubble);
            } else {
                mContent.setBackgroundColor(info.isSelf() ? Color.parseColor("#C5E1FF") : Color.WHITE);
            }
            mContent.setPadding(dp(10), dp(8), dp(10), dp(8));
            mContent.setOnLongClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onMessageLongClick(v, position + 1, info);
                } else {
                    showItemPopMenu(position, info, v);
                }
                return true;
            });
            column.addView(mContent);
            LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(dp(mAvatarSize[0]), dp(mAvatarSize[1]));
            if (info.isSelf()) {
                row.addView(column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                row.addView(avatar, avatarParams);
            } else {
                row.addView(avatar, avatarParams);
                row.addView(column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            item.addView(row, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Any non-custom message, or a custom one with no listener set, shows getExtra as text
            // here, where TUIKit draws images, videos and files with their own views.
            if (info.getMsgType() == MessageInfo.MSG_TYPE_CUSTOM && mOnCustomMessageDrawListener != null) {
                mOnCustomMessageDrawListener.onDraw(this, info);
            } else {
                TextView text = new TextView(context);
                text.setText(info.getExtra());
                text.setTextColor(info.isSelf() ? mRightFontColor : mLeftFontColor);
                mContent.addView(text);
            }
        }

        @Override
        public void addMessageItemView(View view) {
            FrameLayout item = (FrameLayout) itemView;
            item.removeAllViews();
            item.addView(view);
        }

        @Override
        public void addMessageContentView(View view) {
            mContent.addView(view);
        }
    }
}
