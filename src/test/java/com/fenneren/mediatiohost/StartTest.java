/*
 * Drives the app's start from the launcher intent. On a first run, a privacy dialog's links open
 * agreement pages, its OK stores firstTime as 1, and a countdown finishes the splash into the home
 * web view. A later run presets that flag, shows no dialog, and its skip view jumps home at once.
 * launch resolves the launcher activity through the package manager, so the tests follow whatever
 * the manifest declares.
 */
package com.fenneren.mediatiohost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenneren.mediatiohost.ui.HomepagerWebviewActivity;
import com.fenneren.mediatiohost.util.SharePreferUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The app's start: the manifest's launcher, Splash with the privacy dialog, its countdown, then the home. */
public class StartTest extends AppTestBase {

    @Test
    public void firstRunAcceptsPrivacyThenCountsDownToHome() throws Exception {
        Activity splash = launch();
        System.out.println("== Splash\n" + screen(splash.getWindow().getDecorView()));

        // getLatestDialog is null when no dialog was shown, which the assertion turns into a clear
        // failure.
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertNotNull("privacy dialog on first run", privacy);
        assertTrue(privacy.isShowing());
        System.out.println("== Privacy dialog\n" + screen(privacy.getWindow().getDecorView()));
        privacy.findViewById(R.id.dialog_private_agreement).performClick();
        // next(splash) takes the started intent off the queue, so each link click is checked
        // against its own intent and not an earlier one.
        assertEquals("file:///android_asset/dist/index.html#/serviceAgreement?source=app", next(splash).getStringExtra("url"));
        privacy.findViewById(R.id.dialog_private_privacy).performClick();
        assertEquals("file:///android_asset/dist/index.html#/privacyAgreement?source=app", next(splash).getStringExtra("url"));
        privacy.findViewById(R.id.dialog_ok).performClick();
        // Accepting stores firstTime as 1, the value the second test presets to skip the dialog.
        assertEquals(1, SharePreferUtil.getInt("firstTime", 0));

        // Every label the countdown sets: one idle of a busy main looper may run two ticks.
        StringBuilder shown = new StringBuilder();
        ((TextView) splash.findViewById(R.id.splash_secondes_tv)).addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override public void afterTextChanged(Editable s) {
                shown.append(s).append(' ');
            }
        });
        // waitFor idles the main looper again and again, so each posted countdown tick runs until
        // the splash finishes.
        waitFor(splash::isFinishing);
        System.out.println("== Splash countdown " + shown);
        // startsWith leaves any labels after "2s" unchecked, so the assertion holds however the
        // last ticks fall.
        assertTrue(shown.toString(), shown.toString().startsWith("5s 4s 3s 2s"));
        Intent home = next(splash);
        assertEquals(HomepagerWebviewActivity.class.getName(), home.getComponent().getClassName());

        // The home activity is built from the very intent the splash started, so its extras reach
        // it as in the app.
        HomepagerWebviewActivity activity = Robolectric.buildActivity(HomepagerWebviewActivity.class, home).setup().get();
        WebView web = activity.findViewById(R.id.wv);
        String url = shadowOf(web).getLastLoadedUrl();
        System.out.println("== Home: " + url + "\n" + screen(activity.getWindow().getDecorView()));
        // Only the asset path is checked; a fragment may follow it.
        assertTrue(url, url.startsWith("file:///android_asset/dist/index.html"));
    }

    @Test
    public void laterRunShowsNoDialogAndSkipJumpsAtOnce() throws Exception {
        SharePreferUtil.putInt("firstTime", 1);
        Activity splash = launch();
        // Passes whether no dialog was created at all or one exists but is not showing.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());

        View skip = splash.findViewById(R.id.splash_seconde_al);
        skip.performClick();
        // Skipping finishes the splash right in the click, with no looper wait, unlike the
        // countdown path.
        assertTrue(splash.isFinishing());
        assertEquals(HomepagerWebviewActivity.class.getName(), next(splash).getComponent().getClassName());
    }

    /** Starts the activity the package manager resolves for the launcher's intent (ACTION_MAIN, CATEGORY_LAUNCHER). */
    private static Activity launch() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        // setPackage limits resolution to this app, so another installed launcher cannot be
        // picked.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        assertNotNull("the manifest declares a launcher activity", launcher);
        String name = launcher.activityInfo.name;
        // The resolved name is both loaded as the class to build and set on the intent, so the
        // activity gets an intent naming its own component, as on a real launch.
        return start(Class.forName(name).asSubclass(Activity.class), main.setClassName(app, name));
    }
}
