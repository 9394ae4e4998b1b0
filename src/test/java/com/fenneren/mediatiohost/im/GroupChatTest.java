/*
 * Tests the group chat and group details screens on a case group that the home page's JS bridge
 * creates through groupFromHome. Each test signs a member in, on a fresh or reused IM, and builds
 * the group with the chosen members. It then opens the chat or its details and checks rendered
 * text, started intents, toasts, dialogs and the IM's member list read back with imMembers.
 * Dialogs are answered with confirm(), which presses the latest alert's positive button, so the
 * action must show its dialog before confirm() is called.
 */
package com.fenneren.mediatiohost.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenneren.mediatiohost.R;
import com.fenneren.mediatiohost.bean.imbean.LiveInvitedBean;
import com.fenneren.mediatiohost.event.EventCenter;
import com.fenneren.mediatiohost.event.RxBus;
import com.fenneren.mediatiohost.ui.HomepagerWebviewActivity;
import com.fenneren.mediatiohost.ui.homepager.im.GroupDetailsActivity;
import com.fenneren.mediatiohost.ui.homepager.im.ImGroupActivity;
import com.fenneren.mediatiohost.ui.homepager.im.ImSocketForNetActivity;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Collections;

/** Group chat (ImGroupActivity) and group details (GroupDetailsActivity), on a case group the home page makes. */
public class GroupChatTest extends GroupTestBase {

    @Test
    public void groupChatShowsServersSendsAndOpensDetails() {
        // The group holds the creator plus MEDIATOR and LAWYER; the header is filled
        // asynchronously, so the test waits for any text before comparing it with the two-person
        // wording and the two server rows.
        ImGroupActivity chat = open(ImGroupActivity.class, groupFromHome(home(MEMBER, "123456", true), MEDIATOR, LAWYER));
        TextView count = chat.findViewById(R.id.im_group_tv_count);
        waitFor(() -> count.length() > 0);
        assertEquals("您的本次咨询由以下2人为您提供服务", count.getText().toString());
        assertEquals(2, rows(chat.findViewById(R.id.im_group_rv)));

        ChatLayout layout = chat.findViewById(R.id.im_group_charlayout);
        ((EditText) first(layout, EditText.class)).setText("请问押金怎么退");
        find(layout, "发送").performClick();
        // The lawyer's reply targets the group by the id the chat itself was opened with, read
        // from its "chatInfo" extra.
        V2TIMManager.deliverTextFromOther(LAWYER, ((ChatInfo) chat.getIntent().getSerializableExtra("chatInfo")).getId(), "可以先协商");
        RecyclerView messages = layout.getMessageLayout();
        // The three rows are the group-creation tip, the member's sent text, and the reply under
        // the lawyer's seeded profile name 王律师; (?s) lets .* cross line breaks.
        waitFor(() -> rows(messages) == 3);
        assertTrue(screen(messages), screen(messages).matches("(?s).*创建群组.*请问押金怎么退.*王律师\n可以先协商\n"));
        // Custom messages with no data or data that is not JSON are shown without their card.
        V2TIMManager.deliverFromOther(LAWYER, ((ChatInfo) chat.getIntent().getSerializableExtra("chatInfo")).getId(), "");
        V2TIMManager.deliverFromOther(LAWYER, ((ChatInfo) chat.getIntent().getSerializableExtra("chatInfo")).getId(), "卡片");
        // Each of the two cardless custom messages still adds a row, so the count goes from 3 to
        // 5.
        waitFor(() -> rows(messages) == 5);

        // "More" starts GroupDetailsActivity with the same group id under the "group_id" extra.
        chat.findViewById(R.id.im_group_more).performClick();
        Intent details = next(chat);
        assertOpens(GroupDetailsActivity.class, details);
        assertEquals(((ChatInfo) chat.getIntent().getSerializableExtra("chatInfo")).getId(), details.getStringExtra("group_id"));
    }

