/*
 * Drives the home page's JavaScript bridge to open chats and checks the intents the home starts in
 * answer. Each test opens the home as a member or a guest, then calls page methods through
 * fromPage, so they run on the bridge thread before the main looper is drained. The started intent
 * is read back from the home and its serialized ChatInfo is inspected. A newly created group is
 * checked three ways: the intent's ChatInfo, the group name the IM reports, and whether the
 * backend answers a group-info request for the new id. The second test resets the IM and opens as
 * a guest, so creation is expected to end in a toast and no screen.
 */
package com.fenneren.mediatiohost.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fenneren.mediatiohost.base.BaseResponse;
import com.fenneren.mediatiohost.bean.imbean.GroupMemberInfoBean;
import com.fenneren.mediatiohost.rx.ResponseCallBack;
import com.fenneren.mediatiohost.rx.RetrofitUtil;
import com.fenneren.mediatiohost.ui.homepager.im.ImGroupActivity;
import com.fenneren.mediatiohost.ui.homepager.im.ImSocketForNetActivity;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Chats the page opens: one-to-one, group, and a new group for a dispute. */
public class BridgeChatTest extends HomeScreenBase {

    /** The chat screen the home opened, and the chat it was given. */
    private ChatInfo opened(Class<?> screen) {
        Intent intent = next(home);
        // Checking the target screen first means a wrong screen fails on its class rather than on
        // a missing or mistyped "chatInfo" extra.
        assertOpens(screen, intent);
        return (ChatInfo) intent.getSerializableExtra("chatInfo");
    }

    @Test
    public void pageOpensLawyerChatsGroupsAndCreatesTheDisputeGroup() {
        openAsMember("13800000001", "123456");
        // A JSON argument with only id and title opens a one-to-one chat: with no isGroup flag the
        // C2C conversation type is expected.
        fromPage(() -> page.startChatActivity("{\"id\":\"13900000001\",\"title\":\"王明\"}"));
        ChatInfo chat = opened(ImSocketForNetActivity.class);
        assertEquals("13900000001", chat.getId());
        assertEquals("王明", chat.getChatName());
        assertEquals(V2TIMConversation.V2TIM_C2C, chat.getType());
        // The second argument is passed on as the communicationServiceId extra; the target screen
        // is not checked here.
        fromPage(() -> page.startChatActivity("{\"id\":\"13900000002\",\"title\":\"赵华\"}", "42"));
        Intent withService = next(home);
        assertEquals("42", withService.getStringExtra("communicationServiceId"));
        // isGroup true switches the target to the group screen and the group conversation type.
        fromPage(() -> page.startChatActivity("{\"id\":\"@TGS#1\",\"title\":\"调解群\",\"isGroup\":true}"));
        assertEquals(V2TIMConversation.V2TIM_GROUP, opened(ImGroupActivity.class).getType());
        // With a groupId, the existing group is opened directly and no new one is created.
        fromPage(() -> page.startGroupActivity("{\"groupId\":\"@TGS#2\",\"disputeResolutionId\":7}"));
        assertEquals("@TGS#2", opened(ImGroupActivity.class).getId());

        // With no groupId but with members, a group is created. Its name is the signed-in member's
        // IM nickname followed by each listed member id, joined by 、, so one member gives two
        // parts.
        fromPage(() -> page.startGroupActivity("{\"serviceType\":\"Mediation\",\"disputeResolutionId\":7,"
                + "\"disputeResolutionAttorneyRelationId\":3,\"groupMembers\":[{\"id\":\"13900000001\"}]}"));
        Intent group = nextOf(home);
        assertOpens(ImGroupActivity.class, group);
        // The created group's ChatInfo carries the dispute ids and service type from the JSON
        // alongside the generated group id.
        ChatInfo created = (ChatInfo) group.getSerializableExtra("chatInfo");
        assertEquals("张三、13900000001", created.getChatName());
        assertEquals(7, created.getDisputeResolutionId());
        assertEquals(3, created.getDisputeResolutionAttorneyRelationId());
        assertEquals("Mediation", created.getServiceType());
        // The IM group query must return the same name, and the backend must know the new id, so
        // creation reached both sides.
        assertEquals("张三、13900000001", imGroupName(created.getId()));
        assertTrue(backendKnowsGroup(created.getId()));
    }

    /**
     * Queries the IM for one group's name and blocks until a callback fills the one-slot array. An
     * error becomes a non-null "error <code>" string, so waitFor ends and the caller's
     * assertEquals fails showing the code.
     */
    private String imGroupName(String groupId) {
        String[] name = new String[1];
        V2TIMManager.getGroupManager().getGroupsInfo(List.of(groupId), new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> results) {
                name[0] = results.get(0).getGroupInfo().getGroupName();
            }

            @Override
            public void onError(int code, String desc) {
                name[0] = "error " + code;
            }
        });
        waitFor(() -> name[0] != null);
        return name[0];
    }

    /** Reads the backend's record of the group the way the group screen does. */
    private boolean backendKnowsGroup(String groupId) {
        // A Boolean array rather than a boolean, so that null means no answer yet; waitFor polls
        // until either callback sets it.
        Boolean[] known = new Boolean[1];
        RetrofitUtil.loadDisputeResolutionGroupInfo(groupId, new ResponseCallBack<BaseResponse<List<GroupMemberInfoBean>>>(home) {
            @Override
            public void onResponseSuccessful(BaseResponse<List<GroupMemberInfoBean>> response) {
                known[0] = true;
            }

            @Override
            public void onResponseFailure(Boolean networkError, String message) {
                known[0] = false;
            }
        });
        waitFor(() -> known[0] != null);
        return known[0];
    }

    @Test
    public void aGroupWithoutMembersOpensNothingAndAFailedCreationIsToldAsAToast() {
        // After the reset nobody is signed in to the IM, and the toast checked below records the
        // IM's error code for the failed creation.
        V2TIMManager.reset();
        openAsGuest();
        // An empty member list starts no screen, and there is no asynchronous answer to wait for,
        // so next is checked at once.
        fromPage(() -> page.startGroupActivity("{\"serviceType\":\"Mediation\",\"groupMembers\":[]}"));
        assertNull(next(home));
        // Members but no groupId: the failure is shown as a toast starting with createGroupChat
        // fail: and the IM code, and no screen opens.
        fromPage(() -> page.startGroupActivity("{\"groupMembers\":[{\"id\":\"13900000001\"}],\"disputeResolutionId\":7}"));
        // The toast appears only after the IM callback, so the prefix is waited for before the
        // exact code is checked.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("createGroupChat fail:"));
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("createGroupChat fail:6014="));
        assertNull(next(home));
    }
}
