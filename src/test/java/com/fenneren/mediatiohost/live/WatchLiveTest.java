/*
 * Covers a member watching a live mediation room. Each test opens the room through the base
 * class's watch helper, which creates the room as the anchor, lets viewers enter and waits for the
 * room's details. The tests cover the top bar and guest list, chat and danmaku, rate-limited
 * likes, following, the QR card and sharing, inviting someone to link mic through a chat card,
 * floating and closing the room, and a room nobody opened. Messages the app sends are counted with
 * the base class's said helper.
 */
package com.fenneren.mediatiohost.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.fenneren.mediatiohost.R;
import com.fenneren.mediatiohost.dialog.BottomPersonalDialog;
import com.fenneren.mediatiohost.dialog.BottomSelectedMemberDialog;
import com.fenneren.mediatiohost.dialog.MediationReasonDialog;
import com.fenneren.mediatiohost.dialog.SelectedRoleDialog;
import com.fenneren.mediatiohost.ui.HomepagerWebviewActivity;
import com.fenneren.mediatiohost.ui.homepager.im.ImSocketForNetActivity;
import com.fenneren.mediatiohost.ui.live.MediationOverActivity;
import com.fenneren.mediatiohost.ui.live.UserLookLiveActivity;
import com.fenneren.mediatiohost.view.QrCodePopWindow;
import com.fenneren.mediatiohost.view.SharePopUpwindow;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.tuikit.live.component.floatwindow.FloatWindowLayout;
import com.tencent.qcloud.tim.tuikit.live.modules.liveroom.model.TRTCLiveRoom;
import com.tencent.qcloud.tim.tuikit.live.modules.liveroom.model.TRTCLiveRoomDef.TRTCLiveUserInfo;
import com.tencent.qcloud.tim.tuikit.live.modules.liveroom.ui.widget.LiveVideoManagerLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Watching a live mediation (UserLookLiveActivity, CustomLiveRoomAudienceFragment) from the home page. */
public class WatchLiveTest extends LiveRoomBase {

    @Test
    public void enteringShowsAnchorViewersGuestsAndCaseDetails() {
        // One viewer besides the anchor enters, so the top bar should show that viewer and a count
        // of one.
        UserLookLiveActivity live = watch(home(MEMBER, "123456"), WANG, new TRTCLiveUserInfo("13700000009", "旁听者", ""));

        View top = live.findViewById(R.id.layout_top_toolbar);
        assertNotNull(find(top, "王律师"));
        assertNotNull(find(top, "旁听者"));
        assertNotNull(find(top, "1"));
        LiveVideoManagerLayout video = live.findViewById(R.id.ll_video_view);
        // The anchor's video view is tagged with the anchor's user id.
        assertEquals(LAWYER, video.getmVideoViewAnchor().getContentDescription());
        String guests = text(live, R.id.live_person_introduce_all_name);
        // Guest lines read role, colon, name, one per line, taken from the room's details.
        assertTrue(guests, guests.contains("调解员:赵调解员\n") && guests.contains("申请人:李四\n"));
        assertTrue(live.findViewById(R.id.live_person_introduce_is_open).isSelected());
        assertEquals("0000", text(live, R.id.layout_live_person_introduce_pwd));

        live.findViewById(R.id.live_person_introduce_content_and_reason).performClick();
        Dialog reason = ShadowDialog.getLatestDialog();
        assertTrue(reason instanceof MediationReasonDialog && reason.isShowing());
        assertNotNull(find(reason.getWindow().getDecorView(), "申请人租住被申请人房屋，退租时押金未退，双方协商未果。"));

        // tapping a guest on air mutes them for me, tapping again unmutes
        RecyclerView onAir = live.findViewById(R.id.custom_live_person_rv);
        // The loop expects a mute on the first tap and an unmute on the second. The audio icon's
        // selected state follows this.
        for (boolean muted : new boolean[]{true, false}) {
            row(onAir, "李四").findViewById(R.id.item_audience_shangmai_avatar).performClick();
            assertEquals(muted, row(onAir, "李四").findViewById(R.id.item_audience_shangmai_audio).isSelected());
        }
    }

