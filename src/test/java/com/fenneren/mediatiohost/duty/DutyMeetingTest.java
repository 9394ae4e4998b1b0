/*
 * Exercises the duty meeting screen against TRTCCloud and V2TIMManager hooks that let other
 * members enter, leave, report volume or quality, or dismiss the room. The tests then watch the
 * member grid, the big view, the controls, the follow button, the card popup and the countdown
 * row. Each test reaches DutyLiveActivity from a signed-in home, either through the page's
 * JavaScript bridge or a room id passed to home. Several tests dismiss room 5 first so members
 * from earlier tests are cleared. The helpers find video views by content description and grid
 * cells by member name, and they collect RxBus event codes.
 */
package com.fenneren.mediatiohost.duty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenneren.mediatiohost.R;
import com.fenneren.mediatiohost.event.EventCenter;
import com.fenneren.mediatiohost.event.RxBus;
import com.fenneren.mediatiohost.ui.HomepagerWebviewActivity;
import com.fenneren.mediatiohost.ui.metting.live.DutyLiveActivity;
import com.fenneren.mediatiohost.ui.metting.metting.widget.feature.FeatureConfig;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Job 3: the duty meeting (DutyLiveActivity over TRTCMeeting), entered from the page or a deep link. */
public class DutyMeetingTest extends SignedInTestBase {
    /**
     * Room id shared by every test; it goes to the page as a string and to the TRTC hooks as an
     * int.
     */
    private static final int ROOM = 5;

