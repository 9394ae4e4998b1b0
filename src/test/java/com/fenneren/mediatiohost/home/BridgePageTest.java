/*
 * Calls the home page's bridge for its look, a phone call, the position and the map choice, then
 * checks what the activity did on the main thread. Calls run on the bridge thread through
 * fromPage, and their effects on views, the window and toasts are read after the main looper is
 * idled. The location reported comes from the fix each test sets on AMapLocationClient. Installed
 * map apps come from Robolectric's package manager, so each dialog row shows installed or not and
 * leads either to the app's route or to its market page.
 */
package com.fenneren.mediatiohost.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.fenneren.mediatiohost.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The page's look (tab highlight, status bar, closing), the phone call, the position and the map choice. */
public class BridgePageTest extends HomeScreenBase {

    private boolean lightStatusBar() {
        // True when the window asks for dark status-bar icons over a light bar; setStatusWhite is
        // expected to set this flag and setStatusBlack to clear it.
        return (home.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0;
    }

    @Test
    public void pageSetsTabHighlightAndStatusBarFromItsThreadAndCloses() {
        openAsGuest();
        // Index 3 is the fourth tab: its image becomes selected and the first tab's text does not.
        // The loaded URL stays the index, so the call changes only the highlight.
        fromPage(() -> page.setBottomSelected(3));
        assertTrue(home.findViewById(R.id.homepager_toobar_tabimg4).isSelected());
        assertFalse(home.findViewById(R.id.homepager_toobar_tabtv1).isSelected());
        assertEquals(INDEX + "#/", url());

        fromPage(page::setStatusWhite);
        assertEquals(Color.WHITE, home.getWindow().getStatusBarColor());
        assertTrue(lightStatusBar());
        fromPage(page::setStatusBlack);
        assertEquals(Color.BLACK, home.getWindow().getStatusBarColor());
        assertFalse(lightStatusBar());

        fromPage(page::onFinish);
        assertTrue(home.isFinishing());
    }

    @Test
    public void pageDialsTheOfficeOrSaysItHasNoPhone() {
        openAsGuest();
        // A non-empty number becomes an ACTION_DIAL intent with a tel: URI, which opens the dialer
        // rather than placing the call.
        fromPage(() -> page.gotoCall("075586001234"));
        Intent dial = next(home);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:075586001234", dial.getDataString());

        // An empty number starts nothing and shows a toast instead.
        fromPage(() -> page.gotoCall(""));
        assertNull(next(home));
        assertEquals("这个事务所还没有电话信息哟~", ShadowToast.getTextOfLatestToast());
    }

    /** Shows the map choice from the page's thread and returns it. */
    private Dialog mapChoice() {
        // The last three arguments describe the destination, and its name later appears as the
        // route's dname; the dialog is the latest one Robolectric recorded.
        fromPage(() -> page.showMapDialog("22.54", "114.05", "家", "22.53", "114.06", "平安律师事务所"));
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Clicks the row of a map app that is not installed and expects three things: a toast naming
     * the app, a market details intent for its package, and the dialog closing.
     */
    private void assertMarket(Dialog maps, int row, String name, String pkg) {
        maps.findViewById(row).performClick();
        assertEquals("您尚未安装" + name, ShadowToast.getTextOfLatestToast());
        Intent market = next(home);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + pkg, market.getDataString());
        waitFor(() -> !maps.isShowing());
    }

    @Test
    public void pageGetsThePositionAndAMissingMapAppLeadsToItsMarketPage() {
        AMapLocationClient.setFix(22.543, 114.057, "深圳市福田区福华路", "深圳市");
        openAsGuest();
        String[] position = new String[1];
        fromPage(() -> position[0] = page.postLocation());
        // postLocation reports exactly the fix set on the client, formatted as AMapLocation.toStr
        // formats it.
        assertEquals(new AMapLocation(22.543, 114.057, "深圳市福田区福华路", "深圳市").toStr(), position[0]);

        Dialog maps = mapChoice();
        String shown = screen(maps.getWindow().getDecorView());
        // Rows are read top to bottom in the rendered text, each marked not installed, with cancel
        // last.
        assertTrue(shown, shown.contains("高德地图（未安装）\n腾讯地图（未安装）\n百度地图（未安装）\n取消"));
        assertMarket(maps, R.id.photographBtn, "高德地图", "com.autonavi.minimap");
    }

    @Test
    public void anInstalledMapAppIsMarkedAndItsRowOpensTheRouteInIt() {
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        // Registering the package with the shadow package manager is what makes the first row read
        // as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(amap);
        openAsGuest();
        Dialog maps = mapChoice();
        String shown = screen(maps.getWindow().getDecorView());
        assertTrue(shown, shown.contains("高德地图（已安装）\n腾讯地图（未安装）"));
        maps.findViewById(R.id.photographBtn).performClick();
        Intent route = next(home);
        // An installed app gets an intent aimed at its own package, with the destination name as
        // the dname query parameter, instead of a market page.
        assertEquals("com.autonavi.minimap", route.getPackage());
        assertEquals("平安律师事务所", route.getData().getQueryParameter("dname"));
    }

    @Test
    public void withoutAFixThePositionIsEmptyAndEachMapRowHasItsOwnMarketPage() {
        // With no fix, postLocation returns an empty string, not null.
        AMapLocationClient.clearFix();
        openAsGuest();
        String[] position = new String[1];
        fromPage(() -> position[0] = page.postLocation());
        assertEquals("", position[0]);
        // A fresh dialog is shown for each row, because each click closes the dialog it came from.
        assertMarket(mapChoice(), R.id.localPhotosBtn, "腾讯地图", "com.tencent.map");
        assertMarket(mapChoice(), R.id.localVideosBtn, "百度地图", "com.baidu.BaiduMap");
    }
}
