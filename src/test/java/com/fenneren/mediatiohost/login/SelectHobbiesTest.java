/*
 * Registers a new member, then checks the interest screen. The four interests load into a list and
 * taps toggle them. Complete saves the chosen ones and skip saves none, and both go home. The
 * second run starts a fresh screen from the same intent and reads the stored interests back from
 * the backend.
 */
package com.fenneren.mediatiohost.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.fenneren.mediatiohost.R;
import com.fenneren.mediatiohost.ui.HomepagerWebviewActivity;
import com.fenneren.mediatiohost.ui.user.login.SelectHobbiesActivity;

import org.junit.Test;

/** Choosing interests after registering: complete stores the chosen ids, skip stores none. */
public class SelectHobbiesTest extends LoginSteps {

    @Test
    public void completeStoresTappedInterestsSkipStoresNoneBothOpenHome() {
        String phone = newPhone();
        Intent hobbies = register(phone, "pw1234");

        SelectHobbiesActivity activity = start(SelectHobbiesActivity.class, hobbies);
        RecyclerView list = shown(activity);
        assertEquals("婚姻家庭\n劳动纠纷\n合同纠纷\n房产物业\n", screen(list));
        // Position 1 is tapped twice, so it ends unselected and only positions 0 and 2 stay
        // chosen; the server stores them as [1,3].
        for (int position : new int[]{0, 2, 1, 1}) {
            tap(list, position);
        }
        assertTrue(list.getChildAt(0).isSelected());
        assertFalse(list.getChildAt(1).isSelected());
        activity.findViewById(R.id.select_hobbies_btn_complete).performClick();
        assertOpens(HomepagerWebviewActivity.class, nextOf(activity));
        assertTrue(activity.isFinishing());
        assertEquals("[1,3]", backend.interestsOf(phone));

        SelectHobbiesActivity again = start(SelectHobbiesActivity.class, hobbies);
        // The tap on position 3 does not survive skip, which leaves the stored list as [].
        tap(shown(again), 3);
        again.findViewById(R.id.select_hobbies_tv1).performClick();
        assertOpens(HomepagerWebviewActivity.class, nextOf(again));
        assertEquals("[]", backend.interestsOf(phone));
    }

    /** The flexbox list once the server's interests are laid out in it. */
    private static RecyclerView shown(SelectHobbiesActivity activity) {
        RecyclerView list = activity.findViewById(R.id.select_hobbies_rv);
        // Waits until all four interests are laid out.
        waitFor(() -> list.getChildCount() == 4);
        return list;
    }

    private static void tap(RecyclerView list, int position) {
        list.getChildAt(position).performClick();
        // Waits for the relayout a tap causes, so the next tap or selection check sees its result.
        waitFor(() -> !list.isLayoutRequested());
    }
}
