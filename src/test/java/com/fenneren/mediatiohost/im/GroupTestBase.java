package com.fenneren.mediatiohost.im;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenneren.mediatiohost.AppTestBase;
import com.fenneren.mediatiohost.R;
import com.fenneren.mediatiohost.ui.HomepagerWebviewActivity;
import com.fenneren.mediatiohost.ui.homepager.im.GroupDetailsActivity;
import com.fenneren.mediatiohost.ui.homepager.im.ImGroupActivity;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

/** Shared by the group and chat tests: a member logged in through the home, a case group made by the page, list and dialog helpers. */
public abstract class GroupTestBase extends AppTestBase {
    static final String MEMBER = "13800000001", MEMBER2 = "13800000002", LAWYER = "13900000001", MEDIATOR = "13900000002";
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeAll() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        opened.clear();
    }

    /** Starts an activity and keeps it, so its bus subscription ends with the test. */
    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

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
        Intent[] chat = new Intent[1];
        waitFor(() -> (chat[0] = next(home)) != null);
        assertEquals(ImGroupActivity.class.getName(), chat[0].getComponent().getClassName());
        return chat[0];
    }

    /** Opens the group chat of this intent, then its details through "More", loaded. */
    static GroupDetailsActivity details(Intent chatIntent) {
        return details(open(ImGroupActivity.class, chatIntent));
    }

    static GroupDetailsActivity details(ImGroupActivity chat) {
        chat.findViewById(R.id.im_group_more).performClick();
        Intent intent = next(chat);
        assertEquals(GroupDetailsActivity.class.getName(), intent.getComponent().getClassName());
        GroupDetailsActivity details = open(GroupDetailsActivity.class, intent);
        waitFor(() -> rows(details.findViewById(R.id.group_details_rv)) > 0
                && ((TextView) details.findViewById(R.id.group_details_member_name)).length() > 0);
        return details;
    }

    /** The value an IM call hands its callback; null on an error. */
    @SuppressWarnings("unchecked")
    static <T> T im(Consumer<V2TIMValueCallback<T>> call) {
        Object[] value = new Object[2];
        call.accept(new V2TIMValueCallback<T>() {
            @Override
            public void onSuccess(T t) {
                value[0] = t;
                value[1] = true;
            }

            @Override
            public void onError(int code, String desc) {
                value[1] = false;
            }
        });
        waitFor(() -> value[1] != null);
        return (T) value[0];
    }

    /** The IM's members of a group, as the signed-in user sees them. */
    static List<String> imMembers(String groupId) {
        List<String> ids = new ArrayList<>();
        V2TIMGroupMemberInfoResult result = im(cb -> V2TIMManager.getGroupManager().getGroupMemberList(groupId, 0, 0, cb));
        result.getMemberInfoList().forEach(m -> ids.add(m.getUserID()));
        return ids;
    }

    static String groupId(Activity details) {
        return ((ChatInfo) details.getIntent().getSerializableExtra("chatinfo")).getId();
    }

    /** Lays a list out on a phone-sized screen; gives its row count. */
    static int rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.getChildCount();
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

    /** The first view under root (itself included) that matches. */
    static View find(View root, Predicate<View> match) {
        if (match.test(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first view under root that shows exactly this text, or null. */
    static View text(View root, String text) {
        return find(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static void waitToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
