/*
 * Drives the message tab's conversation screen from the home page in a single test. MainActivity
 * is opened from the message tab, and each of its three notice entries must start the web home at
 * its own notice route. Messages are then fed through the IM double, and the test checks the
 * list's rows, what each tap starts, deletion, clear-all and the "none" placeholder. Activities go
 * through open(), so closeAll can tear them down; after that, the kit's updates no longer reach
 * the views.
 */
package com.fenneren.mediatiohost.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenneren.mediatiohost.MainActivity;
import com.fenneren.mediatiohost.R;
import com.fenneren.mediatiohost.ui.HomepagerWebviewActivity;
import com.fenneren.mediatiohost.ui.homepager.im.ImGroupActivity;
import com.fenneren.mediatiohost.ui.homepager.im.ImSocketForNetActivity;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;

import org.junit.Test;

/** The conversation list under the three notice entries (MainActivity), opened by the message tab's "消息". */
public class ConversationListTest extends ImHomeTestBase {

    @Test
    public void noticesOpenTheirRoutesAndTheListOpensDeletesAndClears() {
        HomepagerWebviewActivity home = home();
        // This click only asks to start MainActivity; next(home) reads the started intent so that
        // open() can launch it for real.
        home.findViewById(R.id.fragment_message_message_goto).performClick();
        MainActivity main = open(MainActivity.class, next(home));

        // entries and routes pair by index: the second tile must open the web home with
        // "announcementType=PlatformAnnouncement&source=app&title=通知消息" appended to the notice
        // list URL.
        int[] entries = {R.id.conversation_top_1, R.id.conversation_top_2, R.id.conversation_top_3};
        String[] routes = {"MediationNotice&source=app&title=调解进度", "PlatformAnnouncement&source=app&title=通知消息",
                "AuditResults&source=app&title=审核结果"};
        for (int i = 0; i < 3; i++) {
            main.findViewById(entries[i]).performClick();
            Intent notice = next(main);
            assertOpens(HomepagerWebviewActivity.class, notice);
            assertEquals("file:///android_asset/dist/index.html#/noticeMessage/noticeMessageList?announcementType=" + routes[i],
                    notice.getStringExtra("url"));
        }

        // No message has arrived yet, so the list is empty and the placeholder image must be
        // showing.
        View none = main.findViewById(R.id.fragment_message_img_none);
        assertEquals(View.VISIBLE, none.getVisibility());
        RecyclerView list = ((ConversationLayout) main.findViewById(R.id.conversation_layout)).getConversationList();
        // This makes three conversations: a one-to-one with the lawyer (no group id), a group made
        // with the lawyer in which another user speaks, and a one-to-one with a third user.
        V2TIMManager.deliverTextFromOther(LAWYER, null, "调解材料已收到");
        String group = group("物业纠纷调解群");
        V2TIMManager.deliverTextFromOther("13900000002", group, "明天上午调解");
        V2TIMManager.deliverTextFromOther("13900000003", null, "您好");
        // Delivery is asynchronous, so the test polls until the adapter holds all three; only then
        // has the placeholder been hidden.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(View.GONE, none.getVisibility());

        // The assertions expect newest first: position 0 is the third user, 1 the group, 2 the
        // lawyer. A group row starts ImGroupActivity and a one-to-one row starts
        // ImSocketForNetActivity, each with the conversation id in "chatInfo".
        row(list, 1).performClick();
        Intent chat = next(main);
        assertOpens(ImGroupActivity.class, chat);
        assertEquals(group, ((ChatInfo) chat.getSerializableExtra("chatInfo")).getId());
        row(list, 2).performClick();
        chat = next(main);
        assertOpens(ImSocketForNetActivity.class, chat);
        assertEquals(LAWYER, ((ChatInfo) chat.getSerializableExtra("chatInfo")).getId());

        // Deleting row 0 leaves two rows, and the group, formerly at position 1, moves to the top.
        find(row(list, 0), "删除").performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(screen(row(list, 0)).contains("物业纠纷调解群"));
        // Clear-unread empties the whole list here, which brings the placeholder back.
        main.findViewById(R.id.main_clear_unread).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, none.getVisibility());

        main.findViewById(R.id.im_message_back_img).performClick();
        assertTrue(main.isFinishing());
        closeAll(); // the screens are destroyed: the kit no longer tells them
        // The kit still counts this message as unread, but the destroyed screen's placeholder
        // keeps its last state, VISIBLE.
        V2TIMManager.deliverTextFromOther(LAWYER, null, "还在吗");
        waitFor(() -> ConversationManagerKit.getInstance().getUnreadTotal() > 0);
        assertEquals(View.VISIBLE, none.getVisibility());
    }
}
