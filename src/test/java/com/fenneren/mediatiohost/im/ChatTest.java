/*
 * Covers the one-to-one chat with a lawyer. The follow label moves from 关注 to 互相关注 and the button
 * is then disabled. Sent and received messages show in the list and in the IM's history. The
 * service popup's prices follow the chosen service, type and duration. The confirm and identity
 * dialogs then lead to a payment or contract page, whose URL is checked. Home visits add a time
 * picker and two address choosers. A paid service posts a request card, and the lawyer's answers
 * follow it as cards. A room invitation card opens the live room except for mediator roles. RxBus
 * events and the attention label mapping are checked as well. The helpers use the same flow each
 * time. action waits until the attorney lookup has filled attorneyId, opens the input's more
 * panel, taps a service and returns the popup. confirm, page and popupTitle then read what that
 * tap led to.
 */
package com.fenneren.mediatiohost.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenneren.mediatiohost.R;
import com.fenneren.mediatiohost.adapter.ImParentItemAdapter;
import com.fenneren.mediatiohost.bean.imbean.RoomBean;
import com.fenneren.mediatiohost.event.EventCenter;
import com.fenneren.mediatiohost.event.RxBus;
import com.fenneren.mediatiohost.ui.HomepagerWebviewActivity;
import com.fenneren.mediatiohost.ui.homepager.im.ImSocketForNetActivity;
import com.fenneren.mediatiohost.ui.live.UserLookLiveActivity;
import com.fenneren.mediatiohost.util.AddressXmlParserHandler;
import com.fenneren.mediatiohost.util.AppUtils;
import com.fenneren.mediatiohost.util.SharePreferUtil;
import com.google.gson.JsonParser;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The one-to-one chat with a lawyer (ImSocketForNetActivity): messages, follow, and buying a service. */
public class ChatTest extends ImHomeTestBase {

    @After
    public void unfollow() {
        backend.setFollow(MEMBER, LAWYER, false);
        backend.setFollow(LAWYER, MEMBER, false);
    }

    @Test
    public void chatSendsReceivesFollowsAndSignsForAService() {
        // Leftover follows are cleared before making the lawyer follow the member one way. The
        // button then starts at 关注, and one tap makes the follow mutual.
        unfollow();
        backend.setFollow(LAWYER, MEMBER, true);
        home();
        ImSocketForNetActivity chat = chat();
        assertEquals("王明", text(chat.getWindow().getDecorView(), R.id.im_socket_title_center));

        TextView follow = chat.findViewById(R.id.mediation_im_socket_guanzhu);
        waitFor(() -> "关注".contentEquals(follow.getText()));
        follow.performClick();
        waitFor(() -> "互相关注".contentEquals(follow.getText()));
        assertFalse(follow.isEnabled());

        ChatLayout layout = chat.findViewById(R.id.im_socket_charlayout);
        send(layout, "我想起草一份租赁合同");
        V2TIMManager.deliverTextFromOther(LAWYER, null, "好的，请选择文书起草");
        RecyclerView messages = layout.getMessageLayout();
        // Two items means the sent text and the lawyer's reply, which are rows 0 and 1.
        waitFor(() -> messages.getAdapter().getItemCount() == 2);
        assertTrue(screen(row(messages, 1)).contains("好的，请选择文书起草"));
        // The history is read from the IM through its callback, so this checks that the sent text
        // was stored and not only drawn.
        List<V2TIMMessage> stored = answer(callback -> V2TIMManager.getMessageManager().getC2CHistoryMessageList(LAWYER, callback));
        assertEquals("我想起草一份租赁合同", stored.get(0).getTextElem().getText());

        // One action a service; 文书起草 needs a contract: prompt, identity, then the contract page.
        View content = action(layout, "文书起草");
        // The title has three lines: the service, the chosen duration or count, and the price.
        // Duration row 1 changes it from 1份 at 300.0 to 3份 at 800.0.
        assertEquals("【文书起草】\n份数：1份\n300.0", popupTitle(content));
        row(content.findViewById(R.id.pop_for_time_rv), 1).performClick();
        assertEquals("【文书起草】\n份数：3份\n800.0", popupTitle(content));
        content.findViewById(R.id.pop_im_sure).performClick();
        assertEquals("请求发出后\n律师同意后即可签订合同", confirm());
        Dialog identity = ShadowDialog.getLatestDialog();
        identity.findViewById(R.id.dialog_ok).performClick();
        // Tapping OK with empty fields gives a toast and keeps the identity dialog open, so the
        // same dialog is filled in below.
        assertEquals("填写完整您的信息", ShadowToast.getTextOfLatestToast());
        ((EditText) identity.findViewById(R.id.custom_identity_name)).setText("张三");
        ((EditText) identity.findViewById(R.id.custom_identity_number)).setText("110101199003070011");
        identity.findViewById(R.id.dialog_ok).performClick();
        String url = page(layout);
        // createTime changes on every run, so only the prefix up to it and the suffix after it are
        // compared. The ids, price, lawyer name and contractSignStatus=true come from the choices
        // made above.
        assertTrue(url, url.startsWith("file:///android_asset/dist/index.html#/contractDoc?type=LawyerServiceDoc&serviceName=文书起草"
                + "&serviceId=2&serviceTypeName=合同&serviceTypeId=21&durationName=3份&durationId=212&servicePrice=800.0&fullName=王明"
                + "&contractSignStatus=true&createTime="));
        // attorneyId=1 is the value the lookup wrote into the chat screen's field, and the
        // member's name and ID number are the ones typed into the identity dialog.
        assertTrue(url, url.endsWith("&attorneyId=1&attorneyType=Attorney&memberIDNumber=110101199003070011&memberName=张三&source=app"));
    }

