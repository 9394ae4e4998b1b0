/*
 * Checks the home page's message tab from start to finish. A location fix is set through static
 * calls so the recommended-lawyer list is filtered by city, then each lawyer's popup is read and
 * the entry buttons are tapped. After that, incoming IM messages fill the conversation list and
 * deletions empty it again. Screen, row and intent helpers come from the base class, and the
 * static fix is cleared after the test.
 */
package com.fenneren.mediatiohost.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocationClient;
import com.fenneren.mediatiohost.MainActivity;
import com.fenneren.mediatiohost.MyApplication;
import com.fenneren.mediatiohost.R;
import com.fenneren.mediatiohost.ui.HomepagerWebviewActivity;
import com.fenneren.mediatiohost.ui.homepager.im.ImGroupActivity;
import com.fenneren.mediatiohost.ui.homepager.im.ImSocketForNetActivity;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The message tab inside the home (MessageFragment): recommended lawyers, entries and the conversation list. */
public class MessageTabTest extends ImHomeTestBase {

    /**
     * The fix is held through static calls and outlives the test, so clearing it keeps later tests
     * from starting with a location already known.
     */
    @After
    public void noFix() {
        AMapLocationClient.clearFix();
    }

    @Test
    public void tabShowsCityLawyersEntriesAndConversations() {
        // The fix has to exist before the home page opens, so the location the app reads carries
        // this city.
        AMapLocationClient.setFix(39.9, 116.4, "北京市朝阳区建国路88号", "北京市");
        HomepagerWebviewActivity home = home();
        // The tab is opened only once the application holds a location, since the lawyer list is
        // chosen by that location's city.
        waitFor(() -> MyApplication.getInstance().location != null);
        home.findViewById(R.id.homepager_toobar_tab3).performClick();

        // Beijing's recommended lawyers (陈亮 is in Shanghai); a tap opens the popup.
        RecyclerView lawyers = home.findViewById(R.id.fragment_message_lawyer_rv);
        waitFor(() -> lawyers.getAdapter().getItemCount() > 0);
        assertEquals(2, lawyers.getAdapter().getItemCount());
        String[] popups = new String[2];
        for (int i = 0; i < 2; i++) {
            row(lawyers, i).findViewById(R.id.item_singgle_img_al).performClick();
            // Every tap replaces the latest popup window, so each popup's text is read inside the
            // loop before the next tap.
            popups[i] = screen(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        }
        assertEquals("王明\n律师\n职业8年\n擅长：婚姻家庭,合同纠纷\n", popups[0]);
        assertEquals("赵华\n调解员\n职业12年\n擅长：劳动纠纷,房产物业\n", popups[1]);

        // The message entry starts MainActivity, while the mediation and consultation entries only
        // show a toast.
        home.findViewById(R.id.fragment_message_message_goto).performClick();
        assertOpens(MainActivity.class, next(home));
        home.findViewById(R.id.fragment_message_tiaojie_goto).performClick();
        assertEquals("正在开发中", ShadowToast.getTextOfLatestToast());
        // Resetting the toast means the next assertion can only pass if the second entry shows its
        // own toast, rather than the one left over from the first tap.
        ShadowToast.reset();
        home.findViewById(R.id.fragment_message_zixun_goto).performClick();
        assertEquals("正在开发中", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.fragment_message_bind_wx_btn).performClick();
        // The bind button sends a subscribe request, so the last request in the sent list is the
        // one under test.
        SubscribeMessage.Req req = (SubscribeMessage.Req) WXAPIFactory.getSentReqs().get(WXAPIFactory.getSentReqs().size() - 1);
        assertEquals("4343", req.templateID);

        // Conversations: the lawyer writes, then a group; the empty image follows the count.
        View none = home.findViewById(R.id.fragment_message_img_none);
        // With no conversations yet, the empty image is shown.
        assertEquals(View.VISIBLE, none.getVisibility());
        RecyclerView list = ((ConversationLayout) home.findViewById(R.id.fragment_message_conversation_layout)).getConversationList();
        V2TIMManager.deliverTextFromOther(LAWYER, null, "您好，我是王律师");
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, none.getVisibility());
        String shown = screen(row(list, 0));
        // Only the start of the row is compared because the row's text goes on after the sender
        // and the message.
        assertTrue(shown, shown.startsWith("王明\n您好，我是王律师\n"));
        row(list, 0).performClick();
        Intent chat = next(home);
        assertOpens(ImSocketForNetActivity.class, chat);
        // A one-to-one chat gets a ChatInfo whose id is the peer's user id.
        assertEquals(LAWYER, ((ChatInfo) chat.getSerializableExtra("chatInfo")).getId());

        String group = group("房屋租赁调解群");
        V2TIMManager.deliverTextFromOther(LAWYER, group, "请提供租赁合同");
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // The group's message is the newest, so its conversation now sits in row 0 and opens the
        // group chat instead of the one-to-one chat.
        row(list, 0).performClick();
        chat = next(home);
        assertOpens(ImGroupActivity.class, chat);
        assertEquals(group, ((ChatInfo) chat.getSerializableExtra("chatInfo")).getId());

        // Each delete removes the top row, so two deletes take the count from 2 to 0, and the
        // empty image comes back.
        find(row(list, 0), "删除").performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        find(row(list, 0), "删除").performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, none.getVisibility());
    }
}