    @Test
    public void groupDetailsShowsMembersOpensChatsKicksPinsAndOwnerDissolves() {
        // details() returns only once the member rows and the member-name line have loaded.
        GroupDetailsActivity details = details(groupFromHome(home(MEMBER, "123456", true), MEDIATOR, LAWYER));
        String id = groupId(details);
        String shown = screen(details.getWindow().getDecorView());
        // The header shows "群号：" with the id, then a name line that lists 张三 and the mediator's id
        // and cuts the next entry to "13...".
        assertTrue(shown, shown.contains("群号：" + id + "\n"));
        assertTrue(shown, shown.contains("张三、" + MEDIATOR + "、13...\n"));
        // One avatar per member, so three.
        assertEquals(3, ((ViewGroup) details.findViewById(R.id.group_details_conversation_icon)).getChildCount());
        RecyclerView members = details.findViewById(R.id.group_details_rv);
        assertEquals(3, rows(members));
        // Each row lists name, role label and a remove control; only the creator's row also
        // carries 群主.
        assertEquals("小张\n群主\n用户\n移除\n", screen(row(members, "小张")));
        assertEquals("赵调解员\n调解员\n移除\n", screen(row(members, "赵调解员")));
        assertEquals("王律师\n律师\n移除\n", screen(row(members, "王律师")));

        // Tapping another member's row opens a one-to-one chat with that user; tapping one's own
        // row only toasts, so no activity is started and next() gives null.
        row(members, "王律师").findViewById(R.id.im_person_juese_click).performClick();
        Intent chat = next(details);
        assertOpens(ImSocketForNetActivity.class, chat);
        assertEquals(LAWYER, ((ChatInfo) chat.getSerializableExtra("chatInfo")).getId());
        row(members, "小张").findViewById(R.id.im_person_juese_click).performClick();
        waitForToast("我点了我自己需要作什么");
        assertNull(next(details));

        // Removal asks first; once the owner confirms, the lawyer's row disappears and two rows
        // remain.
        row(members, "王律师").findViewById(R.id.item_im_person_juese_delete).performClick();
        confirm();
        waitForToast("移除成功");
        assertEquals(2, rows(members));

        // Pinning both marks the conversation as top in the kit and selects the switch.
        details.findViewById(R.id.group_details_set_top).performClick();
        assertTrue(ConversationManagerKit.getInstance().isTopConversation(id));
        assertTrue(details.findViewById(R.id.group_details_set_top).isSelected());

        // For the owner, the exit button dissolves the group under its own dialog title, and
        // success finishes the screen.
        details.findViewById(R.id.group_details_exit_group).performClick();
        assertEquals("您是群主您确认解散该群?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        confirm();
        waitForToast("解散成功");
        assertTrue(details.isFinishing());
    }

    @Test
    public void anotherMemberSeesThreeServersCannotKickIsRefusedAMemberAndQuits() {
        // MEMBER creates the group including MEMBER2; the second home call logs MEMBER2 in on the
        // same IM without a reset, so the screens below are seen as MEMBER2.
        Intent chat = groupFromHome(home(MEMBER, "123456", true), MEMBER2, MEDIATOR, LAWYER);
        home(MEMBER2, "654321", false);
        ImGroupActivity group = open(ImGroupActivity.class, chat);
        GroupDetailsActivity details = details(group);
        TextView count = group.findViewById(R.id.im_group_tv_count);
        // Seen by MEMBER2, a member of four, the header counts three servers.
        waitFor(() -> "您的本次咨询由以下3人为您提供服务".contentEquals(count.getText()));

        // A non-owner's removal is refused with the 移除失败 toast.
        row(details.findViewById(R.id.group_details_rv), "王律师").findViewById(R.id.item_im_person_juese_delete).performClick();
        confirm();
        waitForToast("移除失败");
        // Event code 13 carries invitees over RxBus; inviting the lawyer, who is already in the
        // group, gives the 已经是群内人员 toast.
        RxBus.getDefault().post(new EventCenter<>(13, Collections.singletonList(new LiveInvitedBean(null, "王律师", LAWYER, "Attorney"))));
        waitForToast("已经是群内人员");

        // A non-owner gets the quit dialog instead of dissolve, and confirming it finishes the
        // screen.
        details.findViewById(R.id.group_details_exit_group).performClick();
        assertEquals("您确认退出该群？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        confirm();
        waitForToast("退出成功");
        assertTrue(details.isFinishing());
        // Logging MEMBER back in, still without a reset, shows the IM group minus MEMBER2, in the
        // order the members were added.
        home(MEMBER, "123456", false);
        assertEquals(Arrays.asList(MEMBER, MEDIATOR, LAWYER), imMembers(groupId(details)));
    }

    @Test
    public void aSecondGroupFromTheSameHomeHasOnlyItsOwnMembers() {
        HomepagerWebviewActivity home = home(MEMBER, "123456", true);
        // A second group from the same home must not inherit the first group's mediator and
        // lawyer: its name joins 张三 and MEMBER2, and its IM members are exactly those two.
        groupFromHome(home, MEDIATOR, LAWYER);
        ChatInfo second = (ChatInfo) groupFromHome(home, MEMBER2).getSerializableExtra("chatInfo");
        assertEquals("张三、" + MEMBER2, second.getChatName());
        assertEquals(Arrays.asList(MEMBER, MEMBER2), imMembers(second.getId()));
    }
}