    @Test
    public void servicesWithoutContractPayForTheServiceTypeAndDurationChosen() {
        home();
        ChatLayout layout = chat().findViewById(R.id.im_socket_charlayout);
        View content = action(layout, "在线咨询");
        assertEquals("【在线咨询】\n时长：30分钟\n100.0", popupTitle(content));
        RecyclerView types = content.findViewById(R.id.pop_for_type_rv);
        row(types, 1).performClick();
        // Type row 1 keeps 30分钟 but raises the price from 100.0 to 150.0, so the price depends on
        // the type as well as the duration.
        assertEquals("【在线咨询】\n时长：30分钟\n150.0", popupTitle(content));
        row(types, 0).performClick();
        row(content.findViewById(R.id.pop_for_time_rv), 1).performClick();
        // Going back to type 0 and picking duration row 1 gives 60分钟 at 180.0, the price of that
        // type and duration together.
        assertEquals("【在线咨询】\n时长：60分钟\n180.0", popupTitle(content));
        content.findViewById(R.id.pop_im_sure).performClick();
        assertEquals("请求发出后\n律师同意后即可获得律师电话", confirm());
        // Services without a contract go straight to #/payment with contractSignStatus=false, and
        // they skip the identity dialog.
        assertTrue(page(layout).startsWith("file:///android_asset/dist/index.html#/payment?serviceName=在线咨询&serviceId=1&serviceTypeName=电话咨询"
                + "&serviceTypeId=11&durationName=60分钟&durationId=112&servicePrice=180.0&fullName=王明&attorneyType=Attorney&attorneyId=1"
                + "&contractSignStatus=false&createTime="));

        // Another service picked in the popup's grid is the one bought; 上门服务 as it opens: its first type and duration.
        content = action(layout, "在线咨询");
        row(content.findViewById(R.id.pop_for_service_rv), 2).performClick();
        // Picking row 2 of the service grid switches the popup to 上门服务. Its middle line is empty,
        // and the price is its first type and duration, 500.0.
        assertEquals("【上门服务】\n\n500.0", popupTitle(content));
        content.findViewById(R.id.pop_im_sure).performClick();
        assertEquals("请求发出前\n点击确定去付款", confirm());
        assertTrue(page(layout).contains("#/payment?serviceName=上门服务&serviceId=3&serviceTypeName=律师上门&serviceTypeId=31"
                + "&durationName=2小时&durationId=311&servicePrice=500.0"));

        // A service whose first type has no durations opens without duration and price, and asks for one.
        content = action(layout, "在线咨询");
        RecyclerView services = content.findViewById(R.id.pop_for_service_rv);
        ((ImParentItemAdapter) services.getAdapter()).getList().get(1).getAttorneyServiceTypeResponseDtos().get(0).getAttorneyDurationResponseDtos().clear();
        row(services, 1).performClick();
        row(content.findViewById(R.id.pop_for_type_rv), 0).performClick();
        // With no duration, both the duration line and the price line stay empty, and confirming
        // only gives the 请选择服务时长 toast.
        assertEquals("【文书起草】\n\n", popupTitle(content));
        content.findViewById(R.id.pop_im_sure).performClick();
        waitForToast("请选择服务时长");
    }

    @Test
    public void homeVisitHasTimePickerAndAddressChoices() {
        home();
        ChatLayout layout = chat().findViewById(R.id.im_socket_charlayout);
        View content = action(layout, "上门服务");
        assertEquals(View.VISIBLE, content.findViewById(R.id.pop_phone_for_home_linear).getVisibility());
        // For home visits, the home block with its time and address choosers replaces the duration
        // list.
        assertEquals(View.GONE, content.findViewById(R.id.pop_for_time_rv).getVisibility());

        content.findViewById(R.id.pop_for_phone_go_home_time).performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        // Tapping 确定 in the picker dialog writes the chosen time as yyyy-MM-dd HH:mm.
        assertTrue(text(content, R.id.pop_for_phone_go_home_time_tv).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));

