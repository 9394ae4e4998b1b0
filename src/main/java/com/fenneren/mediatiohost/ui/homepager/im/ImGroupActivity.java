/*
 * Shows a group chat screen built on the TUIKit ChatLayout, with a horizontal strip of the other
 * members' avatars and a member count above it. initViewsAndEvents binds the views and applies the
 * ChatInfo that getExtras read from the "chatInfo" extra. It then styles the message bubbles and
 * starts an asynchronous member fetch that fills mList, the list shared by the avatar adapter and
 * sendAskData. Custom messages go through CustomMessageDraw, which parses their JSON payload
 * according to customType. The more button forwards the chat info and group id to
 * GroupDetailsActivity, and onDestroy exits the chat.
 */
package com.fenneren.mediatiohost.ui.homepager.im;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.fenneren.mediatiohost.R;
import com.fenneren.mediatiohost.adapter.SingleImItemAdapter;
import com.fenneren.mediatiohost.base.BaseActivity;
import com.fenneren.mediatiohost.event.EventCenter;
import com.fenneren.mediatiohost.util.SharePreferUtil;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberInfo;
import com.tencent.qcloud.tim.uikit.modules.message.CustomMessageForCellAsk;
import com.tencent.qcloud.tim.uikit.modules.message.CustomMessageForCellData;
import com.tencent.qcloud.tim.uikit.modules.message.CustomMessageForCellGroup;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;

import java.util.ArrayList;
import java.util.List;

/**
 * im群聊
 */
public class ImGroupActivity extends BaseActivity implements View.OnClickListener {

    ChatLayout im_group_charlayout;
    ImageView im_group_return;
    private RecyclerView im_group_rv;
    private TextView im_group_tv_count;
    ImageView im_group_more;

    TextView im_group_title_center;

    /**
     * Holds the face URLs of group members other than the signed-in user, filled by
     * loadGroupMembers. The same instance is shown by the avatar adapter and put into the ask card
     * by sendAskData.
     */
    private List<String> mList;
    /**
     * Assigned only in getExtras. Its id is the group id used for the member lookup and passed on
     * to the details screen.
     */
    private ChatInfo mChatInfo;//一个实体类，封装群信息
    @Override
    protected int getLayoutID() {
        return R.layout.activity_im_group;
    }

    @Override
    protected void initViewsAndEvents() {
        im_group_charlayout = findViewById(R.id.im_group_charlayout);
        im_group_return = findViewById(R.id.im_group_return);
        im_group_rv = findViewById(R.id.im_group_rv);
        im_group_tv_count = findViewById(R.id.im_group_tv_count);
        im_group_more = findViewById(R.id.im_group_more);
        im_group_title_center = findViewById(R.id.im_group_title_center);
        //初始化ChatLayout
        im_group_charlayout.initDefault();
        im_group_return.setOnClickListener(this);
        im_group_more.setOnClickListener(this);

        TitleBarLayout chat_title_bar = im_group_charlayout.findViewById(R.id.chat_title_bar);
        chat_title_bar.setVisibility(View.GONE);//隐藏chatlayout的返回栏

        // Created before the adapter and the member fetch, so both refer to this one list.
        mList = new ArrayList<>();
        //获取传递进来的数据
        if (mChatInfo != null) {
            // Skipped when no chatInfo extra arrived, which leaves the chat layout and the title
            // text unset.
            im_group_charlayout.setChatInfo(mChatInfo);
            im_group_title_center.setText(mChatInfo.getChatName());
        }
        MessageLayout messageLayout = im_group_charlayout.getMessageLayout();
        // 气泡
        messageLayout.setRightBubble(getResources().getDrawable(R.drawable.shape_chat_right_message_bg));
        messageLayout.setLeftBubble(getResources().getDrawable(R.drawable.shape_chat_left_message_bg));
        messageLayout.setBackgroundColor(getResources().getColor(R.color.color_F6F6F6));
        messageLayout.setRightChatContentFontColor(Color.BLACK);
        messageLayout.setLeftChatContentFontColor(Color.BLACK);
        messageLayout.setAvatarRadius(50);
        messageLayout.setAvatarSize(new int[]{48, 48});
        // Head clicks do nothing; the adapter only displays the avatars.
        SingleImItemAdapter singleImItemAdapter = new SingleImItemAdapter(mContext, mList, new SingleImItemAdapter.onClickListener() {
            @Override
            public void onHeadClickListener(View view, int position) {
            }
        });
        //群头像等部分
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        im_group_rv.setAdapter(singleImItemAdapter);
        im_group_rv.setLayoutManager(manager);
        // The fetch starts after the adapter is attached, so notifyDataSetChanged in its callback
        // refreshes the strip that is already shown.
        loadGroupMembers(singleImItemAdapter);
        // Messages the kit treats as custom are handed to CustomMessageDraw instead of the default
        // text rendering.
        messageLayout.setOnCustomMessageDrawListener(new CustomMessageDraw());
        //disable input emoji
        im_group_charlayout.getInputLayout().disableEmojiInput(true);
        //此功能是直播的入口
        TUIKit.getConfigs().setEnableGroupLiveEntry(false);
    }

