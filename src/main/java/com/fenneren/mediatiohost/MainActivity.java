/*
 * Shows the chat conversation list inside the kit's ConversationLayout, plus three fixed header
 * rows that open notice pages in a web view and a button that clears the list. initViewsAndEvents
 * binds the views, tunes the list's text sizes, avatar radius and unread dots, and sends item taps
 * to startChatActivity, which builds a ChatInfo and picks the group or one-to-one chat screen. The
 * activity registers itself with the ConversationManagerKit singleton as a conversation watcher,
 * so updateConverSationCount shows or hides the empty-state image as the unread total changes.
 * onDestroy undoes that registration.
 */
package com.fenneren.mediatiohost;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenneren.mediatiohost.base.BaseActivity;
import com.fenneren.mediatiohost.event.EventCenter;
import com.fenneren.mediatiohost.ui.HomepagerWebviewActivity;
import com.fenneren.mediatiohost.ui.homepager.im.ImGroupActivity;
import com.fenneren.mediatiohost.ui.homepager.im.ImSocketForNetActivity;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.holder.ConversationCommonHolder;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * Acts as click handler for its own header views and as the watcher that receives unread-count
 * updates from ConversationManagerKit.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, ConversationManagerKit.ConversactionWatcher {

    ImageView im_message_back_img;
    ConversationLayout conversationLayout;
    ImageView fragment_message_img_none;
    TextView main_clear_unread;
    AutoRelativeLayout conversation_top_1;
    AutoRelativeLayout conversation_top_2;
    AutoRelativeLayout conversation_top_3;

    /**
     * Returning false from these base-class switches opts out of bus registration, sticky events,
     * full-screen mode and KitKat translucency; onReceivedEvent and getExtras are left empty to
     * match.
     */
    @Override
    protected boolean isregiestRxBus() {
        return false;
    }

    @Override
    protected boolean isreceivedStickyEvent() {
        return false;
    }

    @Override
    protected void onReceivedEvent(EventCenter eventCenter) {
    }

    @Override
    protected boolean isNeedFullScreen() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected void getExtras(Bundle extras) {
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViewsAndEvents() {

        // All views are looked up before any listener is attached below, because
        // setOnClickListener on a view that was not found would fail.
        conversationLayout =  findViewById(R.id.conversation_layout);
        im_message_back_img = findViewById(R.id.im_message_back_img);
        fragment_message_img_none = findViewById(R.id.fragment_message_img_none);
        main_clear_unread = findViewById(R.id.main_clear_unread);
        conversation_top_1 = findViewById(R.id.conversation_top_1);
        conversation_top_2 = findViewById(R.id.conversation_top_2);
        conversation_top_3 = findViewById(R.id.conversation_top_3);

        im_message_back_img.setOnClickListener(this);
        conversation_top_1.setOnClickListener(this);
        conversation_top_2.setOnClickListener(this);
        conversation_top_3.setOnClickListener(this);


        // The kit's layout is initialised before its title bar and list are fetched and
        // customised, so the settings below are applied on top of the kit defaults.
        conversationLayout.initDefault();


        // The kit's own title bar is hidden, so going back goes through im_message_back_img
        // instead.
        TitleBarLayout titleBar = conversationLayout.findViewById(R.id.conversation_title);
        titleBar.setVisibility(View.GONE);
        //获取会话列表UI实例
        ConversationListLayout listLayout = conversationLayout.getConversationList();


        //会话列表字体大小设置
        listLayout.setItemTopTextSize(13);
        listLayout.setItemBottomTextSize(13);
        listLayout.setItemDateTextSize(12);
        //设置头像半径
        listLayout.setItemAvatarRadius(50);

        //是否隐藏未读红点
        listLayout.disableItemUnreadDot(false);

        //删除会话点击事件
        listLayout.setDeleteListener(new ConversationCommonHolder.ConversationClickListener() {
            @Override
            public void onConversationClick(View view, int position, ConversationInfo conversationInfo) {
                // The delete callback hands both the row position and its ConversationInfo back to
                // the layout, which does the removal.
                conversationLayout.deleteConversation(position, conversationInfo);
            }
        });

        //自定义会话点击事件
        listLayout.setCustomOnItemCLickListener(new ConversationCommonHolder.ConversationItemCLickListener() {
            @Override
            public void onConversationItemClick(View view, int position, ConversationInfo conversationInfo) {
                // This listener replaces the kit's default item handling, so every tap on a row
                // goes through startChatActivity.
                startChatActivity(conversationInfo);
            }
        });
        // Clears the whole conversation list held by the kit singleton, not just this screen's
        // view of it.
        main_clear_unread.setOnClickListener(view -> ConversationManagerKit.getInstance().clearAllConversationList());
        // Registration is paired with removeConversationWatcher in onDestroy.
        ConversationManagerKit.getInstance().addConversationWatcher(this);
    }

    /**
     * Builds the chat target from a conversation row. For example, a group row gets type
     * V2TIM_GROUP and opens ImGroupActivity, and any other row gets V2TIM_C2C and opens
     * ImSocketForNetActivity. The id and title carry over as chat id and chat name.
     */
    private void startChatActivity(ConversationInfo conversationInfo) {
        ChatInfo chatInfo = new ChatInfo();
        // 2: 群聊, 1: 单聊
        chatInfo.setType(conversationInfo.isGroup() ? V2TIMConversation.V2TIM_GROUP : V2TIMConversation.V2TIM_C2C);
        chatInfo.setId(conversationInfo.getId());
        chatInfo.setChatName(conversationInfo.getTitle());

        Intent intent;
        if (conversationInfo.isGroup()) {
            intent = new Intent(MainActivity.this, ImGroupActivity.class);
        } else {
            intent = new Intent(MainActivity.this, ImSocketForNetActivity.class);
        }
        // The target screens must read the ChatInfo back under this same "chatInfo" key.
        intent.putExtra("chatInfo", chatInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // A fresh Bundle is built on each click. Each header case stores a url into the bundled
        // web assets that routes to the notice list, with only the announcementType and title
        // query values changing.
        Bundle bundle = new Bundle();
        switch (v.getId()){
            case R.id.im_message_back_img:
                finish();
                break;
            case R.id.conversation_top_1:
                // announcementType MediationNotice selects the mediation-progress notices; the
                // other two rows use PlatformAnnouncement and AuditResults.
                bundle.putString("url", "file:///android_asset/dist/index.html#/noticeMessage/noticeMessageList?announcementType=MediationNotice&source=app&title=调解进度");
                GotoActivityWithBundle(HomepagerWebviewActivity.class,bundle);

                break;
            case R.id.conversation_top_2:
                bundle.putString("url", "file:///android_asset/dist/index.html#/noticeMessage/noticeMessageList?announcementType=PlatformAnnouncement&source=app&title=通知消息");
                GotoActivityWithBundle(HomepagerWebviewActivity.class,bundle);
                break;
            case R.id.conversation_top_3:
                bundle.putString("url", "file:///android_asset/dist/index.html#/noticeMessage/noticeMessageList?announcementType=AuditResults&source=app&title=审核结果");
                GotoActivityWithBundle(HomepagerWebviewActivity.class,bundle);

                break;
        }
    }

    @Override
    public void updateConverSationCount(int unreadCount) {
        Log.e("gjj", "count===" + unreadCount);
        // An unread total of 0 (or anything below it) shows the empty-state image, and 3 hides it.
        if (unreadCount <= 0) {
            fragment_message_img_none.setVisibility(View.VISIBLE);
        } else {
            fragment_message_img_none.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 单例不再持有已关闭的页面
        ConversationManagerKit.getInstance().removeConversationWatcher(this);
    }
}
