/*
 * Checks renaming a group from its details screen. The rename helper taps the name on the details
 * screen, confirms that the intent carries the group id, and waits for the three member icons. The
 * test then clears and types a name, confirms it, and checks that the details screen shows the new
 * name. Finally it sends an empty name and checks that the name and toast stay unchanged.
 */
package com.fenneren.mediatiohost.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenneren.mediatiohost.R;
import com.fenneren.mediatiohost.ui.homepager.im.GroupDetailsActivity;
import com.fenneren.mediatiohost.ui.homepager.im.UpdateGroupNickActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Renaming a group (UpdateGroupNickActivity), opened from the group details. */
public class UpdateGroupNickTest extends GroupTestBase {

    /**
     * Opens the rename screen from a details screen and returns it only after its member icons
     * have loaded.
     */
    private static UpdateGroupNickActivity rename(GroupDetailsActivity details) {
        details.findViewById(R.id.group_details_member_name_2).performClick();
        Intent intent = next(details);
        assertEquals(groupId(details), intent.getStringExtra("chatId"));
        UpdateGroupNickActivity nick = open(UpdateGroupNickActivity.class, intent);
        // The group was made from the member, the mediator and the lawyer, so three icons mean
        // every member has been loaded.
        waitFor(() -> ((ViewGroup) nick.findViewById(R.id.group_details_conversation_icon)).getChildCount() == 3);
        return nick;
    }

    @Test
    public void newNameGoesToTheDetailsWhichRenameTheGroup() {
        Intent chat = groupFromHome(home(MEMBER, "123456", true), MEDIATOR, LAWYER);
        GroupDetailsActivity details = details(chat);
        UpdateGroupNickActivity nick = rename(details);
        EditText name = nick.findViewById(R.id.update_group_nick_name);
        name.setText("押金");
        nick.findViewById(R.id.group_details_conversation_delete_img).performClick();
        // The delete icon empties the name field.
        assertEquals("", name.getText().toString());
        name.setText("押金纠纷群");
        nick.findViewById(R.id.update_group_nick_sure_btn).performClick();
        // Confirming finishes the screen at once, before the IM answers, so the success toast has
        // to be awaited.
        assertTrue(nick.isFinishing());
        waitForToast("昵称修改成功");
        assertEquals("押金纠纷群", ((TextView) details.findViewById(R.id.group_details_member_name)).getText().toString());

        // An empty name is sent too, and the details leave the group's name as it is.
        ShadowToast.reset();
        // A fresh details screen is opened, so the name it shows is read from the IM after the
        // first rename.
        nick = rename(details(chat));
        nick.findViewById(R.id.group_details_conversation_delete_img).performClick();
        nick.findViewById(R.id.update_group_nick_sure_btn).performClick();
        // the IM answers in order: the name these details waited for was read after the empty name was handled
        GroupDetailsActivity again = details(chat);
        assertEquals("押金纠纷群", ((TextView) again.findViewById(R.id.group_details_member_name)).getText().toString());
        // The toast was reset above, so a null here means the empty name brought no success toast.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }
}