    @Test
    public void memberEntersFromThePageSeesMembersUsesControlsFollowsAndHangsUp() throws Exception {
        // Registering IM users gives the grid names to show, and cells are later found by them,
        // such as 调解员甲 for duty-a.
        V2TIMManager.addUser("duty-a", "调解员甲", "");
        V2TIMManager.addUser("duty-b", "调解员乙", "");
        // Dismissing first clears members that earlier tests left in room 5 before duty-a enters.
        TRTCCloud.dismissRoomFromOther(ROOM);
        TRTCCloud.enterFromOther(ROOM, "duty-a", true, true);
        // The bridge method is then called directly, as the page's JavaScript would, with the room
        // id as a string.
        HomepagerWebviewActivity home = home(null);
        ((HomepagerWebviewActivity.JsInteration) shadowOf((WebView) home.findViewById(R.id.wv))
                .getJavascriptInterface("androidWebView")).openDutyRoom("" + ROOM);
        DutyLiveActivity duty = duty(home);
        RecyclerView grid = duty.findViewById(R.id.duty_live_rv);
        // The header name and duty-a's cell both fill in asynchronously, so a single wait covers
        // both before the order is checked.
        waitFor(() -> text(duty, R.id.duty_live_tv_name).equals("王律师") && screen(grid).contains("调解员甲"));
        // The own user's cell, named 小张, comes first in the grid ahead of other members.
        assertTrue(screen(grid), screen(grid).startsWith("小张\n"));
        assertNotNull("own camera preview", video(duty, PHONE));
        assertNotNull("member's video plays", video(duty, "duty-a"));

        // duty-b enters with its first flag false, unlike duty-a; only the appearance and removal
        // of its cell are checked.
        TRTCCloud.enterFromOther(ROOM, "duty-b", false, true);
        waitFor(() -> screen(grid).contains("调解员乙"));
        TRTCCloud.leaveFromOther(ROOM, "duty-b");
        waitFor(() -> !screen(grid).contains("调解员乙"));

        ViewGroup big = duty.findViewById(R.id.duty_live_container);
        // The double tap goes to the video's parent; the first one moves the video into the big
        // container and shows it, and the second puts it back.
        doubleTap((View) video(duty, "duty-a").getParent());
        assertEquals(View.VISIBLE, big.getVisibility());
        // While enlarged, the video sits two parents below big.
        assertSame(big, video(duty, "duty-a").getParent().getParent());
        doubleTap((View) video(duty, "duty-a").getParent());
        assertEquals(View.GONE, big.getVisibility());
        // Back in the grid, the video is four parents below the RecyclerView, inside its cell.
        assertSame(grid, video(duty, "duty-a").getParent().getParent().getParent().getParent());

        // mic: muted, the own volume no longer reaches the grid; unmuted, it does
        duty.findViewById(R.id.duty_live_icon_voice).performClick();
        assertEquals("关闭静音", text(duty, R.id.duty_live_icon_voice_tv));
        TRTCCloud.reportVolume(PHONE, 80);
        // waitFor(() -> true) just idles the main looper once, letting the volume report be
        // handled before the check.
        waitFor(() -> true);
        // While muted, the reported 80 must not reach 小张's volume bar, so its progress stays 0.
        assertEquals(0, volume(grid, "小张"));
        duty.findViewById(R.id.duty_live_icon_voice).performClick();
        assertEquals("静音", text(duty, R.id.duty_live_icon_voice_tv));
        TRTCCloud.reportVolume(PHONE, 80);
        waitFor(() -> volume(grid, "小张") == 80);
        duty.findViewById(R.id.duty_live_icon_handfree).performClick();
        assertTrue(duty.findViewById(R.id.duty_live_icon_handfree).isSelected());
        duty.findViewById(R.id.duty_live_icon_video).performClick();
        assertEquals("打开摄像头", text(duty, R.id.duty_live_icon_video_tv));
        // With the camera off, no view is marked with the own id, so video returns null.
        assertNull(video(duty, PHONE));
        duty.findViewById(R.id.duty_live_icon_video).performClick();
        assertEquals("关闭摄像头", text(duty, R.id.duty_live_icon_video_tv));
        assertNotNull(video(duty, PHONE));

        TextView follow = duty.findViewById(R.id.btn_duty_follow);
        // The backend keeps its state for the whole run, so the current follow state is read first
        // instead of being assumed.
        boolean followed = get("mediation/loadUserAttentionStatus?attentionUserType=Member&attentionUserId=1&phoneNumber=13900000001")
                .contains("\"attentionStatusBoolean\":true");
        waitFor(() -> follow.getText().toString().equals(followed ? "已关注" : "关注"));
        follow.performClick();
        waitFor(() -> follow.getText().toString().equals("已关注"));
        // Once followed, the button is disabled.
        assertFalse(follow.isEnabled());

        duty.findViewById(R.id.duty_live_img_reduce).performClick();
        // getLatestPopupWindow gives the most recent popup shown, here the card opened by the
        // reduce icon.
        PopupWindow card = shadowOf(duty.getApplication()).getLatestPopupWindow();
        assertTrue(card.isShowing());
        ImageView qr = card.getContentView().findViewById(R.id.qr_code_img);
        assertEquals(548, ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth());

        // Subscribed before the hang-up so that the 9002 posted on leaving is caught.
        List<Integer> events = events();
        duty.findViewById(R.id.duty_live_icon_hang_up).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认退出会议?", shadowOf(confirm).getTitle().toString());
        // Only the positive button leaves; the screen closes after this confirmation.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(duty::isFinishing);
        assertTrue(events.contains(9002));
        assertNull("left the room", video(duty, PHONE));
    }

    @Test
    public void roomEndedByItsCreatorOrAnErrorClosesTheMeeting() {
        DutyLiveActivity duty = duty(home("" + ROOM));
        waitFor(() -> video(duty, PHONE) != null);
        List<Integer> events = events();
        // A dismissal by another party ends the meeting with the creator-ended toast and the same
        // 9002 event as a hang-up.
        TRTCCloud.dismissRoomFromOther(ROOM);
        waitFor(duty::isFinishing);
        assertEquals("创建者已结束会议", toast());
        assertTrue(events.contains(9002));

        // an error in the room: the meeting is left as on a confirmed exit
        DutyLiveActivity failed = duty(home("" + ROOM));
        waitFor(() -> video(failed, PHONE) != null);
        // onError is called directly; the screen finishes at once, while the own preview goes away
        // later, hence the wait.
        failed.onError(-1, "网络异常");
        assertTrue(failed.isFinishing());
        waitFor(() -> video(failed, PHONE) == null);

        // a room id the TRTC room refuses (0): the error is shown and the meeting closes
        DutyLiveActivity broken = duty(home("0"));
        waitFor(broken::isFinishing);
        // The refused room's code and message are shown in the form 出现错误[code]:message.
        assertEquals("出现错误[-3316]:invalid room params", toast());
    }

