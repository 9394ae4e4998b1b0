package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for TUIKit's ConversationManagerKit (with the app copy's watcher, deleter and clear-all):
 * keeps the signed-in user's conversation rows (pinned first, then the latest), the unread total
 * and the pins, following every change the IM SDK reports, and tells the watchers each time.
 */
public class ConversationManagerKit {
    private static final String TAG = ConversationManagerKit.class.getSimpleName();
    private static final ConversationManagerKit instance = new ConversationManagerKit();

    private final ConversationProvider mProvider = new ConversationProvider();
    private final Set<MessageUnreadWatcher> mUnreadWatchers = new LinkedHashSet<>();
    private final Set<ConversactionWatcher> mConversationWatchers = new LinkedHashSet<>();
    /** Pinned conversations, as signed-in user id + "/" + partner or group id. */
    private final Set<String> mTops = new HashSet<>();
    private List<V2TIMConversation> mConversations = new ArrayList<>();
    private ConversationDeleter mConversationDeleter;
    private int mUnreadTotal;

    private ConversationManagerKit() {
        V2TIMManager.getConversationManager().addConversationListener(new V2TIMConversationListener() {
            @Override
            public void onConversationChanged(List<V2TIMConversation> conversationList) {
                update(conversationList);
            }
        });
        V2TIMManager.getConversationManager().getConversationList(new V2TIMValueCallback<List<V2TIMConversation>>() {
            @Override
            public void onSuccess(List<V2TIMConversation> conversationList) {
                update(conversationList);
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    public static ConversationManagerKit getInstance() {
        return instance;
    }

    /** Answers the kit's ConversationProvider, filled with the signed-in user's conversations. */
    public void loadConversation(final IUIKitCallBack callBack) {
        V2TIMManager.getConversationManager().getConversationList(new V2TIMValueCallback<List<V2TIMConversation>>() {
            @Override
            public void onSuccess(List<V2TIMConversation> conversationList) {
                update(conversationList);
                callBack.onSuccess(mProvider);
            }

            @Override
            public void onError(int code, String desc) {
                callBack.onError(TAG, code, desc);
            }
        });
    }

    /** The watcher is told the unread total now and after every change. */
    public void addUnreadWatcher(MessageUnreadWatcher watcher) {
        mUnreadWatchers.add(watcher);
        watcher.updateUnread(mUnreadTotal);
    }

    /** The watcher is told nothing more. */
    public void removeUnreadWatcher(MessageUnreadWatcher watcher) {
        mUnreadWatchers.remove(watcher);
    }

    /** The watcher is told the unread total now and after every change. */
    public void addConversationWatcher(ConversactionWatcher watcher) {
        mConversationWatchers.add(watcher);
        watcher.updateConverSationCount(mUnreadTotal);
    }

    /** The watcher is told nothing more. */
    public void removeConversationWatcher(ConversactionWatcher watcher) {
        mConversationWatchers.remove(watcher);
    }

    /** The result of deleteConversation(String, boolean) goes to the last deleter given. */
    public void addmConversationDeleter(ConversationDeleter deleter) {
        mConversationDeleter = deleter;
    }

    public int getUnreadTotal() {
        return mUnreadTotal;
    }

    public boolean isTopConversation(String id) {
        return mTops.contains(V2TIMManager.getInstance().getLoginUser() + "/" + id);
    }

    public void setConversationTop(String id, boolean isTop) {
        String key = V2TIMManager.getInstance().getLoginUser() + "/" + id;
        if (isTop) {
            mTops.add(key);
        } else {
            mTops.remove(key);
        }
        update(mConversations);
    }

    /** Deletes a row's conversation with its messages. */
    public void deleteConversation(int index, ConversationInfo conversation) {
        mTops.remove(V2TIMManager.getInstance().getLoginUser() + "/" + conversation.getId());
        V2TIMManager.getConversationManager().deleteConversation(conversation.getConversationId(), null);
    }

    /** Deletes the conversation with a user or a group, with its messages; the deleter is told the result. */
    public void deleteConversation(String id, boolean isGroup) {
        mTops.remove(V2TIMManager.getInstance().getLoginUser() + "/" + id);
        V2TIMManager.getConversationManager().deleteConversation((isGroup ? "group_" : "c2c_") + id, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (mConversationDeleter != null) {
                    mConversationDeleter.onConversationDeleted(true);
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (mConversationDeleter != null) {
                    mConversationDeleter.onConversationDeleted(false);
                }
            }
        });
    }

    /** Deletes every conversation of the signed-in user. */
    public void clearAllConversationList() {
        for (V2TIMConversation conversation : new ArrayList<>(mConversations)) {
            V2TIMManager.getConversationManager().deleteConversation(conversation.getConversationID(), null);
        }
    }

    private void update(List<V2TIMConversation> conversationList) {
        mConversations = new ArrayList<>(conversationList);
        Collections.sort(mConversations, (a, b) -> Long.compare(seq(b), seq(a)));
        List<ConversationInfo> infos = new ArrayList<>();
        int unread = 0;
        for (V2TIMConversation conversation : mConversations) {
            infos.add(convert(conversation));
            unread += conversation.getUnreadCount();
        }
        Collections.sort(infos, (a, b) -> Boolean.compare(b.isTop(), a.isTop()));
        mProvider.setDataSource(infos);
        mUnreadTotal = unread;
        for (MessageUnreadWatcher watcher : new ArrayList<>(mUnreadWatchers)) {
            watcher.updateUnread(unread);
        }
        for (ConversactionWatcher watcher : new ArrayList<>(mConversationWatchers)) {
            watcher.updateConverSationCount(unread);
        }
    }

    private static long seq(V2TIMConversation conversation) {
        return conversation.getLastMessage() == null ? 0 : conversation.getLastMessage().getSeq();
    }

    private ConversationInfo convert(V2TIMConversation conversation) {
        ConversationInfo info = new ConversationInfo();
        boolean group = conversation.getType() == V2TIMConversation.V2TIM_GROUP;
        info.setType(conversation.getType());
        info.setConversationId(conversation.getConversationID());
        info.setId(group ? conversation.getGroupID() : conversation.getUserID());
        info.setGroup(group);
        info.setTitle(conversation.getShowName());
        info.setUnRead(conversation.getUnreadCount());
        List<Object> icons = new ArrayList<>();
        if (!TextUtils.isEmpty(conversation.getFaceUrl())) {
            icons.add(conversation.getFaceUrl());
        }
        info.setIconUrlList(icons);
        if (conversation.getLastMessage() != null) {
            MessageInfo last = MessageInfoUtil.createMessageInfo(conversation.getLastMessage());
            info.setLastMessage(last);
            info.setLastMessageTime(last.getMsgTime());
        }
        info.setTop(isTopConversation(info.getId()));
        return info;
    }

    public interface MessageUnreadWatcher {
        void updateUnread(int count);
    }

    /** The app copy's watcher: told the unread total, which the app's "no conversations" image follows. */
    public interface ConversactionWatcher {
        void updateConverSationCount(int count);
    }

    /** The app copy's deleter: told whether deleteConversation(String, boolean) worked. */
    public interface ConversationDeleter {
        void onConversationDeleted(boolean isSuccess);
    }
}
