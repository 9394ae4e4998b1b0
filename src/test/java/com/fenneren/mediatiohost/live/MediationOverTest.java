package com.fenneren.mediatiohost.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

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
        waitFor(() -> text(summary, R.id.mediation_over_like).length() > 0);

        // what the server holds for the room now: likes and fans change as other tests like and follow
        JsonObject end = JsonParser.parseReader(new InputStreamReader(new URL(backend.url()
                + "mediation/loadMediationLiveBroadcastEndInformation?phoneNumber=" + LAWYER + "&roomNumber=10086&userType=Attorney")
                .openStream(), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("data");
        assertEquals("王律师", text(summary, R.id.mediation_over_name));
        assertEquals(end.get("likeNumber").getAsString(), text(summary, R.id.mediation_over_like));
        assertEquals(end.get("fansNumber").getAsString(), text(summary, R.id.mediation_over_fans));
        assertEquals("3", text(summary, R.id.mediation_over_look));
        // the room went live 30 minutes before the backend started; the time shown is the server's, counted before the answer above
        String time = text(summary, R.id.mediation_over_time).replaceFirst("^直播时长：\\s+", "");
        assertTrue(time, time.matches("\\d\\d:\\d\\d:\\d\\d") && time.compareTo("00:30:00") >= 0
                && time.compareTo(end.get("liveDuration").getAsString()) <= 0);

        summary.findViewById(R.id.mediation_over_return_btn).performClick();
        assertTrue(summary.isFinishing());
    }
}