    @Test
    public void aClosedMeetingNoLongerFollowsTheVolumeSetting() {
        home("" + ROOM);
        // Built under a controller so the screen can be destroyed before the broadcast is sent.
        ActivityController<DutyLiveActivity> closed = Robolectric.buildActivity(DutyLiveActivity.class, started(DutyLiveActivity.class)).setup();
        RecyclerView grid = closed.get().findViewById(R.id.duty_live_rv);
        // The screen is destroyed first; if it still reacted, the false setting broadcast below
        // would hide the volume bars.
        closed.pause().stop().destroy();
        FeatureConfig.getInstance().setAudioVolumeEvaluation(false);
        LocalBroadcastManager.getInstance(closed.get()).sendBroadcast(new Intent("AUDIO_EVALUATION_CHANGED"));
        waitFor(() -> true);
        // Restoring true before layout means a hidden bar could only come from the destroyed
        // screen reacting to the broadcast.
        FeatureConfig.getInstance().setAudioVolumeEvaluation(true);
        // Laying out the grid binds its cells so that 小张's volume bar can be read.
        grid.layout(0, 0, 1080, 1920);
        assertEquals(View.VISIBLE, cell(grid, "小张").findViewById(R.id.item_meeting_member_volume).getVisibility());
    }

    @Test
    public void countdownHidesTheTimeRowWhenTheEndTimeIsReached() throws Exception {
        // The end time comes from the same duty detail endpoint, so the seeded time is not written
        // into the test.
        Matcher end = Pattern.compile("\"subscribeEndTime\":\"([^\"]+)\"").matcher(get("duty/loadDutyDetailsById?id=" + ROOM));
        assertTrue(end.find());
        DutyLiveActivity duty = duty(home("" + ROOM));
        waitFor(() -> text(duty, R.id.duty_live_tv_name).equals("王律师"));
        // left is the time to the end in milliseconds; an end two hours away gives about
        // 7,200,000.
        long left = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(end.group(1)).getTime() - System.currentTimeMillis();
        assertTrue("the seeded duty ends in about two hours: " + left, left > 3_600_000);
        View row = duty.findViewById(R.id.duty_live_time_container);
        // Advancing the looper clock to 30 s before the end runs every countdown tick up to then
        // without real waiting.
        ShadowLooper.idleMainLooper(left - 30_000, TimeUnit.MILLISECONDS);
        assertEquals("half a minute before the end", View.VISIBLE, row.getVisibility());
        // Another 60 s goes 30 s past the end, after which the row must be gone.
        ShadowLooper.idleMainLooper(60_000, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, row.getVisibility());

        // duty 6 ended half an hour ago: the row is hidden at once
        DutyLiveActivity ended = duty(home("6"));
        waitFor(() -> text(ended, R.id.duty_live_tv_name).equals("王律师"));
        assertEquals(View.GONE, ended.findViewById(R.id.duty_live_time_container).getVisibility());
    }

    @Test
    public void pagedGridShowsSixPerPageAndPlaysOnlyTheVisibleMembers() {
        TRTCCloud.dismissRoomFromOther(ROOM);
        // Six other members plus the own user make seven, one more than a page of six holds.
        for (int i = 1; i <= 6; i++) {
            TRTCCloud.enterFromOther(ROOM, "page-" + i, true, true);
        }
        DutyLiveActivity duty = duty(home("" + ROOM));
        RecyclerView grid = duty.findViewById(R.id.duty_live_rv);
        waitFor(() -> video(duty, "page-5") != null);
        // The first page has the own user and page-1 to page-5, so page-6 has no playing view yet.
        assertEquals(6, grid.getChildCount());
        assertNull("page-6 is on the second page", video(duty, "page-6"));

        // Scrolling one full grid width moves to the second page, which holds only page-6.
        grid.scrollBy(grid.getWidth(), 0);
        waitFor(() -> video(duty, "page-6") != null);
        assertEquals(1, grid.getChildCount());
        assertNull("page-1 stopped when scrolled out", video(duty, "page-1"));

        // the only member of the second page leaves: the grid returns to the first page and plays it again
        TRTCCloud.leaveFromOther(ROOM, "page-6");
        waitFor(() -> video(duty, "page-1") != null);
        assertEquals(6, grid.getChildCount());
        // Dismissing at the end leaves room 5 empty for later tests.
        TRTCCloud.dismissRoomFromOther(ROOM);
    }

