/*
 * Opens the QR scanner from the page as a logged-in member and then hands decoded text to the
 * scanner view's result handler directly, with no camera frame involved. A LIVE_ROOM code must
 * open the live room. A METTING_ROOM code must open the duty room and finish the scanner. A URL,
 * JSON without room fields, and a room id written as 五 must each start nothing and leave the
 * scanner open. The flash button's selected state has to track the camera's torch in both
 * directions.
 */
package com.fenneren.mediatiohost.home;

import static com.fenneren.mediatiohost.home.BridgeRoomsTest.assertDutyRoom;
import static com.fenneren.mediatiohost.home.BridgeRoomsTest.assertLiveRoom;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.fenneren.mediatiohost.R;
import com.fenneren.mediatiohost.bean.imbean.RoomBean;
import com.fenneren.mediatiohost.ui.ScannerQrcodeActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/** Scanning a room's QR code (ScannerQrcodeActivity, opened from the page): the decoded text opens the room. */
public class ScanTest extends HomeScreenBase {
    private ScannerQrcodeActivity scanner;
    private ZXingScannerView camera;

    @Before
    public void scannerOpenedFromThePage() {
        open(loginWithPassword(BridgeRoomsTest.MEMBER, "123456"));
        fromPage(page::openCameraScan);
        scanner = start(ScannerQrcodeActivity.class, next(home));
        camera = scanner.findViewById(R.id.scanner_qrcode_scannerview);
    }

    /** The camera decoded text: the library hands it to the ResultHandler the screen registered. */
    private void decoded(String text) throws Exception {
        // mResultHandler is private in ZXingScannerView, so reflection reads it. Calling
        // handleResult on it follows the same path the library takes after a real decode.
        Field handler = ZXingScannerView.class.getDeclaredField("mResultHandler");
        handler.setAccessible(true);
        ((ZXingScannerView.ResultHandler) handler.get(camera)).handleResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
        waitFor(() -> true);
    }

    /** The text of a room's QR card (QrCardTest reads the same from the cards). */
    private static String room(String id, RoomBean.qrCodeType type) {
        // The JSON is built by concatenation in the field order the room cards use. The enum is
        // written through its toString, which is its name unless the enum overrides it.
        return "{\"roomId\":\"" + id + "\",\"roomMaster\":\"13900000001\",\"identify\":\"\",\"shareType\":\"" + type + "\"}";
    }

    @Test
    public void liveRoomCodeOpensLiveRoomOtherRoomCodeOpensDutyRoomAndFlashToggles() throws Exception {
        View light = scanner.findViewById(R.id.scanner_qrcode_light);
        light.performClick();
        waitFor(camera::getFlash); // the torch goes on once the camera has opened
        assertTrue(light.isSelected());
        light.performClick();
        // After the second click, both the button's selection and the camera's flash must already
        // be off, with no waiting.
        assertFalse(light.isSelected() || camera.getFlash());

        decoded(room("10086", RoomBean.qrCodeType.LIVE_ROOM));
        assertLiveRoom(next(scanner));

        decoded(room("5", RoomBean.qrCodeType.METTING_ROOM));
        assertDutyRoom(nextOf(scanner));
        // The scanner finishes only after the duty room opens; the live-room code before this
        // leaves it running, and that is why it can still take a second scan.
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void textThatIsNotARoomChangesNothing() throws Exception {
        for (String text : new String[]{"https://example.com/room/5", "{\"name\":\"调解\"}", room("五", RoomBean.qrCodeType.METTING_ROOM)}) {
            decoded(text);
            // The scanned text is the assertion's message, so a failure names the input that
            // started something.
            assertNull(text, next(scanner));
            assertFalse(scanner.isFinishing());
        }
    }
}