    @Test
    public void messagesAndDanmakuReachTheRoomAndOthersShowInTheChat() {
        UserLookLiveActivity live = watch(home(MEMBER, "123456"), WANG);
        send(live, "请问押金何时退还", false);
        send(live, "支持调解", true);
        // A plain message goes out with a null command, and a danmaku goes out with command "5".
        // Each is counted once.
        assertEquals(1, said(MEMBER, null, "请问押金何时退还"));
        assertEquals(1, said(MEMBER, "5", "支持调解"));

        TRTCLiveRoom.sendByOther(ROOM, LAWYER, null, "请双方陈述");
        TRTCLiveRoom.sendByOther(ROOM, LAWYER, "5", "弹幕来了");
        waitFor(() -> true);
        String chat = screen(live.findViewById(R.id.layout_chat));
        // Own messages show under "我", and the anchor's messages follow in the order they were
        // sent, danmaku included.
        assertEquals("我: 请问押金何时退还\n我: 支持调解\n王律师: 请双方陈述\n王律师: 弹幕来了\n", chat);
    }

    /** Types into the bottom bar's message entry and sends, as text or as danmaku. */
    private static void send(UserLookLiveActivity live, String message, boolean danmaku) {
        // Tapping the entry hint opens an input dialog, and the latest dialog's window holds its
        // checkbox, text field and send button.
        find(live.findViewById(R.id.layout_bottom_toolbar), "说点什么…").performClick();
        View input = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((CheckBox) find(input, "弹幕")).setChecked(danmaku);
        ((EditText) first(input, EditText.class)).setText(message);
        find(input, "发送").performClick();
        // This lets the send reach the room before the caller counts messages.
        waitFor(() -> true);
    }

    @Test
    public void likesShowHeartsReachTheServerAndAreLimitedToTwoASecond() {
        UserLookLiveActivity live = watch(home(MEMBER, "123456"), WANG);
        View like = bottomButtons(live).getChildAt(1);
        ViewGroup hearts = live.findViewById(R.id.heart_layout);
        for (int i = 0; i < 3; i++) {
            like.performClick();
        }
        // Every tap draws a heart, including the one that is never sent.
        assertEquals(3, hearts.getChildCount());
        // the like command goes out once the server has counted the like; the third tap within the second is not sent
        waitFor(() -> said(MEMBER, "4", "") == 2);
        // After pending answers are handled the count is checked again, so a late third like would
        // fail.
        waitForAnswers();
        assertEquals(2, said(MEMBER, "4", ""));
        // One notice appears per like that was actually sent.
        assertEquals("通知: 张三 点了赞\n通知: 张三 点了赞\n", screen(live.findViewById(R.id.layout_chat)));

        // Once a second has passed, likes are allowed again, so one more tap raises the count to
        // three.
        idleFor(1);
        like.performClick();
        waitFor(() -> said(MEMBER, "4", "") == 3);
    }

    @Test
    public void followingTheAnchorAndAViewersCard() {
        // 陈律师, whom no one follows at the start
        UserLookLiveActivity live = watch(home(MEMBER, "123456"), new TRTCLiveUserInfo("13900000003", "陈律师", ""), LI);
        View top = live.findViewById(R.id.layout_top_toolbar);

        find(top, "关注").performClick();
        waitFor(() -> find(top, "关注") == null);
        // Following the anchor also posts a message in the room.
        assertEquals(1, said(MEMBER, null, "关注了律师"));

        find(top, "李四").performClick();
        // The card dialog opens only after the viewer's details load, so the test waits for its
        // type.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof BottomPersonalDialog);
        View card = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(find(card, "李四"));
        assertNotNull(find(card, "入驻时间：2021-04-02 09:30:00"));
        card.findViewById(R.id.dialog_live_bottom_personal_at_follow).performClick();
        // Following from the card turns the button text into the followed label.
        waitFor(() -> find(card, "已关注") != null);
    }

