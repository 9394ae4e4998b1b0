/*
 * Drives the member picker from two entries. One is the group details' add button, which passes
 * groupId so the picks join that group. The other is an intent with chatAccount and chatName,
 * which makes a new group of the member, the chat partner and the picks and opens its chat. Both
 * paths go through searchFollowTick. It shows that ticking an unfollowed person only gives a
 * toast, and that following them first lets the tick count toward the "完成" label. The follows of
 * both offered accounts are cleared before and after each test, so the "+关注" button is there at
 * the start.
 */
package com.fenneren.mediatiohost.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenneren.mediatiohost.R;
import com.fenneren.mediatiohost.ui.homepager.im.AddGroupMemberActivity;
import com.fenneren.mediatiohost.ui.homepager.im.GroupDetailsActivity;
import com.fenneren.mediatiohost.ui.homepager.im.ImGroupActivity;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Picking members (AddGroupMemberActivity): into the group of the details screen, or into a new group. */
public class AddGroupMemberTest extends GroupTestBase {
    private static final String LAWYER3 = "13900000003";

    /** Member 1 follows neither of the two it is offered (other tests may follow them too). */
    @Before
    @After
    public void unfollow() {
        // Both follows are cleared in both hooks, so a leftover follow from an earlier test can't
        // skip the toast step.
        backend.setFollow(MEMBER, LAWYER3, false);
        backend.setFollow(MEMBER, MEMBER2, false);
    }

    /**
     * Searches the list by keyword, follows the one found with "+关注" (ticking before gives the toast) and ticks them:
     * that makes the given count of picks.
     */
    private static void searchFollowTick(AddGroupMemberActivity pick, String keyword, String nick, int picks) {
        RecyclerView list = pick.findViewById(R.id.add_group_member_rv);
        ((EditText) pick.findViewById(R.id.add_group_member_et)).setText(keyword);
        // The search must narrow the list to exactly one row, and that row must show the nick;
        // otherwise row(list, nick) could find the wrong row.
        waitFor(() -> rows(list) == 1 && screen(list).contains(nick));
        row(list, nick).findViewById(R.id.item_add_member_selected_icon).performClick();
        waitForToast("请先关注后才可以邀请");
        assertTrue(screen(list), screen(list).contains("+关注"));
        row(list, nick).findViewById(R.id.item_add_member_selected_follow).performClick();
        waitFor(() -> screen(list).contains("已关注"));
        row(list, nick).findViewById(R.id.item_add_member_selected_icon).performClick();
        // The label is "完成" plus the number of picks so far. On the second search, picks is 2,
        // which proves the first pick survived the list being replaced.
        assertEquals("完成" + picks, ((TextView) pick.findViewById(R.id.add_group_member_completed_tv)).getText().toString());
    }

    @Test
    public void picksAFollowedLawyerIntoTheDetailsGroup() {
        GroupDetailsActivity details = details(groupFromHome(home(MEMBER, "123456", true), MEDIATOR, LAWYER));
        details.findViewById(R.id.group_details_add).performClick();
        Intent intent = next(details);
        assertEquals(groupId(details), intent.getStringExtra("groupId"));
        AddGroupMemberActivity pick = open(AddGroupMemberActivity.class, intent);
        RecyclerView list = pick.findViewById(R.id.add_group_member_rv);
        waitFor(() -> rows(list) > 0);
        // Lawyer 3 is listed with name, role and phone, each on its own line. LAWYER is already in
        // the group and must not be offered.
        assertTrue(screen(list), screen(list).contains("陈律师\n律师\n" + LAWYER3 + "\n") && !screen(list).contains(LAWYER));

        searchFollowTick(pick, "陈", "陈律师", 1);
        // a second search shows a fresh list; the first pick stays
        searchFollowTick(pick, "李四", "李四", 2);
        pick.findViewById(R.id.add_group_member_completed_tv).performClick();
        assertTrue(pick.isFinishing());
        waitForToast("添加成功");
        // The group's members come back as the existing three in order, followed by the two picks
        // in the order they were ticked.
        assertEquals(Arrays.asList(MEMBER, MEDIATOR, LAWYER, LAWYER3, MEMBER2), imMembers(groupId(details)));
    }

    @Test
    public void withoutAGroupCreatesOneWithTheChatPartnerAndOpensIt() {
        home(MEMBER, "123456", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddGroupMemberActivity.class)
                .putExtra("chatAccount", LAWYER).putExtra("chatName", "王明");
        AddGroupMemberActivity pick = open(AddGroupMemberActivity.class, intent);
        searchFollowTick(pick, "李四", "李四", 1);
        pick.findViewById(R.id.add_group_member_completed_tv).performClick();
        Intent chat = nextOf(pick);
        assertOpens(ImGroupActivity.class, chat);
        // FLAG_ACTIVITY_CLEAR_TOP must be set on the chat intent.
        assertTrue((chat.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        ChatInfo info = (ChatInfo) chat.getSerializableExtra("chatInfo");
        assertEquals(2, info.getType());
        // The chat name joins the member, the partner named by chatName and the pick with "、", in
        // that order. The IM group holds the same three accounts.
        assertEquals("张三、王明、李四", info.getChatName());
        assertEquals(Arrays.asList(MEMBER, LAWYER, MEMBER2), imMembers(info.getId()));
        assertTrue(pick.isFinishing());
    }
}
