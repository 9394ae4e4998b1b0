package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationIconView;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.holder.ConversationCommonHolder;
import com.tencent.qcloud.tim.uikit.modules.conversation.interfaces.IConversationAdapter;
import com.tencent.qcloud.tim.uikit.modules.conversation.interfaces.IConversationProvider;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for TUIKit's ConversationListAdapter: rows of avatar, title, last message, time, unread
 * count and a delete button; pinned rows are grey.
 */
public class ConversationListAdapter extends RecyclerView.Adapter<ConversationCommonHolder> implements IConversationAdapter {
    private List<ConversationInfo> mDataSource = new ArrayList<>();
    private ConversationCommonHolder.ConversationItemCLickListener mOnItemClickListener;
    private ConversationCommonHolder.ConversationClickListener mDeleteListener;
    private int mTopTextSize = 15;
    private int mBottomTextSize = 13;
    private int mDateTextSize = 12;
    private int mAvatarRadius;
    private boolean mHideUnreadDot;

    @Override
    public void setDataProvider(IConversationProvider provider) {
        mDataSource = provider.getDataSource();
        provider.attachAdapter(this);
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSourceChanged() {
        notifyDataSetChanged();
    }

    void setOnItemClickListener(ConversationCommonHolder.ConversationItemCLickListener listener) {
        mOnItemClickListener = listener;
    }

    void setDeleteListener(ConversationCommonHolder.ConversationClickListener listener) {
        mDeleteListener = listener;
    }

    void setItemTopTextSize(int size) {
        mTopTextSize = size;
        notifyDataSetChanged();
    }

    void setItemBottomTextSize(int size) {
        mBottomTextSize = size;
        notifyDataSetChanged();
    }

    void setItemDateTextSize(int size) {
        mDateTextSize = size;
        notifyDataSetChanged();
    }

    void setItemAvatarRadius(int radius) {
        mAvatarRadius = radius;
        notifyDataSetChanged();
    }

    void disableItemUnreadDot(boolean flag) {
        mHideUnreadDot = flag;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataSource.size();
    }

    @NonNull
    @Override
    public ConversationCommonHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RowHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull ConversationCommonHolder holder, int position) {
        holder.layoutViews(mDataSource.get(position), position);
    }

    private class RowHolder extends ConversationCommonHolder {
        final ConversationIconView icon;
        final TextView title;
        final TextView lastMessage;
        final TextView time;
        final TextView unread;
        final TextView delete;

        RowHolder(ViewGroup parent) {
            super(new LinearLayout(parent.getContext()));
            LinearLayout row = (LinearLayout) itemView;
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setGravity(Gravity.CENTER_VERTICAL);
            int pad = dp(12);
            row.setPadding(pad, pad, pad, pad);
            icon = new ConversationIconView(parent.getContext());
            row.addView(icon, new LinearLayout.LayoutParams(dp(48), dp(48)));
            LinearLayout middle = new LinearLayout(parent.getContext());
            middle.setOrientation(LinearLayout.VERTICAL);
            middle.setPadding(pad, 0, pad, 0);
            title = text(middle, Color.BLACK);
            lastMessage = text(middle, Color.GRAY);
            row.addView(middle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            LinearLayout right = new LinearLayout(parent.getContext());
            right.setOrientation(LinearLayout.VERTICAL);
            right.setGravity(Gravity.END);
            time = text(right, Color.GRAY);
            unread = text(right, Color.WHITE);
            GradientDrawable badge = new GradientDrawable();
            badge.setColor(Color.RED);
            badge.setCornerRadius(dp(9));
            unread.setBackground(badge);
            unread.setGravity(Gravity.CENTER);
            unread.setMinWidth(dp(18));
            row.addView(right);
            delete = new TextView(parent.getContext());
            delete.setText("删除");
            delete.setTextColor(Color.RED);
            delete.setPadding(pad, 0, 0, 0);
            row.addView(delete);
        }

        @Override
        public void layoutViews(final ConversationInfo conversation, final int position) {
            itemView.setBackgroundColor(conversation.isTop() ? Color.parseColor("#F2F2F2") : Color.WHITE);
            icon.setRadius(mAvatarRadius);
            icon.setIconUrls(conversation.getIconUrlList());
            title.setText(conversation.getTitle());
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTopTextSize);
            lastMessage.setText(conversation.getLastMessage() == null ? "" : conversation.getLastMessage().getExtra());
            lastMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, mBottomTextSize);
            time.setText(conversation.getLastMessageTime() == 0 ? "" : formatTime(conversation.getLastMessageTime()));
            time.setTextSize(TypedValue.COMPLEX_UNIT_SP, mDateTextSize);
            int count = conversation.getUnRead();
            unread.setVisibility(mHideUnreadDot || count <= 0 ? View.GONE : View.VISIBLE);
            unread.setText(count > 99 ? "99+" : String.valueOf(count));
            itemView.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onConversationItemClick(v, getAdapterPosition(), conversation);
                }
            });
            delete.setOnClickListener(v -> {
                if (mDeleteListener != null) {
                    mDeleteListener.onConversationClick(v, getAdapterPosition(), conversation);
                }
            });
        }

        private TextView text(LinearLayout parent, int color) {
            TextView view = new TextView(parent.getContext());
            view.setTextColor(color);
            view.setSingleLine(true);
            parent.addView(view);
            return view;
        }

        private int dp(int dp) {
            return (int) (dp * itemView.getResources().getDisplayMetrics().density + 0.5f);
        }
    }

    /** Today: "HH:mm"; earlier: "MM-dd". */
    private static String formatTime(long seconds) {
        Date date = new Date(seconds * 1000);
        String day = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(date);
        boolean today = day.equals(new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()));
        return new SimpleDateFormat(today ? "HH:mm" : "MM-dd", Locale.CHINA).format(date);
    }
}
