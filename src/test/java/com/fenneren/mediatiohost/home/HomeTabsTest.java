/*
 * Checks the native parts around the home's WebView. Tab clicks load hash routes of the bundled
 * index page, and the message tab swaps the WebView for a native fragment. An unread badge follows
 * IM messages, and back moves through the page history or closes the home. The bottom bar's
 * visibility is decided when the WebView reports a finished page, so tests report the finished URL
 * themselves through finished. Links to the app's own pages load in place, while outside addresses
 * go to the browser.
 */
package com.fenneren.mediatiohost.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fenneren.mediatiohost.R;
import com.fenneren.mediatiohost.event.EventCenter;
import com.fenneren.mediatiohost.event.RxBus;
import com.fenneren.mediatiohost.ui.EmptyActivity;
import com.fenneren.mediatiohost.ui.HomepagerWebviewActivity;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** The home's tabs, bottom bar, back key, unread badge and refresh event; a page opened by "url"; outside links. */
public class HomeTabsTest extends HomeScreenBase {

    /** Clicks a tab, lets the WebView finish the URL it loads, and returns that URL. */
    private String tab(int id) {
        // performClick only records the load; onPageFinished must be given the URL before the bar
        // visibility updates.
        home.findViewById(id).performClick();
        String url = url();
        finished(url);
        return url;
    }

    private boolean barShown() {
        return home.findViewById(R.id.homepager_toobar).getVisibility() == View.VISIBLE;
    }

    private void back() {
        // Both down and up are dispatched, as a real key press would send them.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void memberSwitchesTabsSeesUnreadBadgeGoesBackAndRefreshes() {
        openAsMember("13800000001", "123456");
        // Tab ids count from 1 while the routes go by name; tab 3 is skipped here because it shows
        // messages natively.
        assertEquals(INDEX + "#/organization", tab(R.id.homepager_toobar_tab2));
        assertTrue(barShown());
        assertEquals(INDEX + "#/discovery", tab(R.id.homepager_toobar_tab4));
        assertEquals(INDEX + "#/mine", tab(R.id.homepager_toobar_tab5));
        assertTrue(barShown() && home.findViewById(R.id.homepager_toobar_tabtv5).isSelected());
        assertEquals(INDEX + "#/", tab(R.id.homepager_toobar_tab1));
        assertTrue(barShown());

        // For a member, the message tab hides the WebView and shows the native fragment without
        // starting any screen.
        home.findViewById(R.id.homepager_toobar_tab3).performClick();
        assertEquals(View.GONE, web.getVisibility());
        assertTrue(home.findViewById(R.id.homepager_message_fragment).isShown());
        assertNull(next(home));

        TextView badge = home.findViewById(R.id.homepager_message_count);
        // Two texts from the same sender set the badge to 2, and marking that conversation read
        // hides it again.
        V2TIMManager.deliverTextFromOther("13900000001", null, "您好");
        V2TIMManager.deliverTextFromOther("13900000001", null, "在吗");
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("2", badge.getText().toString());
        V2TIMManager.getMessageManager().markC2CMessageAsRead("13900000001", null);
        waitFor(() -> badge.getVisibility() == View.GONE);

        home.findViewById(R.id.homepager_toobar_tab1).performClick();
        // The shadow WebView has no real history, so two entries are pushed to give goBack
        // somewhere to go. Finishing on a detail route hides the bar.
        ShadowWebView pages = shadowOf(web);
        pages.pushEntryToHistory(INDEX + "#/");
        pages.pushEntryToHistory(INDEX + "#/articleDetail?id=1");
        finished(INDEX + "#/articleDetail?id=1");
        assertFalse(barShown());
        // With history, back calls goBack exactly once and the home stays open.
        back();
        assertEquals(1, pages.getGoBackInvocations());
        assertEquals(INDEX + "#/", web.getOriginalUrl());
        assertFalse(home.isFinishing());

        // Event code 9002 on the bus makes the home load the page's refreshData function.
        RxBus.getDefault().post(new EventCenter<>(9002, null));
        assertEquals("javascript:refreshData()", url());
    }

    @Test
    public void guestIsSentToLoginFromMessagesAndMineAndBackOnTheFirstPageLeaves() {
        openAsGuest();
        assertEquals(INDEX + "#/", url());
        // For a guest, both messages and mine send the user to EmptyActivity and leave the first
        // page loaded, the WebView visible and the first tab highlighted.
        for (int id : new int[]{R.id.homepager_toobar_tab3, R.id.homepager_toobar_tab5}) {
            home.findViewById(id).performClick();
            assertOpens(EmptyActivity.class, next(home));
            assertEquals(INDEX + "#/", url());
            assertEquals(View.VISIBLE, web.getVisibility());
        }
        assertTrue(home.findViewById(R.id.homepager_toobar_tabtv1).isSelected());
        // A mine route with a query hides the bar; back with no history then finishes the home.
        finished(INDEX + "#/mine?tab=1");
        assertFalse(barShown());
        back();
        assertTrue(home.isFinishing());
    }

    @Test
    public void aPageOpenedByUrlShowsWithoutTheBottomBar() {
        String url = INDEX + "#/serviceAgreement?source=app";
        // A url extra replaces the index as the first page loaded.
        open(new Intent(RuntimeEnvironment.getApplication(), HomepagerWebviewActivity.class).putExtra("url", url));
        assertEquals(url, url());
        finished(url);
        assertFalse(barShown());
    }

    /** A link to the app's own page opens in the home; an outside address goes to the browser, away from the bridge. */
    @Test
    public void onlyTheAppsOwnPagesOpenInTheHome() {
        openAsGuest();
        WebViewClient client = shadowOf(web).getWebViewClient();
        String own = INDEX + "#/serviceAgreement?source=app";
        // Returning true means the home handled the link itself. The app's own page is loaded into
        // the same WebView, while an outside address leaves the URL unchanged and starts an
        // ACTION_VIEW intent.
        assertTrue(client.shouldOverrideUrlLoading(web, own));
        assertEquals(own, url());
        assertTrue(client.shouldOverrideUrlLoading(web, "https://www.example.com/news"));
        assertEquals(own, url());
        Intent browser = next(home);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.com/news", browser.getDataString());
    }
}
