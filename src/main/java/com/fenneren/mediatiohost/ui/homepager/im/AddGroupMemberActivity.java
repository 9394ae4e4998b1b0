/*
 * Shows a searchable list of people fetched from the server, lets the user pick several, and
 * either hands the picks back or creates a new group chat from them. Every load fills mList. A tap
 * rebuilds memberList, the picks that persist across searches, and imgList, their avatar icons,
 * which share one order. Reloads re-flag earlier picks by phone number. With a non-empty groupId,
 * the done button posts memberList as RxBus event 13. Otherwise it builds a work group with the
 * current user first, then the optional chatAccount, then the picks, and opens ImGroupActivity on
 * the new group.
 */
package com.fenneren.mediatiohost.ui.homepager.im;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenneren.mediatiohost.R;
import com.fenneren.mediatiohost.adapter.AddGroupMemberAdapter;
import com.fenneren.mediatiohost.adapter.HeadImItemAdapter;
import com.fenneren.mediatiohost.base.BaseActivity;
import com.fenneren.mediatiohost.base.BaseResponse;
import com.fenneren.mediatiohost.bean.AttentionRequestBean;
import com.fenneren.mediatiohost.bean.imbean.LiveInvitedBean;
import com.fenneren.mediatiohost.event.EventCenter;
import com.fenneren.mediatiohost.event.RxBus;
import com.fenneren.mediatiohost.rx.ResponseCallBack;
import com.fenneren.mediatiohost.rx.RetrofitUtil;
import com.fenneren.mediatiohost.util.SharePreferUtil;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AddGroupMemberActivity extends BaseActivity {

    RecyclerView add_group_member_rv;
    ImageView add_group_member_close_img;
    TextView add_group_member_completed_tv;
    RecyclerView add_group_member_img_rv;
    ImageView group_detail_return;
    EditText add_group_member_et;
    /**
     * Holds the latest server result; memberAdapter renders this same list object, so loads clear
     * and refill it in place and then notify.
     */
    List<LiveInvitedBean> mList;
    /**
     * Icon of each picked person, in memberList order; HeadImItemAdapter is given this list
     * object, so refilling it and notifying updates the strip.
     */
    List<String> imgList;
    /**
     * Picks that persist across searches; entries are swapped for fresh items on each reload, so
     * the item objects match those in mList.
     */
    List<LiveInvitedBean> memberList;
    AddGroupMemberAdapter memberAdapter;
    /**
     * Empty or null (a missing extra) means no existing group, so the done button creates a new
     * group instead of posting the picks.
     */
    String groupId = "";
    /**
     * When non-empty, this account joins a newly created group right after the creator.
     */
    String chatAccount = "";
    String chatName = "";

    @Override
    protected void initViewsAndEvents() {
        add_group_member_rv = findViewById(R.id.add_group_member_rv);
        add_group_member_close_img = findViewById(R.id.add_group_member_close_img);
        add_group_member_completed_tv = findViewById(R.id.add_group_member_completed_tv);
        add_group_member_img_rv = findViewById(R.id.add_group_member_img_rv);
        group_detail_return = findViewById(R.id.group_detail_return);
        add_group_member_et = findViewById(R.id.add_group_member_et);
        mList = new ArrayList<>();
        imgList = new ArrayList<>();
        memberList = new ArrayList<>();
        HeadImItemAdapter headImItemAdapter = new HeadImItemAdapter(mContext, imgList);
        LinearLayoutManager memberLayout = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        add_group_member_img_rv.setAdapter(headImItemAdapter);
        add_group_member_img_rv.setLayoutManager(memberLayout);

        add_group_member_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit reloads the list with the field's current text as the search term.
                loadFollowPerson();
            }
        });
        group_detail_return.setOnClickListener(v -> {
            finish();
        });
        memberAdapter = new AddGroupMemberAdapter(mContext, mList, new AddGroupMemberAdapter.SelectedListener() {
            @Override
            public void seletedItemLisner(LiveInvitedBean invitedBean) {
                // Both lists are rebuilt on each tap rather than patched: picks that the current
                // list no longer shows (after a search) stay first, then the flagged items of mList,
                // so the avatar strip, the chosen members and the count stay in the same order.
                imgList.clear();
                // For example, with memberList [A, B] where only B is shown, tapping C removes B,
                // flags C, then re-adds B and C from mList, giving [A, B, C], three icons and
                // "完成3".
                memberList.removeAll(mList);
                // The toggle comes after the removal, so an item being deselected is simply not
                // re-added by the loop below.
                invitedBean.setSelected(!invitedBean.isSelected());
                for (LiveInvitedBean bean : mList) {
                    if (bean.isSelected()) {
                        memberList.add(bean);
                    }
                }
                for (LiveInvitedBean bean : memberList) {
                    imgList.add(bean.getIcon());
                }
                memberAdapter.notifyDataSetChanged();
                add_group_member_completed_tv.setText("完成" + imgList.size());
                headImItemAdapter.notifyDataSetChanged();
            }

            @Override
            public void followLisner(LiveInvitedBean invitedBean) {
                // Following someone reloads the list on success, so the row reflects the new
                // state.
                attentionUser(invitedBean);
            }
        });
        add_group_member_completed_tv.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(groupId)) {
                // The memberList object itself is posted, not a copy.
                RxBus.getDefault().post(new EventCenter<>(13, memberList));
                finish();
            } else {
                // An empty pick list still creates a group, holding the creator and, if set,
                // chatAccount.
                createGroupChat(memberList);
            }

        });
        add_group_member_close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties both lists and resets the button to "完成" with no count.
                imgList.clear();
                memberList.clear();
                add_group_member_completed_tv.setText("完成");
                headImItemAdapter.notifyDataSetChanged();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        add_group_member_rv.setAdapter(memberAdapter);
        add_group_member_rv.setLayoutManager(layoutManager);
        // The first load runs with the field's current text, usually empty.
        loadFollowPerson();
    }

    private void attentionUser(LiveInvitedBean invitedBean) {
        // Falls back to 0 when no id has been stored.
        int id = SharePreferUtil.getInt("id", 0);
        AttentionRequestBean requestBean = new AttentionRequestBean();
        requestBean.setAttentionUserId(id);
        // The follower is always the current user of type "Member"; the followed user's type comes
        // from its roleTypeEnum.
        requestBean.setAttentionUserType("Member");
        requestBean.setFollowedUserId(invitedBean.getUserId());
        requestBean.setFollowedUserType(invitedBean.getRoleTypeEnum());
        RetrofitUtil.attentionUser(requestBean, new ResponseCallBack<BaseResponse>(this) {
            @Override
            public void onResponseSuccessful(BaseResponse bean) {
                loadFollowPerson();
            }

            @Override
            public void onResponseFailure(Boolean failureResponseResult, String errorMsg) {

            }
        });
    }

    private void loadFollowPerson() {
        showL();
        // Sends the group id, the search text, the logged-in IM user and the type "Member"; both
        // callbacks hide the indicator that showL put up.
        RetrofitUtil.loadGroupInfo(groupId, add_group_member_et.getText().toString(), V2TIMManager.getInstance().getLoginUser(), "Member", new ResponseCallBack<BaseResponse<List<LiveInvitedBean>>>(mContext) {
            @Override
            public void onResponseSuccessful(BaseResponse<List<LiveInvitedBean>> listHttpResult) {
                hideL();
                mList.clear();
                mList.addAll(listHttpResult.data);
                // People already picked stay picked: their fresh items are flagged and take their place.
                for (LiveInvitedBean bean : mList) {
                    for (int i = 0; i < memberList.size(); i++) {
                        // TextUtils.equals also treats two null phone numbers as a match.
                        if (TextUtils.equals(memberList.get(i).getPhoneNumber(), bean.getPhoneNumber())) {
                            bean.setSelected(true);
                            // Swapping in the fresh item lets removeAll(mList) in the tap handler
                            // find it later.
                            memberList.set(i, bean);
                        }
                    }
                }
                memberAdapter.notifyDataSetChanged();
            }

            @Override
            public void onResponseFailure(Boolean failureResponseResult, String errorMsg) {
                hideL();
                Log(errorMsg);
            }
        });
    }

    @Override
    protected void onReceivedEvent(EventCenter eventCenter) {

    }

    @Override
    protected boolean isreceivedStickyEvent() {
        return false;
    }

    @Override
    protected boolean isregiestRxBus() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected boolean isNeedFullScreen() {
        return false;
    }

    @Override
    protected void getExtras(Bundle bundle) {
        // getString yields null for a missing key, which the TextUtils.isEmpty checks elsewhere
        // treat as empty.
        groupId = bundle.getString("groupId");
        chatAccount = bundle.getString("chatAccount");
        chatName = bundle.getString("chatName");
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_add_group_member;
    }

    private void createGroupChat(List<LiveInvitedBean> adds) {
        String currentUser = V2TIMManager.getInstance().getLoginUser();
        // Falls back to the IM login id when no "fullName" is stored.
        String currentnikname = SharePreferUtil.getString("fullName", currentUser);
        ArrayList<GroupMemberInfo> memberList = new ArrayList<>();
        GroupMemberInfo current = new GroupMemberInfo();
        current.setAccount(currentUser);
        current.setNameCard(currentnikname);
        //creater
        memberList.add(0, current);
        if (!TextUtils.isEmpty(chatAccount)) {
            //could be groups created by chatting
            GroupMemberInfo bean = new GroupMemberInfo();
            bean.setAccount(chatAccount);
            bean.setNameCard(chatName);
            memberList.add(1, bean);
        }

        GroupInfo groupInfo = new GroupInfo();

        for (int i = 0; i < adds.size(); ++i) {
            GroupMemberInfo memberTest = new GroupMemberInfo();
            // The phone number is used as the IM account, the same key reloads use to match picks.
            memberTest.setAccount(adds.get(i).getPhoneNumber());
            memberTest.setNameCard(adds.get(i).getNickname());
            memberList.add(memberTest);
        }
        String groupName = currentnikname;
        // Starts at 1 because the creator's name is already the prefix; an empty name card falls
        // back to the account.
        for (int i = 1; i < memberList.size(); ++i) {
            groupName += "、" + (!TextUtils.isEmpty(memberList.get(i).getNameCard()) ? memberList.get(i).getNameCard() : memberList.get(i).getAccount());
        }
        // For example, "Ann、Bob、Cyd" has 11 characters, so it becomes its first 8 characters plus
        // "...", giving "Ann、Bob、...", while a 10-character name is kept whole.
        if (groupName.length() > 10) {
            groupName = groupName.substring(0, 8) + "...";
        }
        groupInfo.setChatName(groupName);
        groupInfo.setGroupName(groupName);
        groupInfo.setMemberDetails(memberList);
        groupInfo.setGroupType("Work");
        GroupChatManagerKit.createGroupChat(groupInfo, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                ChatInfo chatInfo = new ChatInfo();
                // 2 = group conversation
                chatInfo.setType(V2TIMConversation.V2TIM_GROUP);
                // The kit's success data is used as the new group's id.
                chatInfo.setId(data.toString());
                chatInfo.setChatName(groupInfo.getGroupName());

                Intent intent = new Intent(mContext, ImGroupActivity.class);
                intent.putExtra("chatInfo", chatInfo);
                // CLEAR_TOP removes any activities above an existing ImGroupActivity in the task,
                // and this screen then finishes itself.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(String module, final int code, String desc) {
                // The toast shows the kit's error code and description; the screen stays open so
                // the user can retry.
                ToastUtil.toastLongMessage("createGroupChat fail:" + code + "=" + desc);
            }
        }, currentnikname);
    }
}
