package com.fenneren.mediatiohost.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.fenneren.mediatiohost.R;
import com.fenneren.mediatiohost.dialog.BottomMenuDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** The page's photo, video and document uploads: camera or picker, STS policy, OSS upload, then the page's callback. */
public class UploadTest extends HomeScreenBase {

    /** FileProvider caches its roots statically, while Robolectric gives each test a new data folder. */
    @Before
    @After
    public void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Taps a row of the menu the page's call opened, after checking the rows it shows. */
    private void tap(String rows, int row) {
        BottomMenuDialog menu = (BottomMenuDialog) ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        assertEquals(rows, screen(menu.getWindow().getDecorView()).trim().replace('\n', ','));
        menu.findViewById(row).performClick();
    }

    /** The user answers the camera or picker the app asked for; returns what was asked. */
    private Intent answer(String action, int result, Intent data) {
        ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(action, asked.intent.getAction());
        shadowOf(home).receiveResult(asked.intent, result, data);
        return asked.intent;
    }

    private File file(String name, String text) throws Exception {
        File file = new File(home.getCacheDir(), name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** The reasons the app logged for failed uploads, such as the OSS stand-in refusing the signature. */
    private static List<String> uploadFailures() {
        return ShadowLog.getLogsForTag("WebviewActivity").stream().map(log -> log.msg)
                .filter(msg -> msg.startsWith("上传失败的原因是")).collect(Collectors.toList());
    }

    /** Waits for the page's callback, or a failed upload, and checks the stored object at its URL has the bytes. */
    private void uploaded(String callback, String text, String ending) throws Exception {
        waitFor(() -> String.valueOf(url()).startsWith("javascript:" + callback + "(\"") || !uploadFailures().isEmpty());
        assertEquals("[]", uploadFailures().toString());
        String stored = url().replaceAll("^javascript:\\w+\\(\"(.*)\"\\)$", "$1");
        assertTrue(stored, stored.endsWith(ending));
        try (InputStream in = new URL(stored).openStream()) {
            assertArrayEquals(text.getBytes(StandardCharsets.UTF_8), in.readAllBytes());
        }
    }

    @Test
    public void shotPickedVideoAndDocumentAreStoredAndGivenToThePage() throws Exception {
        openAsMember(BridgeRoomsTest.MEMBER, "123456");
        fromPage(page::takePhotoDialog);
        tap("拍照,相册,拍摄视频,相册视频,取消", R.id.photographBtn);
        ShadowActivity.IntentForResult camera = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri shot = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        file(shot.getLastPathSegment(), "photo-bytes"); // the camera writes the shot behind the Uri it was given
        shadowOf(home).receiveResult(camera.intent, Activity.RESULT_OK, null);
        uploaded("uploadImage", "photo-bytes", ".jpg");

        fromPage(page::takeVideoDialog);
        tap("拍摄视频,相册视频,取消", R.id.localVideosBtn);
        answer(Intent.ACTION_PICK, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file("clip", "video-bytes"))));
        uploaded("uploadVideo", "video-bytes", ".mp4");

        fromPage(page::uploadFile);
        answer(Intent.ACTION_OPEN_DOCUMENT, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file("contract.pdf", "pdf-bytes"))));
        uploaded("uploadFile", "pdf-bytes", "/contract.pdf");
    }

    @Test
    public void cancelledOrEmptyShotsUploadNothing() {
        openAsGuest();
        fromPage(page::takePickDialog);
        tap("拍照,相册,取消", R.id.photographBtn);
        answer(MediaStore.ACTION_IMAGE_CAPTURE, Activity.RESULT_CANCELED, null);
        assertNull(ShadowToast.getTextOfLatestToast());

        fromPage(page::takePickDialog);
        tap("拍照,相册,取消", R.id.photographBtn);
        answer(MediaStore.ACTION_IMAGE_CAPTURE, Activity.RESULT_OK, null); // the camera wrote nothing
        assertEquals("拍照错误", ShadowToast.getTextOfLatestToast());
        assertTrue(url().startsWith(INDEX));
    }
}