    @Override
    protected boolean isreceivedStickyEvent() {
        return false;
    }

    @Override
    protected boolean isNeedFullScreen() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected void onReceivedEvent(EventCenter eventCenter) {

    }

    @Override
    protected boolean isregiestRxBus() {
        return false;
    }

    @Override
    protected void getExtras(Bundle bundle) {
        // A missing "chatInfo" key makes bundle.get return null, and initViewsAndEvents tolerates
        // that through its null check.
        mChatInfo = (ChatInfo) bundle.get("chatInfo");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.im_group_return:
                finish();
                break;
            /**
             * 群详细资料
             */
            case R.id.im_group_more:
                Bundle bundle = new Bundle();
                // The chat info goes under "chatinfo", which differs in case from the "chatInfo"
                // key read in getExtras, and its id also goes under "group_id".
                bundle.putSerializable("chatinfo",mChatInfo);
                bundle.putString("group_id",mChatInfo.getId());
                GotoActivityWithBundle(GroupDetailsActivity.class,bundle);
                break;
        }
    }

    /**
     * Parses each custom message's payload to choose its card class. It returns early on
     * non-custom elements, on data that cannot be parsed and on customType 0, and it writes
     * nothing into parent.
     */
    public class CustomMessageDraw implements IOnCustomMessageDrawListener {
        @Override
        public void onDraw(ICustomMessageViewGroup parent, MessageInfo messageInfo) {
            // Only custom elements carry the JSON card payload that is parsed below.
            if (messageInfo.getTimMessage().getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                return;
            }
            V2TIMCustomElem elem = messageInfo.getTimMessage().getCustomElem();

            // The first parse only reads customType. The payload is then parsed again as the
            // concrete subclass that customType selects. Empty or malformed data leaves data null
            // here, and the group-card parse below leaves it null too.
            CustomMessageForCellData data = null;
            try {
                data = new Gson().fromJson(new String(elem.getData()), CustomMessageForCellData.class);
            } catch (Exception e) {
                Log.w("ImSocketActivity", "invalid json: " + new String(elem.getData()) + " " + e.getMessage());
            }

            // 20 marks the ask card built by sendAskData. Every other non-zero type is parsed as a
            // group card, including 18 from sendData.
            if (data != null && data.getCustomType() == 20) {
                try {
                    data = new Gson().fromJson(new String(elem.getData()), CustomMessageForCellAsk.class);
                } catch (Exception e) {
                    Log.w("ImSocketActivity", "invalid json: " + new String(elem.getData()) + " " + e.getMessage());
                }
            } else {
                try {
                    data = new Gson().fromJson(new String(elem.getData()), CustomMessageForCellGroup.class);
                } catch (Exception e) {
                    Log.w("ImSocketActivity", "invalid json: " + new String(elem.getData()) + " " + e.getMessage());
                }
            }

            // Example: a payload of {"customType":0} passes the first parse, takes the group
            // branch, and then stops at the zero check below.
            if (data == null) {
                Log.e("ImSocketActivity", "No Custom Data: " + new String(elem.getData()));
                return;
            }

            if (data.getCustomType() == 0) {
                Log.w("ImSocketActivity", "unsupported version: " + data);
                return;
            }
        }
    }

    /**
     * 拉取群用户信息
     */
    public void loadGroupMembers(SingleImItemAdapter adapter) {
        // Requests all members starting from sequence 0. The callback runs asynchronously, so
        // mList stays empty until onSuccess.
        V2TIMManager.getGroupManager().getGroupMemberList(mChatInfo.getId(), V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_ALL, 0, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onError(int code, String desc) {
                TUIKitLog.e(TAG, "loadGroupMembers failed, code: " + code + "|desc: " + desc);

            }

            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult memberInfoResult) {
                // Members whose account equals this stored userName are skipped, so only the other
                // participants appear in the strip.
                String userName = SharePreferUtil.getString("userName", "");
                  for (int i = 0; i < memberInfoResult.getMemberInfoList().size(); i++) {
                    // Each member is converted to GroupMemberInfo only to read its account for
                    // this comparison.
                    if (!new GroupMemberInfo().covertTIMGroupMemberInfo(memberInfoResult.getMemberInfoList().get(i))
                              .getAccount().equals(userName)) {
                          // The face URL is added exactly as returned, with no check for an empty
                          // value.
                          mList.add(memberInfoResult.getMemberInfoList().get(i)
                                             .getFaceUrl());
                      }
                  }
                  adapter.notifyDataSetChanged();
                // Example: a group of 4 that includes the user yields 3 URLs, so the text reports
                // 3 people.
                im_group_tv_count.setText("您的本次咨询由以下"+mList.size()+"人为您提供服务");
            }


        });
    }

    /**
     * Builds a group card whose fields are all constants and sends it as a custom message.
     * CustomMessageDraw later parses that JSON through its group branch.
     */
    private void sendData(CustomMessageForCellGroup groupData) {

        CustomMessageForCellGroup data = new CustomMessageForCellGroup();
        data.setName("小鬼");
        data.setAccuser("示例公司");
        data.setGender(0);
        data.setConflictType("商业矛盾");
        data.setConflictDesc("公司欠我的次拖欠工程队工资，垫资 之后也不能及时结清。");
        // 18 is not 20, so CustomMessageDraw parses this card as CustomMessageForCellGroup.
        data.setCustomType(18);

        MessageInfo info = MessageInfoUtil.buildCustomMessage(new Gson().toJson(data));
        im_group_charlayout.sendMessage(info, false);
    }

    private void sendAskData(CustomMessageForCellAsk data) {

        CustomMessageForCellAsk askData = new CustomMessageForCellAsk();
        // The card carries whatever face URLs loadGroupMembers has collected by the time this
        // runs.
        askData.setLawyerListUrls(mList);
        askData.setTextLiaoliaotv("您还可以和小倩聊聊\n小倩可以为您解答常见问题哦");
        // 20 is the value CustomMessageDraw checks before parsing a payload as
        // CustomMessageForCellAsk.
        askData.setCustomType(20);

        MessageInfo info = MessageInfoUtil.buildCustomMessage(new Gson().toJson(askData));
        im_group_charlayout.sendMessage(info, false);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (im_group_charlayout != null) {
            // Leaves the chat after super.onDestroy. The null check covers a destroy that happens
            // before initViewsAndEvents assigned the layout.
            im_group_charlayout.exitChat();
        }
    }
}
