package com.fenneren.mediatiohost.duty;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.fenneren.mediatiohost.AppTestBase;
import com.fenneren.mediatiohost.ui.HomepagerWebviewActivity;
import com.fenneren.mediatiohost.ui.metting.live.DutyLiveActivity;
import com.tencent.imsdk.v2.V2TIMManager;

import org.robolectric.RuntimeEnvironment;

/** Member 1 (13800000001, nickname 小张) logged in and on the home page, which signs in to the IM. */
abstract class SignedInTestBase extends AppTestBase {
    static final String PHONE = "13800000001";

    /** Logs member 1 in and opens the home page, optionally by a deep link into duty room {@code deepLinkRoom}. */
    static HomepagerWebviewActivity home(String deepLinkRoom) {
        Intent intent = loginWithPassword(PHONE, "123456");
        if (deepLinkRoom != null) {
            intent.setData(Uri.parse("https://share.example/call-app.html?roomId=" + deepLinkRoom + "&shareType=METTING_ROOM"));
        }
        HomepagerWebviewActivity home = start(HomepagerWebviewActivity.class, intent);
        waitFor(() -> PHONE.equals(V2TIMManager.getInstance().getLoginUser()));
        return home;
    }

    /** Starts the duty room that the home page (home) opened. */
    static DutyLiveActivity duty(HomepagerWebviewActivity home) {
        return start(DutyLiveActivity.class, started(DutyLiveActivity.class));
    }

    /** The next intent started for cls, read from the app's started intents. */
    static Intent started(Class<?> cls) {
        Intent[] intent = new Intent[1];
        waitFor(() -> isFor(intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), cls));
        return intent[0];
    }

    static boolean isFor(Intent intent, Class<?> cls) {
        return intent != null && intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName());
    }
}