    @Test
    public void qrCardShowsAndShareAnswers() {
        UserLookLiveActivity live = watch(home(MEMBER, "123456"), WANG);
        // With no platforms installed, sharing to the first platform closes the popup and shows a
        // not-installed toast.
        UMShareAPI.uninstallPlatforms();
        live.findViewById(R.id.custom_live_person_introduce_qrcode_al).performClick();
        PopupWindow qr = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(qr instanceof QrCodePopWindow && qr.isShowing());
        assertNotNull(find(qr.getContentView(), "房屋租赁纠纷调解"));
        assertNotNull(((ImageView) qr.getContentView().findViewById(R.id.qr_code_img)).getDrawable());
        tapShareIcon(qr, 0);
        assertFalse(qr.isShowing());
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        // the card leaves the member's identity in the room: going on air still lists the member as a guest
        bottomButtons(live).getChildAt(0).performClick();
        TRTCLiveRoom.answerJoinAnchor(ROOM, true, null);
        waitFor(() -> text(live, R.id.live_person_introduce_all_name).contains("用户:小张\n"));
        bottomButtons(live).getChildAt(0).performClick();
        waitFor(() -> !text(live, R.id.live_person_introduce_all_name).contains("用户:小张"));

        // Installing the platform makes the same share succeed, and the success toast names the
        // platform.
        UMShareAPI.installPlatform(SHARE_MEDIA.WEIXIN, "wx-uid", "微信用户", "男", "");
        bottomButtons(live).getChildAt(2).performClick();
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share instanceof SharePopUpwindow && share.isShowing());
        tapShareIcon(share, 0);
        waitForToast("WEIXIN分享成功");
        bottomButtons(live).getChildAt(2).performClick();
        tapShareIcon(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow(), 4);
        ClipData link = ((ClipboardManager) live.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        // A missing clip is turned into null so that the comparison fails instead of throwing.
        assertEquals("http://share.example:65530/call-app.html?type=1&roomId=10086&roomMaster=13900000001&shareType=LIVE_ROOM",
                link == null ? null : link.getItemAt(0).getText().toString());
        // Uninstalling the platforms keeps this static state out of later tests.
        UMShareAPI.uninstallPlatforms();
    }

