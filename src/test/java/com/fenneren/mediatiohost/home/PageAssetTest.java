package com.fenneren.mediatiohost.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.fenneren.mediatiohost.MainActivity;
import com.fenneren.mediatiohost.R;
import com.fenneren.mediatiohost.ui.HomepagerWebviewActivity;
import com.fenneren.mediatiohost.ui.SplashActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The bundled page assets/dist/index.html: every route the app opens loads it, and it has the functions the app calls. */
public class PageAssetTest extends HomeScreenBase {

    private static void clickAll(Activity screen, List<Intent> opened, Dialog in, int... ids) {
        for (int id : ids) {
            (in == null ? screen.findViewById(id) : in.findViewById(id)).performClick();
            opened.add(next(screen));
        }
    }

    @Test
    public void everyRouteTheAppOpensLoadsTheBundledPage() throws Exception {
        String page;
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("dist/index.html")) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        for (String function : new String[]{"refreshData", "uploadImage", "uploadVideo", "uploadFile", "catchPaymentResultInfo"}) {
            assertTrue(function, page.contains("function " + function + "("));
        }

        List<Intent> opened = new ArrayList<>();
        SplashActivity splash = start(SplashActivity.class, new Intent());
        clickAll(splash, opened, ShadowDialog.getLatestDialog(), R.id.dialog_private_agreement, R.id.dialog_private_privacy);
        open(loginWithPassword(BridgeRoomsTest.MEMBER, "123456"));
        List<String> routes = new ArrayList<>(List.of(url()));
        for (int tab : new int[]{R.id.homepager_toobar_tab2, R.id.homepager_toobar_tab4, R.id.homepager_toobar_tab5}) {
            home.findViewById(tab).performClick();
            routes.add(url());
        }
        MainActivity notices = start(MainActivity.class, new Intent(home, MainActivity.class));
        clickAll(notices, opened, null, R.id.conversation_top_1, R.id.conversation_top_2, R.id.conversation_top_3);
        for (Intent intent : opened) {
            assertOpens(HomepagerWebviewActivity.class, intent);
            open(intent);
            assertEquals(intent.getStringExtra("url"), url());
            routes.add(url());
        }
        assertEquals(9, routes.size());
        for (String route : routes) {
            assertTrue(route, route.startsWith(INDEX + "#/"));
        }
    }
}
