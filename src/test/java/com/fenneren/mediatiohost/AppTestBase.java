package com.fenneren.mediatiohost;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenneren.mediatiohost.ui.HomepagerWebviewActivity;
import com.tencent.imsdk.v2.V2TIMManager;
import com.fenneren.mediatiohost.ui.user.login.InputPwdActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Objects;
import java.util.function.BooleanSupplier;

import standin.backend.BackendServer;

/** Runs the app in Robolectric against the backend stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static BackendServer backend;

    /** The user has granted the permissions BaseActivity asks for, so screens open without the prompt. */
    @Before
    public void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.RECORD_AUDIO);
    }

    /** Each test starts with an empty IM; the backend keeps its state for the whole run. */
    @Before
    public void startBackend() throws Exception {
        V2TIMManager.reset();
        if (backend == null) {
            backend = BackendServer.start(0);
            System.setProperty("mediatiohost.api", backend.url());
            System.setProperty("mediatiohost.oss", backend.ossUrl());
        }
    }

    /** Runs the main looper until the condition holds: network answers arrive from OkHttp's threads. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Waits until no request of the app is on its way, then runs on the main thread what the answers
     * posted there. OkHttp names the thread that fetches a URL after it until the answer is handed on.
     */
    protected static void waitForAnswers() {
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("OkHttp http")));
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        return controller.setup().get();
    }

    /**
     * Logs in the way a user does with a password (InputPwdActivity) and returns the home intent it
     * starts. Seeded members: 13800000001 / 123456 and 13800000002 / 654321.
     */
    protected static Intent loginWithPassword(String phone, String password) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InputPwdActivity.class).putExtra("phone", phone);
        InputPwdActivity activity = start(InputPwdActivity.class, intent);
        ((EditText) activity.findViewById(R.id.et_input_pwd)).setText(password);
        activity.findViewById(R.id.input_pwd_next).performClick();
        Intent[] home = new Intent[1];
        waitFor(() -> (home[0] = next(activity)) != null && home[0].getComponent() != null
                && home[0].getComponent().getClassName().equals(HomepagerWebviewActivity.class.getName()));
        return home[0];
    }

    /** The next activity the given one started, or null. */
    protected static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The next activity the given one starts, waiting for the network answer that starts it. */
    protected static Intent nextOf(Activity activity) {
        Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = next(activity)) != null);
        return intent[0];
    }

    protected static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    protected static void waitForToast(String text) {
        waitFor(() -> Objects.equals(text, ShadowToast.getTextOfLatestToast()));
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The first shown view under root with exactly this text, or null. */
    protected static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first view of this type under root (itself included), or null. */
    protected static View first(View root, Class<?> type) {
        if (type.isInstance(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = first(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Every text a view tree shows, one line each: what a user sees on the screen. */
    protected static String screen(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                sb.append(text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }
}
