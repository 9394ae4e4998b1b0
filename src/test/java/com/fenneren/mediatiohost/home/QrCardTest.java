/*
 * Checks that the duty room and the live room each open a popup whose QR image, read back with
 * ZXing, carries a RoomBean as JSON. It also checks that QRCodeUtil gives null for empty or
 * unsized input, and that a logo in the middle still leaves the code readable. card() drives one
 * screen: it clicks the icon and takes the latest popup Robolectric recorded. It then checks the
 * popup's title and the 548-pixel width, decodes the bitmap and parses the text into a RoomBean.
 * The live half needs room 10086 created and the TUIKit login finished before the live screen
 * opens, and then waits for the room's details to reach the screen before tapping.
 */
package com.fenneren.mediatiohost.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.fenneren.mediatiohost.R;
import com.fenneren.mediatiohost.bean.imbean.RoomBean;
import com.fenneren.mediatiohost.ui.live.UserLookLiveActivity;
import com.fenneren.mediatiohost.ui.metting.live.DutyLiveActivity;
import com.fenneren.mediatiohost.util.QRCodeUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tencent.qcloud.tim.tuikit.live.TUIKitLive;
import com.tencent.qcloud.tim.tuikit.live.modules.liveroom.model.TRTCLiveRoom;
import com.tencent.qcloud.tim.tuikit.live.modules.liveroom.model.TRTCLiveRoomDef;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The room's QR card (QrCodePopWindow) in the duty and live rooms: a QR code of the RoomBean's JSON. */
public class QrCardTest extends HomeScreenBase {

    /** What a scanner reads from the bitmap. */
    static String decode(Bitmap bitmap) throws Exception {
        // The ARGB pixels are copied row by row with stride w into one int array, which is the
        // layout RGBLuminanceSource expects for a w by h image.
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // HybridBinarizer turns luminance into black and white modules, and QRCodeReader.decode
        // throws when it finds no code, so an unreadable image fails the test with an exception
        // rather than a null.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
    }

    /** Taps the room's QR icon and returns the room the shown card's code carries. */
    private static RoomBean card(Activity shown, int icon, String title) throws Exception {
        shown.findViewById(icon).performClick();
        // The click must open the popup synchronously; otherwise this returns an older popup or
        // null, and the isShowing check fails.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(title, ((TextView) popup.getContentView().findViewById(R.id.qr_code_tv_title)).getText().toString());
        Bitmap qr = ((BitmapDrawable) ((ImageView) popup.getContentView().findViewById(R.id.qr_code_img)).getDrawable()).getBitmap();
        // This pins the rendered size, so a change to the width the screen asks QRCodeUtil for
        // shows up here.
        assertEquals(548, qr.getWidth());
        String json = decode(qr);
        RoomBean room = GsonUtils.fromJson(json, RoomBean.class);
        // Gson writes the parsed bean back out, and the result must equal the scanned text
        // exactly. This fails if the code carries fields RoomBean lacks, or writes them in another
        // order or form than Gson does.
        assertEquals(GsonUtils.toJson(room), json);
        return room;
    }

    @Test
    public void dutyAndLiveRoomsShowTheirRoomAsQrCode() throws Exception {
        // This creates live room 10086 hosted by account 13900000001, so the later
        // openLiveForMessage call finds a room with that master and title.
        TRTCLiveRoom.createRoomByOther(10086, "房屋租赁纠纷调解", new TRTCLiveRoomDef.TRTCLiveUserInfo("13900000001", "王律师", ""));
        openAsMember(BridgeRoomsTest.MEMBER, "123456");
        fromPage(() -> page.openDutyRoom("5"));
        DutyLiveActivity duty = start(DutyLiveActivity.class, nextOf(home));
        RoomBean dutyRoom = card(duty, R.id.duty_live_img_reduce, "扫码进入房间");
        assertEquals("5", dutyRoom.roomId);
        assertEquals(RoomBean.qrCodeType.METTING_ROOM, dutyRoom.shareType);

        waitFor(() -> TUIKitLive.getLoginUserInfo() != null);
        fromPage(() -> page.openLiveForMessage("10086", "13900000001"));
        UserLookLiveActivity live = start(UserLookLiveActivity.class, nextOf(home));
        // Advancing the main looper by two seconds runs work the live screen posted with a delay,
        // before the screen text is polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> screen(live.getWindow().getDecorView()).contains("0000")); // the room's details (key 0000) have come
        RoomBean liveRoom = card(live, R.id.custom_live_person_introduce_qrcode_al, "房屋租赁纠纷调解");
        assertEquals("10086", liveRoom.roomId);
        assertEquals("13900000001", liveRoom.roomMaster);
        assertEquals(RoomBean.qrCodeType.LIVE_ROOM, liveRoom.shareType);
    }

    @Test
    public void qrCodeNeedsContentAndASizeAndKeepsItsLogoReadable() throws Exception {
        // Empty content, a negative width and null content each make createQRCodeBitmap return
        // null instead of a bitmap.
        assertNull(QRCodeUtil.createQRCodeBitmap("", 200, 200, "UTF-8", "", "", Color.BLACK, Color.WHITE, null, 0.2F, null));
        assertNull(QRCodeUtil.createQRCodeBitmap("{}", -1, 200, "UTF-8", "", "", Color.BLACK, Color.WHITE, null, 0.2F, null));
        assertNull(QRCodeUtil.createQRCodeBitmap(null, 200, 200, "UTF-8", "H", "1", Color.BLACK, Color.WHITE));
        String text = "{\"roomId\":\"7\",\"roomMaster\":\"房主\"}";
        Bitmap logo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.RED);
        // The 40×40 red logo is drawn at a 0.2 scale with error level "H" and margin "1", and the
        // text must still decode exactly.
        assertEquals(text, decode(QRCodeUtil.createQRCodeBitmap(text, 300, 300, "UTF-8", "H", "1", Color.BLACK, Color.WHITE, logo, 0.2F, null)));
        // This overload takes no logo and an empty error level and margin; blue modules on white
        // still give enough luminance contrast for the binarizer.
        assertEquals(text, decode(QRCodeUtil.createQRCodeBitmap(text, 300, 300, "UTF-8", "", "", Color.BLUE, Color.WHITE)));
    }
}
