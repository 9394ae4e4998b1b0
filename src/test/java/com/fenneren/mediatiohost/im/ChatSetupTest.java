/*
 * Opens the chat's settings screen from the chat's more button and checks it. The name and avatar
 * come from the IM user. Pinning sets the conversation's top flag in ConversationManagerKit. Add
 * member passes the partner to the picker. Clearing asks for confirmation, then deletes the
 * conversation, finishes both the settings screen and the chat, and drops the pin. The second test
 * logs the IM out before confirming, so the delete fails with a toast and both screens stay open.
 */
package com.fenneren.mediatiohost.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenneren.mediatiohost.R;
import com.fenneren.mediatiohost.ui.homepager.im.AddGroupMemberActivity;
import com.fenneren.mediatiohost.ui.homepager.im.ChatSetupActivity;
import com.fenneren.mediatiohost.ui.homepager.im.ImSocketForNetActivity;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/** The chat's settings (ChatSetupActivity), opened by the chat's "more". */
public class ChatSetupTest extends ImHomeTestBase {

    @Test
    public void setupShowsContactPinsAddsMemberAndClearsTheChat() throws Exception {
        home();
        // An 8×8 PNG in a temp file becomes the lawyer's face path, giving the settings screen a
        // real image to load.
        File face = File.createTempFile("lawyer", ".png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", face);
        V2TIMManager.addUser(LAWYER, null, face.getPath());
        // The incoming message creates the c2c conversation that the chat and its settings work
        // on.
        V2TIMManager.deliverTextFromOther(LAWYER, null, "您好");
        ImSocketForNetActivity chat = chat();
        ChatSetupActivity setup = setup(chat);
        assertEquals("王明", ((TextView) setup.findViewById(R.id.chat_setup_head_name)).getText().toString());
        ImageView avatar = setup.findViewById(R.id.chat_setup_head_url);
        waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable); // the lawyer's picture in place of the default shape

        setup.findViewById(R.id.chat_setup_set_top).performClick();
        assertTrue(setup.findViewById(R.id.chat_setup_set_top).isSelected());
        // The pinned state must reach ConversationManagerKit as well as the button's selection.
        assertTrue(ConversationManagerKit.getInstance().isTopConversation(LAWYER));

        setup.findViewById(R.id.chat_setup_head_add_member).performClick();
        Intent add = next(setup);
        assertOpens(AddGroupMemberActivity.class, add);
        assertEquals(LAWYER, add.getStringExtra("chatAccount"));
        assertEquals("王明", add.getStringExtra("chatName"));

        AlertDialog dialog = clear(setup);
        // The prompt names the partner from the chat's name, here 王明.
        assertEquals("确定删除与王明的聊天记录吗？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(setup::isFinishing);
        assertEquals("删除完成", ShadowToast.getTextOfLatestToast());
        assertTrue(chat.isFinishing());
        // After the delete, the IM's conversation list is empty and the pin is gone with the
        // conversation.
        assertEquals(List.of(), conversations());
        assertFalse(ConversationManagerKit.getInstance().isTopConversation(LAWYER));

        // A closed settings screen no longer gets a later delete's result.
        closeAll();
        // A new incoming message recreates the conversation, so the later delete has something to
        // remove.
        V2TIMManager.deliverTextFromOther(LAWYER, null, "您好");
        // Toasts are reset here, so the count below covers only the delete that follows.
        ShadowToast.reset();
        ConversationManagerKit.getInstance().deleteConversation(LAWYER, false);
        waitFor(() -> conversations().isEmpty());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void clearingWithoutTheImSaysDeleteFailedAndStays() {
        home();
        V2TIMManager.deliverTextFromOther(LAWYER, null, "您好");
        ImSocketForNetActivity chat = chat();
        ChatSetupActivity setup = setup(chat);
        // The IM names a one-to-one conversation "c2c_" plus the partner's account.
        assertEquals(List.of("c2c_" + LAWYER), conversations());
        V2TIMManager.getInstance().logout(null);
        clear(setup).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("删除失败");
        assertFalse(setup.isFinishing());
        assertFalse(chat.isFinishing());
    }

    /** The ids of the member's conversations as the IM keeps them. */
    private static List<String> conversations() {
        // answer waits for the IM's callback and returns its value, which turns the async
        // conversation list into a plain list of ids.
        List<V2TIMConversation> list = answer(V2TIMManager.getConversationManager()::getConversationList);
        return list.stream().map(V2TIMConversation::getConversationID).collect(Collectors.toList());
    }

    private ChatSetupActivity setup(ImSocketForNetActivity chat) {
        chat.findViewById(R.id.im_socket_more).performClick();
        // Clicking more must start ChatSetupActivity; next(chat) takes that intent and open starts
        // it.
        return open(ChatSetupActivity.class, next(chat));
    }

    private static AlertDialog clear(ChatSetupActivity setup) {
        setup.findViewById(R.id.chat_setup_clear).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
