/*
 * Opens three screens directly by intent and checks what each one shows on its own. These are the
 * authentication screen's title and back arrow, the refuse screen's single white page that stays
 * open, and the container screen, which holds no fragment for KEY 1.
 */
package com.fenneren.mediatiohost.duty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;

import com.fenneren.mediatiohost.AppTestBase;
import com.fenneren.mediatiohost.R;
import com.fenneren.mediatiohost.base.ContainerActivity;
import com.fenneren.mediatiohost.ui.dialog.RefuseActivity;
import com.fenneren.mediatiohost.ui.user.authentication.AuthenticationActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 5: screens no other screen opens; each opens by intent and shows what its code sets up. */
public class OtherScreensTest extends AppTestBase {

    @Test
    public void authenticationRefuseAndContainerScreensOpenByIntent() {
        // A bare intent is enough, since open sets the component; the screen gets no extras.
        AuthenticationActivity auth = open(AuthenticationActivity.class, new Intent());
        assertTrue(screen(auth.getWindow().getDecorView()), screen(auth.getWindow().getDecorView()).contains("申请认证"));
        auth.findViewById(R.id.left_iv).performClick();
        assertTrue("the title bar's back arrow closes it", auth.isFinishing());

        RefuseActivity refuse = open(RefuseActivity.class, new Intent());
        ViewGroup content = refuse.findViewById(android.R.id.content);
        // The content frame holds exactly one root view, the layout's.
        assertEquals(1, content.getChildCount());
        assertEquals("activity_refuse is an empty white page", Color.WHITE,
                ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());
        // Nothing on this page closes it by itself after setup.
        assertFalse(refuse.isFinishing());

        ContainerActivity container = open(ContainerActivity.class, new Intent().putExtra(ContainerActivity.KEY, 1));
        // For KEY 1, the view at LAYOUT_ID has no children and the fragment manager holds no
        // fragment.
        ViewGroup holder = container.findViewById(ContainerActivity.LAYOUT_ID);
        assertEquals("no fragment is shown for any type", 0, holder.getChildCount());
        assertTrue(container.getSupportFragmentManager().getFragments().isEmpty());
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setClass points the intent at cls within the app, so callers can pass an intent carrying
        // only extras.
        return start(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls));
    }
}