    /**
     * The item view is built straight from the grid's adapter, so no layout pass is needed before
     * tapping its icon.
     */
    private static void tapShareIcon(PopupWindow popup, int position) {
        GridView grid = popup.getContentView().findViewById(R.id.gridView);
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.iv_icon).performClick();
        waitFor(() -> true);
    }

    @Test
    public void inviteFollowsOthersFirstAndSendsTheRoomCardToSomeoneFollowed() {
        // MEMBER2 logs in here, and the invite list must not offer that user.
        UserLookLiveActivity live = watch(home(MEMBER2, "654321"), WANG);
        live.findViewById(R.id.custom_live_person_rv_add).performClick();
        BottomSelectedMemberDialog invite = (BottomSelectedMemberDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = invite.findViewById(R.id.selected_member_rv);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertNull("the viewer is not offered", find(layout(list), "李四"));

        row(list, "赵调解员").findViewById(R.id.item_selected_member_selected_follow).performClick();
        // Following someone swaps that row's action for the invite button.
        waitFor(() -> find(row(list, "赵调解员"), "邀请连麦") != null);

        find(row(list, "王律师"), "邀请连麦").performClick();
        Dialog role = ShadowDialog.getLatestDialog();
        assertTrue(role instanceof SelectedRoleDialog);
        assertNotNull(find(role.getWindow().getDecorView(), "角色定位"));
        find(role.getWindow().getDecorView(), "律师").performClick();
        role.findViewById(R.id.dialog_ok).performClick();
        // Confirming the role closes both the role dialog and the invite dialog, then starts a
        // chat with the invitee.
        assertFalse(role.isShowing() || invite.isShowing());

        Intent chat = next(live);
        assertOpens(ImSocketForNetActivity.class, chat);
        assertEquals(LAWYER, ((ChatInfo) chat.getSerializableExtra("chatInfo")).getId());
        start(ImSocketForNetActivity.class, chat);
        List<V2TIMMessage> sent = new ArrayList<>();
        // Each poll asks for the chat history again and appends it. The test passes once a custom
        // message carrying the room id and the chosen role appears, and duplicates do no harm.
        waitFor(() -> {
            V2TIMManager.getMessageManager().getC2CHistoryMessageList(LAWYER, new V2TIMValueCallback<List<V2TIMMessage>>() {
                public void onSuccess(List<V2TIMMessage> messages) {
                    sent.addAll(messages);
                }

                public void onError(int code, String desc) {
                }
            });
            return sent.stream().anyMatch(m -> m.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM
                    && new String(m.getCustomElem().getData()).contains("\"roomId\":\"10086\"")
                    && new String(m.getCustomElem().getData()).contains("\"identify\":\"Attorney\""));
        });
    }

    /** Lays a list out on a phone-sized screen. */
    private static View layout(RecyclerView list) {
        // Until it has been measured and laid out, a RecyclerView has no child rows to search.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Only rows that fit the phone-sized screen can be found. An AssertionError is thrown when no
     * row holds the name.
     */
    private static View row(RecyclerView list, String name) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), name) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void backFloatsTheRoomCloseLeavesAndTheAnchorsEndOpensTheSummary() {
        HomepagerWebviewActivity home = home(MEMBER, "123456");
        // Overlay permission is granted so that pressing back moves the videos into the float
        // window instead of dropping them.
        ShadowSettings.setCanDrawOverlays(true);
        UserLookLiveActivity floated = watch(home, WANG);
        LiveVideoManagerLayout video = floated.findViewById(R.id.ll_video_view);
        floated.onBackPressed();
        assertTrue(floated.isFinishing());
        assertEquals(2, FloatWindowLayout.getInstance().mWindowMode);
        assertTrue("the videos moved to the float window", video.mLayoutRoot.getParent() != video);
        TRTCLiveRoom.destroyRoomByOther(ROOM);
        // Destroying the room detaches the floated videos.
        waitFor(() -> video.mLayoutRoot.getParent() == null);

        UserLookLiveActivity closed = watch(home, WANG);
        closed.findViewById(R.id.live_room_audience_close).performClick();
        assertTrue(closed.isFinishing());

        UserLookLiveActivity ended = watch(home, WANG, LI);
        TRTCLiveRoom.destroyRoomByOther(ROOM);
        waitFor(ended::isFinishing);
        Intent summary = next(ended);
        assertOpens(MediationOverActivity.class, summary);
        assertEquals(LAWYER, summary.getStringExtra(MediationOverActivity.PHONENUMBER));
        assertEquals("10086", summary.getStringExtra(MediationOverActivity.ROOMNUMBER));
        // The count matches the single viewer who entered before the room ended.
        assertEquals("1", summary.getStringExtra(MediationOverActivity.LOOKPERSONNUMBER));
    }

    @Test
    public void aRoomNobodyOpenedShowsTheAnchorAwayNoticeWhoseCloseLeaves() {
        // Room 10099 was never created, so its details never load.
        UserLookLiveActivity live = watch(home(MEMBER, "123456"), 10099, LAWYER);
        idleFor(5);
        // Idling five seconds and handling pending answers lets the room's loads finish or fail
        // before the buttons are tapped.
        waitForAnswers();
        // the room's details did not load: the case buttons do nothing
        for (int id : new int[]{R.id.live_room_anchor_bilu, R.id.live_room_anchor_agreement,
                R.id.live_person_introduce_content_and_reason, R.id.custom_live_person_introduce_qrcode_al}) {
            live.findViewById(id).performClick();
        }
        View root = live.getWindow().getDecorView();
        assertNotNull(find(root, "主播暂时离开"));
        // The away notice replaces the bottom bar's message entry.
        assertNull("no message entry", find(root, "说点什么…"));
        find(root, "关闭").performClick();
        assertTrue(live.isFinishing());
    }
}