    @Test
    public void networkQualityMapsSixLevelsToThreeSignalTexts() {
        TRTCCloud.dismissRoomFromOther(ROOM);
        V2TIMManager.addUser("quality-a", "调解员丙", "");
        TRTCCloud.enterFromOther(ROOM, "quality-a", false, true);
        DutyLiveActivity duty = duty(home("" + ROOM));
        RecyclerView grid = duty.findViewById(R.id.duty_live_rv);
        waitFor(() -> screen(grid).contains("调解员丙"));
        // Three of the TRTC quality levels, each paired with the string resource its cell must
        // show.
        int[][] levels = {
                {TRTCCloudDef.TRTC_QUALITY_GOOD, R.string.meeting_quality_good},
                {TRTCCloudDef.TRTC_QUALITY_BAD, R.string.meeting_quality_normal},
                {TRTCCloudDef.TRTC_QUALITY_DOWN, R.string.meeting_quality_bad}};
        for (int[] level : levels) {
            String expected = duty.getString(level[1]);
            TRTCCloud.reportQuality("quality-a", level[0]);
            // The report with a null user is the one expected to update the own cell, 小张.
            TRTCCloud.reportQuality(null, level[0]);
            waitFor(() -> expected.equals(cellText(grid, "调解员丙", R.id.item_meeting_member_quality))
                    && expected.equals(cellText(grid, "小张", R.id.item_meeting_member_quality)));
        }
        TRTCCloud.dismissRoomFromOther(ROOM);
    }

    /** The video view now showing userId's picture (the TRTC stand-in marks it), or null. */
    private static TXCloudVideoView video(DutyLiveActivity duty, String userId) {
        // Breadth-first walk of the whole window that appends children as it goes, so the match
        // nearest the root wins.
        List<View> all = new ArrayList<>();
        all.add(duty.getWindow().getDecorView());
        for (int i = 0; i < all.size(); i++) {
            View v = all.get(i);
            // String.valueOf turns a missing description into a string instead of throwing.
            if (v instanceof TXCloudVideoView && userId.contentEquals(String.valueOf(v.getContentDescription()))) {
                return (TXCloudVideoView) v;
            }
            if (v instanceof ViewGroup) {
                for (int c = 0; c < ((ViewGroup) v).getChildCount(); c++) {
                    all.add(((ViewGroup) v).getChildAt(c));
                }
            }
        }
        return null;
    }

    private static View cell(RecyclerView grid, String name) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            // Only attached children are searched, so a member on another page is not found and
            // the method throws.
            if (name.equals(((TextView) cell.findViewById(R.id.item_meeting_member_name)).getText().toString())) {
                return cell;
            }
        }
        throw new AssertionError("no cell for " + name + " in\n" + screen(grid));
    }

    private static String cellText(RecyclerView grid, String name, int id) {
        return ((TextView) cell(grid, name).findViewById(id)).getText().toString();
    }

    private static int volume(RecyclerView grid, String name) {
        return ((ProgressBar) cell(grid, name).findViewById(R.id.item_meeting_member_volume)).getProgress();
    }

    private static void doubleTap(View view) {
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // The pairs have down times t and t+100, and the events fall at t+10, t+60, t+110 and
            // t+160: two quick taps on one spot.
            MotionEvent e = MotionEvent.obtain(i < 2 ? t : t + 100, t + 50 * i + 10, actions[i], 10, 10, 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
        // Idles the looper so that whatever the gesture posted runs.
        waitFor(() -> true);
    }

    /** The text of the latest toast; ToastUtils shows it in a view of its own. */
    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // trim drops the line break that screen adds after the text; the result is null when no
        // toast was shown.
        return toast == null ? null : screen(toast.getView()).trim();
    }

    private static List<Integer> events() {
        List<Integer> codes = new ArrayList<>();
        // Each EventCenter delivered to this subscriber adds its code to the returned list.
        RxBus.getDefault().toObservable(EventCenter.class).subscribe(e -> codes.add(e.getCode()));
        return codes;
    }

    private static String get(String path) throws Exception {
        // Reads the backend directly over HTTP to learn the state the screen will show.
        try (InputStream in = new URL(backend.url() + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
