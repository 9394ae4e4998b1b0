package com.fenneren.mediatiohost.im;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenneren.mediatiohost.R;
import com.fenneren.mediatiohost.ui.HomepagerWebviewActivity;
import com.fenneren.mediatiohost.ui.homepager.im.GroupDetailsActivity;
import com.fenneren.mediatiohost.ui.homepager.im.ImGroupActivity;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** Shared by the group and chat tests: a member logged in through the home, a case group made by the page, list and dialog helpers. */
public abstract class GroupTestBase extends ImHomeTestBase {
    static final String MEMBER2 = "13800000002", MEDIATOR = "13900000002";

    /** The member logs in and the home signs in to the IM (a fresh one if asked); the lawyer and mediator have profiles. */
    static HomepagerWebviewActivity home(String phone, String pwd, boolean freshIm) {
        if (freshIm) {
            V2TIMManager.reset();
        }
        V2TIMManager.addUser(LAWYER, "王律师", "http://img.example/l1.png");
        V2TIMManager.addUser(MEDIATOR, "赵调解员", "http://img.example/m2.png");
        HomepagerWebviewActivity home = open(HomepagerWebviewActivity.class, loginWithPassword(phone, pwd));
        waitFor(() -> phone.equals(V2TIMManager.getInstance().getLoginUser()));
        return home;
    }

    /** The page starts the case's group (case 7: the mediator and the lawyer) with these members; gives the chat's intent. */
    static Intent groupFromHome(HomepagerWebviewActivity home, String... members) {
        StringBuilder json = new StringBuilder("{\"disputeResolutionId\":7,\"serviceType\":\"Mediation\",\"groupMembers\":[");
        for (String m : members) {
            json.append(json.charAt(json.length() - 1) == '[' ? "" : ",").append("{\"id\":\"").append(m).append("\"}");
        }
        home.new JsInteration().startGroupActivity(json.append("]}").toString());
        Intent chat = nextOf(home);
        assertOpens(ImGroupActivity.class, chat);
        return chat;
    }

    /** Opens the group chat of this intent, then its details through "More", loaded. */
    static GroupDetailsActivity details(Intent chatIntent) {
        return details(open(ImGroupActivity.class, chatIntent));
    }

    static GroupDetailsActivity details(ImGroupActivity chat) {
        chat.findViewById(R.id.im_group_more).performClick();
        Intent intent = next(chat);
        assertOpens(GroupDetailsActivity.class, intent);
        GroupDetailsActivity details = open(GroupDetailsActivity.class, intent);
        waitFor(() -> rows(details.findViewById(R.id.group_details_rv)) > 0
                && ((TextView) details.findViewById(R.id.group_details_member_name)).length() > 0);
        return details;
    }

    /** The IM's members of a group, as the signed-in user sees them. */
    static List<String> imMembers(String groupId) {
        List<String> ids = new ArrayList<>();
        V2TIMGroupMemberInfoResult result = answer(cb -> V2TIMManager.getGroupManager().getGroupMemberList(groupId, 0, 0, cb));
        result.getMemberInfoList().forEach(m -> ids.add(m.getUserID()));
        return ids;
    }

    static String groupId(Activity details) {
        return ((ChatInfo) details.getIntent().getSerializableExtra("chatinfo")).getId();
    }

    /** The row of a laid-out list that shows this text. */
    static View row(RecyclerView list, String text) {
        rows(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (screen(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in\n" + screen(list));
    }

    static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