        // 用户上门: one of the lawyer's addresses.
        RecyclerView types = content.findViewById(R.id.pop_for_type_rv);
        row(types, 1).performClick();
        // Type row 1 gives 2小时 at 300.0.
        assertEquals("【上门服务】\n时长：2小时\n300.0", popupTitle(content));
        content.findViewById(R.id.pop_phone_address_for_user).performClick();
        View addresses = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        row(addresses.findViewById(R.id.pop_address_rv), 1).performClick();
        addresses.findViewById(R.id.pop_user_address_ok).performClick();
        // Row 1 of the address popup is 海淀区中关村大街1号, and OK copies it into the user address label.
        assertEquals("海淀区中关村大街1号", text(content, R.id.pop_phone_address_for_user_tv));

        // 律师上门: province, city and district from province_data.xml.
        row(types, 0).performClick();
        assertEquals(View.VISIBLE, content.findViewById(R.id.pop_phone_address).getVisibility());
        content.findViewById(R.id.pop_phone_address).performClick();
        RecyclerView regions = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_address_rv);
        AddressXmlParserHandler data = AppUtils.getChooseAddressFadeData(RuntimeEnvironment.getApplication());
        for (int level = 0; level < 3; level++) {
            // Each tap on row 0 picks the first entry at one level: province, then city, then
            // district. Each time the list in the same popup refreshes with the next level.
            row(regions, 0).performClick();
        }
        // The label joins the three first names from the parsed address data, each followed by a
        // space, including the last one.
        assertEquals(data.getProvinceItemsName().get(0) + " " + data.getCityItemsName().get(0).get(0) + " "
                + data.getDistinctItemsName().get(0).get(0).get(0) + " ", text(content, R.id.pop_phone_address_tv));

    }

    @Test
    public void paidServiceIsPostedAsACardWithThePaidNotice() throws Exception {
        HomepagerWebviewActivity home = home();
        // The JS bridge opens the chat with the lawyer's id and title, plus the
        // communicationServiceId returned by the purchase.
        home.new JsInteration().startChatActivity("{\"id\":\"" + LAWYER + "\",\"title\":\"王明\"}", purchase(111));
        ChatLayout layout = open(ImSocketForNetActivity.class, next(home)).findViewById(R.id.im_socket_charlayout);
        assertEquals(View.VISIBLE, layout.getNoticeLayout().getVisibility());
        assertEquals("尊敬的用户您好:\n您已经完成付款  可以开始进行沟通了\n", screen(layout.getNoticeLayout()));
        RecyclerView messages = layout.getMessageLayout();
        waitFor(() -> messages.getAdapter().getItemCount() == 1);
        // The first message is the card for the purchased phone consultation, waiting for the
        // lawyer's answer.
        assertEquals("您发起了电话咨询的请求\n等待对方回应...", card(messages, 0));

        // The lawyer's answers: status 1 refuses, any other agrees.
        String answer = "{\"serviceName\":\"在线咨询\",\"serviceTypeName\":\"电话咨询\",\"attorneyPhoneNumber\":\"" + LAWYER + "\",\"memberRequestStatus\":";
        V2TIMManager.deliverFromOther(LAWYER, null, answer + "1}");
        V2TIMManager.deliverFromOther(LAWYER, null, answer + "0}");
        // One card per answer, after the purchase card, makes three rows.
        waitFor(() -> messages.getAdapter().getItemCount() == 3);
        assertEquals("律师拒绝了您的电话咨询请求\n律师电话：" + LAWYER, card(messages, 1));
        assertEquals("律师同意了您的电话咨询请求\n律师电话：" + LAWYER, card(messages, 2));
        layout.getNoticeLayout().performClick();
        // Tapping the paid notice hides it.
        assertEquals(View.GONE, layout.getNoticeLayout().getVisibility());
    }

    @Test
    public void roomCardOpensTheLiveRoomExceptForLegalRoles() {
        home();
        String room = "{\"roomId\":\"10086\",\"roomMaster\":\"13900000002\",\"identify\":\"";
        ImSocketForNetActivity chat = chat("IM_MESSAGE_INVITED", room + "Applicant\"}");
        RecyclerView messages = ((ChatLayout) chat.findViewById(R.id.im_socket_charlayout)).getMessageLayout();
        waitFor(() -> messages.getAdapter().getItemCount() == 1);
        TextView link = row(messages, 0).findViewById(R.id.lawyer_customer_for_str);
        // An identify of Applicant gives the link text its 你是申请人 ending.
        assertEquals("假装这是个链接，你点就行了,你是申请人", link.getText().toString());
        link.performClick();
        Intent live = next(chat);
        assertOpens(UserLookLiveActivity.class, live);
        // The RoomBean travels as a Serializable extra under "roomBean", carrying the card's
        // roomId.
        assertEquals("10086", ((RoomBean) live.getSerializableExtra("roomBean")).roomId);

        V2TIMManager.deliverFromOther(LAWYER, null, room + "Mediator\"}");
        waitFor(() -> messages.getAdapter().getItemCount() == 2);
        row(messages, 1).findViewById(R.id.lawyer_customer_for_str).performClick();
        // The toast is posted to the main looper, so it is idled before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您的身份信息为调解员或书记员，请于律师端进入直播", ShadowToast.getTextOfLatestToast());
        // The Mediator card only toasts and starts no screen.
        assertNull(next(chat));
    }

    @Test
    public void paidEventClosesTheChatAndDeletedOnlyWhenTrue() {
        home();
        ImSocketForNetActivity chat = chat();
        post(14, false);
        // Code 14 with false leaves the chat open. Code 9001 with a data string finishes it.
        assertFalse(chat.isFinishing());
        post(9001, "1001");
        assertTrue(chat.isFinishing());
    }

    @Test
    public void attentionStatusLabels() {
        assertEquals("关注", AppUtils.getAttentionStatus("NoAttention"));
        assertEquals("已关注", AppUtils.getAttentionStatus("AttentionPaid"));
        assertEquals("互相关注", AppUtils.getAttentionStatus("MutualAttention"));
        assertEquals("关注", AppUtils.getAttentionStatus("Blocked"));
    }

    /** Types the text into the chat's input and taps send. */
    static void send(ChatLayout layout, String text) {
        InputLayout input = layout.getInputLayout();
        ((EditText) ((ViewGroup) input.getChildAt(0)).getChildAt(0)).setText(text);
        find(input, "发送").performClick();
    }

    static void post(int code, Object data) {
        RxBus.getDefault().post(new EventCenter<>(code, data));
        // Idling the main looper runs whatever the post queued there, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for the service actions and the attorney lookup sent beside them (its answer gives the
     * URLs' attorneyId), opens the input's "more" panel, taps the action and gives the popup's content.
     */
    static View action(ChatLayout layout, String service) {
        InputLayout input = layout.getInputLayout();
        // "+" is tapped only when the action is missing or hidden, so a panel that is already open
        // is left as it is.
        if (find(input, service) == null || !find(input, service).isShown()) {
            find(input, "+").performClick();
        }
        // A nonzero attorneyId shows that the attorney lookup has answered; the URLs built after
        // the tap carry that value.
        waitFor(() -> find(input, service) != null && attorneyId(layout) != 0);
        ((View) find(input, service).getParent()).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static int attorneyId(ChatLayout layout) {
        try {
            Field field = ImSocketForNetActivity.class.getDeclaredField("attorneyId");
            field.setAccessible(true);
            // The field lives on the chat activity, which is the layout's context. A reflection
            // failure becomes an AssertionError, so the test fails instead of going on with a
            // wrong id.
            return field.getInt(layout.getContext());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static String popupTitle(View content) {
        // This joins the service, duration and price labels with newlines, matching the three-line
        // strings the tests compare.
        return text(content, R.id.pop_phone_title_tv) + "\n" + text(content, R.id.pop_phone_title_time) + "\n" + text(content, R.id.pop_phone_title_price);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps OK in the confirm dialog (PlDialog) and gives its prompt. */
    static String confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        String prompt = ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString();
        dialog.findViewById(R.id.dialog_ok).performClick();
        return prompt;
    }

    /** The page the chat opened: the home at its url, for a service payment. */
    static String page(ChatLayout layout) {
        // The chat activity is the layout's context, and the page intent is the one it started
        // last.
        Intent page = next((android.app.Activity) layout.getContext());
        assertOpens(HomepagerWebviewActivity.class, page);
        // The page must be opened with payType Service, and the url extra is returned for the
        // caller to compare.
        assertEquals("Service", page.getStringExtra("payType"));
        return page.getStringExtra("url");
    }

    static String card(RecyclerView messages, int position) {
        return text(row(messages, position), R.id.msg_body_tv);
    }

    /** The page's part after payment: it bought the duration for the logged-in member; answers the communicationServiceId. */
    static String purchase(int durationId) throws Exception {
        // The call is authorised with the bearer token stored under "token", the same login the
        // page would use.
        Request request = new Request.Builder().url(backend.url() + "service/memberPurchaseAttorneyService")
                .header("Authorization", "Bearer " + SharePreferUtil.getString("token", ""))
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"durationId\":" + durationId + "}")).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // The id is read from data.communicationServiceId in the JSON response, and it is
            // passed on as the chat's purchase argument.
            return JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonObject("data").get("communicationServiceId").getAsString();
        }
    }
}
