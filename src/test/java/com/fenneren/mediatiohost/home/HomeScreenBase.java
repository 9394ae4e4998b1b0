package com.fenneren.mediatiohost.home;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.webkit.WebView;

import com.fenneren.mediatiohost.AppTestBase;
import com.fenneren.mediatiohost.R;
import com.fenneren.mediatiohost.ui.HomepagerWebviewActivity;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** homeA's home tests: the home of a user who granted what it asks for, its page bridge and the bridge's thread. */
public abstract class HomeScreenBase extends AppTestBase {
    static final String INDEX = "file:///android_asset/dist/index.html";
    HomepagerWebviewActivity home;
    WebView web;
    /** The bridge object the page calls as window.androidWebView. */
    HomepagerWebviewActivity.JsInteration page;
    /** The page's JavaBridge thread: its looper runs until the test ends, as the WebView's does. */
    private static HandlerThread bridge;

    void open(Intent intent) {
        home = start(HomepagerWebviewActivity.class, intent);
        web = home.findViewById(R.id.wv);
        page = (HomepagerWebviewActivity.JsInteration) shadowOf(web).getJavascriptInterface("androidWebView");
    }

    void openAsGuest() {
        open(new Intent(RuntimeEnvironment.getApplication(), HomepagerWebviewActivity.class));
    }

    /** A member logs in with a password (a fresh IM), and the home signs the member in to the IM. */
    void openAsMember(String phone, String password) {
        V2TIMManager.reset();
        open(loginWithPassword(phone, password));
        waitFor(() -> phone.equals(V2TIMManager.getInstance().getLoginUser()));
    }

    String url() {
        return shadowOf(web).getLastLoadedUrl();
    }

    /** The WebView's part: it has finished loading the URL. */
    void finished(String url) {
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
    }

    @After
    public void quitBridge() {
        if (bridge != null) {
            bridge.quitSafely();
            bridge = null;
        }
    }

    /** Calls the bridge as the page does: on the WebView's JavaBridge thread (which has a Looper), then lets the main thread run. */
    static void fromPage(Runnable call) {
        if (bridge == null) {
            bridge = new HandlerThread("JavaBridge");
            bridge.start();
        }
        Throwable[] failure = new Throwable[1];
        CountDownLatch done = new CountDownLatch(1);
        new Handler(bridge.getLooper()).post(() -> {
            try {
                call.run();
            } catch (Throwable t) {
                failure[0] = t;
            }
            done.countDown();
        });
        try {
            done.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        if (failure[0] != null) {
            throw new AssertionError("bridge call failed on its thread", failure[0]);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
