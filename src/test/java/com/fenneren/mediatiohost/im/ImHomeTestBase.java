package com.fenneren.mediatiohost.im;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenneren.mediatiohost.AppTestBase;
import com.fenneren.mediatiohost.ui.HomepagerWebviewActivity;
import com.fenneren.mediatiohost.ui.homepager.im.ImSocketForNetActivity;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** The message, chat and group screens' tests: a member logged in through the home page, with the IM signed in. */
public abstract class ImHomeTestBase extends AppTestBase {
    static final String MEMBER = "13800000001";
    static final String LAWYER = "13900000001";
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeAll() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        opened.clear();
    }

    /** Starts an activity and keeps it, so its bus subscription and watchers end with the test. */
    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** A fresh IM with the seeded lawyer's profile; member 1 logs in and the home signs in to the IM. */
    HomepagerWebviewActivity home() {
        V2TIMManager.reset();
        V2TIMManager.addUser(LAWYER, "王明", null);
        HomepagerWebviewActivity home = open(HomepagerWebviewActivity.class, loginWithPassword(MEMBER, "123456"));
        waitFor(() -> MEMBER.equals(V2TIMManager.getInstance().getLoginUser()));
        return home;
    }

    /** The one-to-one chat with the lawyer as a conversation tap opens it, with the extras given as key, value. */
    ImSocketForNetActivity chat(String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImSocketForNetActivity.class).putExtra("chatInfo", lawyerChat());
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return open(ImSocketForNetActivity.class, intent);
    }

    /** The chat info of the one-to-one chat with the lawyer. */
    static ChatInfo lawyerChat() {
        ChatInfo info = new ChatInfo();
        info.setType(1);
        info.setId(LAWYER);
        info.setChatName("王明");
        return info;
    }

    /** A group the member makes with the lawyer in it; answers its id. */
    static String group(String name) {
        V2TIMGroupInfo info = new V2TIMGroupInfo();
        info.setGroupName(name);
        return answer(callback -> V2TIMManager.getGroupManager().createGroup(info, List.of(LAWYER), callback));
    }

    /** Runs an IM call and waits for the value it answers. */
    static <T> T answer(Consumer<V2TIMValueCallback<T>> call) {
        List<T> value = new ArrayList<>();
        call.accept(new V2TIMValueCallback<T>() {
            @Override
            public void onSuccess(T t) {
                value.add(t);
            }

            @Override
            public void onError(int code, String desc) {
                throw new AssertionError(desc);
            }
        });
        waitFor(() -> !value.isEmpty());
        return value.get(0);
    }

    /** Lays a list out on a phone-sized screen and gives the row at the position. */
    static View row(RecyclerView list, int position) {
        rows(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Lays a list out on a phone-sized screen; gives its row count. */
    static int rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.getChildCount();
    }
}
