package com.fenneren.mediatiohost.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.fenneren.mediatiohost.R;
import com.fenneren.mediatiohost.ui.live.MediationOverActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The live summary the audience sees when the anchor ends the room. */
public class MediationOverTest extends LiveRoomBase {

    @Test
    public void summaryShowsTheServersFiguresAndTheViewersFromTheRoomAndItsButtonCloses() throws Exception {
        MediationOverActivity.startMediationOverActivity(RuntimeEnvironment.getApplication(), LAWYER, "10086", "3");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MediationOverActivity summary = start(MediationOverActivity.class, intent);
        waitFor(() -> show(summary, R.id.mediation_over_like).length() > 0);
        System.out.println("== Summary\n" + screen(summary.getWindow().getDecorView()));

        // what the server holds for the room now: likes and fans change as other tests like and follow
        JsonObject end = JsonParser.parseReader(new InputStreamReader(new URL(backend.url()
                + "mediation/loadMediationLiveBroadcastEndInformation?phoneNumber=" + LAWYER + "&roomNumber=10086&userType=Attorney")
                .openStream(), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("data");
        assertEquals("王律师", show(summary, R.id.mediation_over_name));
        assertEquals(end.get("likeNumber").getAsString(), show(summary, R.id.mediation_over_like));
        assertEquals(end.get("fansNumber").getAsString(), show(summary, R.id.mediation_over_fans));
        assertEquals("3", show(summary, R.id.mediation_over_look));
        assertTrue(show(summary, R.id.mediation_over_time), show(summary, R.id.mediation_over_time).matches("直播时长：\\s+00:3\\d:\\d\\d"));

        summary.findViewById(R.id.mediation_over_return_btn).performClick();
        assertTrue(summary.isFinishing());
    }

    private static String show(MediationOverActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
