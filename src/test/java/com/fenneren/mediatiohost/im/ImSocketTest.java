/*
 * Tests ImSocketActivity, the chat with the lawyer, mainly through the action cells of its input
 * panel. action() expands the "+" panel when the cell's title is not on screen, taps the cell and
 * returns the newest popup. send() confirms a popup, waits for one new message in the lawyer's
 * one-to-one history, and decodes that message's custom data into CustomMessageForCellData. Every
 * test starts from chat(), which resets the IM and logs MEMBER in, so the history count starts at
 * zero and each count check is exact.
 */
package com.fenneren.mediatiohost.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenneren.mediatiohost.R;
import com.fenneren.mediatiohost.ui.homepager.im.ImSocketActivity;
import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.message.CustomMessageForCellData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The prototype chat (ImSocketActivity) with the lawyer: its chat and the service requests its actions send. */
public class ImSocketTest extends GroupTestBase {

    /**
     * home(..., true) resets the IM, so the history starts empty; the intent carries lawyerChat(),
     * whose name is 王明.
     */
    private static ImSocketActivity chat() {
        home(MEMBER, "123456", true);
        return open(ImSocketActivity.class, new Intent(RuntimeEnvironment.getApplication(), ImSocketActivity.class).putExtra("chatInfo", lawyerChat()));
    }

    /** Taps the input's action (the cell holding this title); gives the last popup shown. */
    private static View action(ImSocketActivity chat, String title) {
        View input = chat.findViewById(R.id.im_socket_charlayout);
        // The "+" is clicked only when the title is absent, so later calls reuse the panel that is
        // already open.
        if (find(input, title) == null) {
            find(input, "+").performClick();
        }
        ((View) find(input, title).getParent()).performClick();
        return popup();
    }

    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The messages of the conversation with the lawyer, oldest first. */
    private static List<V2TIMMessage> messages() {
        return answer(cb -> V2TIMManager.getMessageManager().getC2CHistoryMessageList(LAWYER, cb));
    }

    /** Confirms the popup; gives the request it sent. */
    private static CustomMessageForCellData send(View popup) {
        // The count is taken before confirming so that the wait stops at exactly one new message:
        // 5 before means polling until there are 6.
        int before = messages().size();
        popup.findViewById(R.id.pop_im_sure).performClick();
        waitFor(() -> messages().size() == before + 1);
        List<V2TIMMessage> list = messages();
        // The newest history entry's custom data holds JSON bytes, which Gson maps onto the
        // cell-data class.
        return new Gson().fromJson(new String(list.get(list.size() - 1).getCustomElem().getData()), CustomMessageForCellData.class);
    }

    @Test
    public void opensItsChatAndAnActionSendsItsRequest() {
        ImSocketActivity chat = chat();
        // The title comes from the chatInfo name 王明, not from the lawyer's IM profile name 王律师.
        assertEquals("王明", ((TextView) chat.findViewById(R.id.im_socket_title_center)).getText().toString());
        V2TIMManager.deliverTextFromOther(LAWYER, null, "您好，请讲");
        RecyclerView list = ((ChatLayout) chat.findViewById(R.id.im_socket_charlayout)).getMessageLayout();
        // Only the lawyer's text is a message row; the payment greeting appears in the window
        // above it, as the pattern's order requires.
        waitFor(() -> rows(list) == 1);
        assertTrue(screen(chat.getWindow().getDecorView()), screen(chat.getWindow().getDecorView())
                .matches("(?s).*尊敬的用户您好:\n您已经完成付款  可以开始进行沟通了\n.*您好，请讲\n.*"));

        // Online consultation goes out as custom type 8 with its title and a waiting description.
        CustomMessageForCellData sent = send(action(chat, "在线咨询"));
        assertEquals(8, sent.getCustomType());
        assertEquals("在线咨询", sent.getTextForType());
        assertEquals("您发起了邀请对方为在线咨询\n等待对方回应...", sent.getTextForDesc());
    }

    @Test
    public void eachServiceSendsItsTypeHomeVisitCarriesTheAddressTwoOnlyTipFileOpensThePicker() {
        ImSocketActivity chat = chat();
        // services and types pair by index: 文书起草 must send type 15, and 升级服务 type 13.
        String[] services = {"纠纷调解", "文书起草", "委托代理", "法律顾问", "升级服务"};
        int[] types = {14, 15, 11, 10, 13};
        for (int i = 0; i < services.length; i++) {
            assertEquals(services[i], types[i], send(action(chat, services[i])).getCustomType());
        }
        // These two actions send nothing and only toast; resetting the toasts makes the next wait
        // see a new one, so the history still holds five messages.
        for (String only : new String[]{"法律援助", "风险代理"}) {
            action(chat, only).findViewById(R.id.pop_im_sure).performClick();
            waitForToast("跳到别的界面去");
            ShadowToast.reset();
        }
        assertEquals(services.length, messages().size());

        // The home-visit popup shows the address section. The region is picked level by level, and
        // the sent address joins the region names with spaces and adds the typed street after two
        // spaces.
        View popup = action(chat, "上门服务");
        assertEquals(View.VISIBLE, popup.findViewById(R.id.pop_phone_for_home_linear).getVisibility());
        popup.findViewById(R.id.pop_phone_address).performClick();
        RecyclerView regions = popup().findViewById(R.id.pop_address_rv);
        for (String name : new String[]{"广东省", "深圳市", "南山区"}) {
            row(regions, name).performClick();
        }
        ((EditText) popup.findViewById(R.id.pop_phone_address_for_user_et)).setText("科技园1号");
        CustomMessageForCellData visit = send(popup);
        // A lawyer visit is sent as type 9 with tag 25; the user visit below keeps the type and
        // uses tag 26.
        assertEquals(9, visit.getCustomType());
        assertEquals(25, visit.getCustomTagType());
        assertTrue(visit.getDetailJsonStr(), visit.getDetailJsonStr().contains("\"typeSelected\":\"律师上门\"")
                && visit.getDetailJsonStr().contains("\"address\":\"广东省 深圳市 南山区  科技园1号\""));
        // 用户上门 at a venue chosen from the list.
        popup = action(chat, "上门服务");
        // Choosing 用户上门 switches the address source to a list of venues.
        row(popup.findViewById(R.id.pop_for_type_rv), "用户上门").performClick();
        popup.findViewById(R.id.pop_phone_address_for_user).performClick();
        View venues = popup();
        row(venues.findViewById(R.id.pop_address_rv), "司法厅").performClick();
        // The venue popup's OK button is what commits 司法厅 as the address.
        venues.findViewById(R.id.pop_user_address_ok).performClick();
        visit = send(popup);
        assertEquals(26, visit.getCustomTagType());
        assertTrue(visit.getDetailJsonStr(), visit.getDetailJsonStr().contains("\"typeSelected\":\"用户上门\"")
                && visit.getDetailJsonStr().contains("\"address\":\"司法厅\""));

        // Sending a file shows no popup; it starts a GET_CONTENT picker for a result.
        action(chat, "发送文件");
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(chat).getNextStartedActivityForResult().intent.getAction());
    }
}
