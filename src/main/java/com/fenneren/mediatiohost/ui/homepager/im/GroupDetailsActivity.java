/*
 * Shows the details screen of one chat group: its number and name, up to nine member avatars, a
 * member list from the app's backend, a pin-to-top toggle, and a button that either quits or
 * dissolves the group. mChatInfo, read from the launch extras in getExtras, must be set before
 * initViewsAndEvents and onResume run, since both dereference it. Each onResume reloads the name,
 * owner and avatars from the IM SDK and the member list through RetrofitUtil. The ownerId stored
 * by getGroupInfo decides whether the exit button dissolves the group through the backend or quits
 * it through GroupInfoProvider. Renames and invitations arrive as bus events with codes 12 and 13.
 */
package com.fenneren.mediatiohost.ui.homepager.im;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.fenneren.mediatiohost.R;
import com.fenneren.mediatiohost.adapter.ImPersonItemAdapter;
import com.fenneren.mediatiohost.base.BaseActivity;
import com.fenneren.mediatiohost.base.BaseResponse;
import com.fenneren.mediatiohost.bean.imbean.DissolutionGroupBean;
import com.fenneren.mediatiohost.bean.imbean.GroupMemberInfoBean;
import com.fenneren.mediatiohost.bean.imbean.LiveInvitedBean;
import com.fenneren.mediatiohost.event.EventCenter;
import com.fenneren.mediatiohost.rx.ResponseCallBack;
import com.fenneren.mediatiohost.rx.RetrofitUtil;
import com.fenneren.mediatiohost.view.CustomRecyclerViewMaxHeight;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.dialog.TUIKitDialog;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationIconView;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfoProvider;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class GroupDetailsActivity extends BaseActivity {
    ImageView group_detail_return;
    ConversationIconView group_details_conversation_icon;
    TextView group_details_member_group_name, group_details_member_name_2, group_details_member_name, group_details_exit_group;
    ImageView group_details_set_top;
    CustomRecyclerViewMaxHeight group_details_rv;
    AutoLinearLayout group_details_add;

    ChatInfo mChatInfo;
    String groupId = "";
    /**
     * Created in initGroupInfo and then given the loaded GroupInfo; quitGroup and
     * inviteGroupMembers act on that loaded group, so they depend on the load having succeeded
     * first.
     */
    private GroupInfoProvider mProvider;
    /**
     * Stays empty until getGroupInfo succeeds, so isOwner is false until then and an early tap on
     * exit shows the quit dialog rather than the dissolve dialog.
     */
    String ownerId = "";

    @Override
    protected boolean isNeedFullScreen() {
        return false;
    }

    @Override
    protected boolean isregiestRxBus() {
        return true;
    }

    @Override
    protected boolean isreceivedStickyEvent() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_group_details;
    }

    @Override
    protected void initViewsAndEvents() {
        // The provider load only feeds the provider and never touches views, so it can start
        // before the views are looked up.
        initGroupInfo();
        group_details_add = findViewById(R.id.group_details_add);
        group_detail_return = findViewById(R.id.group_detail_return);
        group_details_rv = findViewById(R.id.group_details_rv);
        group_details_set_top = findViewById(R.id.group_details_set_top);
        group_details_conversation_icon = findViewById(R.id.group_details_conversation_icon);
        group_details_member_group_name = findViewById(R.id.group_details_member_group_name);
        group_details_member_name_2 = findViewById(R.id.group_details_member_name_2);
        group_details_member_name = findViewById(R.id.group_details_member_name);
        group_details_exit_group = findViewById(R.id.group_details_exit_group);
        group_details_member_group_name.setText("群号：" + mChatInfo.getId());
        group_detail_return.setOnClickListener(v -> finish());
        // The pin icon's selected state mirrors whether the conversation is currently pinned.
        group_details_set_top.setSelected(ConversationManagerKit.getInstance().isTopConversation(mChatInfo.getId()));
        group_details_set_top.setOnClickListener(v -> {
            // Both lines read the old pinned state, so the icon and the kit both get its inverse:
            // a pinned conversation gives setSelected(false) and setConversationTop(id, false).
            // The icon is set first because setConversationTop changes what isTopConversation
            // returns.
            group_details_set_top.setSelected(!ConversationManagerKit.getInstance().isTopConversation(mChatInfo.getId()));
            ConversationManagerKit.getInstance().setConversationTop(mChatInfo.getId(), !ConversationManagerKit.getInstance().isTopConversation(mChatInfo.getId()));
        });
        // isOwner is evaluated at click time, so it uses the ownerId from the most recent
        // getGroupInfo.
        group_details_exit_group.setOnClickListener(v -> deleteGroup(isOwner()));

        group_details_add.setOnClickListener(view -> {
            Bundle mBundle = new Bundle();
            // The add-member screen gets the ID under "groupId", while the nickname screen below
            // gets it under "chatId".
            mBundle.putString("groupId", mChatInfo.getId());
            GotoActivityWithBundle(AddGroupMemberActivity.class, mBundle);
        });
        group_details_member_name_2.setOnClickListener(view -> {
            Bundle mBundle = new Bundle();
            mBundle.putString("chatId", mChatInfo.getId());
            GotoActivityWithBundle(UpdateGroupNickActivity.class, mBundle);
        });
    }

    private void initGroupInfo() {
        mProvider = new GroupInfoProvider();
        // The first call fetches the GroupInfo by ID, and onSuccess hands the result back to the
        // same provider so later quit and invite calls know the group.
        mProvider.loadGroupInfo(mChatInfo.getId(), new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                mProvider.loadGroupInfo((GroupInfo) data);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                tip(errMsg);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Both loads run on every resume, so the screen is refetched whenever it returns to the
        // foreground, for example after the add-member or nickname screens.
        getGroupInfo();
        loadDisputeResolutionGroupInfo();
    }

    public boolean isOwner() {
        // True only once getGroupInfo has stored an owner ID equal to the logged-in user's ID.
        return V2TIMManager.getInstance().getLoginUser().equals(ownerId);
    }

    public void fillFaceUrlList(final String groupID) {
        // Requests all members starting from sequence 0, the first page of results.
        V2TIMManager.getGroupManager().getGroupMemberList(groupID, V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_ALL, 0, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
                List<V2TIMGroupMemberFullInfo> v2MemberList = v2TIMGroupMemberInfoResult.getMemberInfoList();
                // Caps the icon at nine faces: 12 members give 9 entries, 4 members give 4.
                int size = v2MemberList.size() > 9 ? 9 : v2MemberList.size();
                List<Object> urlList = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    V2TIMGroupMemberFullInfo member = v2MemberList.get(i);
                    // A missing face URL is replaced by a drawable resource ID, which is why the
                    // list holds Object rather than String.
                    if (TextUtils.isEmpty(member.getFaceUrl())) {
                        urlList.add(R.drawable.default_head);
                    } else {
                        urlList.add(member.getFaceUrl());
                    }
                }
                group_details_conversation_icon.setIconUrls(urlList);
            }

            @Override
            public void onError(int code, String desc) {
                TUIKitLog.e(TAG, "getGroupMemberList failed! groupID:" + groupID + "|code:" + code + "|desc: " + desc);
            }
        });
    }

    /**
     * 加载群详细列表
     */
    private void loadDisputeResolutionGroupInfo() {
        // The loading indicator is hidden in both the success and failure callbacks.
        showL();
        RetrofitUtil.loadDisputeResolutionGroupInfo(mChatInfo.getId(), new ResponseCallBack<BaseResponse<List<GroupMemberInfoBean>>>(mContext) {
            @Override
            public void onResponseSuccessful(BaseResponse<List<GroupMemberInfoBean>> response) {
                hideL();
                // A null response leaves the current list as it is; the loader is already hidden.
                if (response == null)
                    return;
                if (response.data != null) {

                    // Each response builds a new adapter and layout manager, replacing the
                    // previous list rather than updating it.
                    ImPersonItemAdapter mAdapter = new ImPersonItemAdapter(mContext, response.data, mChatInfo.getId());
                    LinearLayoutManager mManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                    group_details_rv.setLayoutManager(mManager);
                    group_details_rv.setAdapter(mAdapter);
                    group_details_rv.notifyDataChage();
                }
            }

            @Override
            public void onResponseFailure(Boolean error, String msg) {
                hideL();
                Log("查询失败");
            }
        });
    }


    private void getGroupInfo() {
        List<String> mList = new ArrayList<>();
        // Only one ID is requested, so the result list is read at index 0.
        mList.add(mChatInfo.getId());
        V2TIMManager.getGroupManager().getGroupsInfo(mList, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onError(int code, String desc) {
                Log(desc);
            }

            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> resultList) {
                // 查询正确的 groupID 结果列表
                if (resultList != null) {
                    String name = resultList.get(0).getGroupInfo().getGroupName();
                    // This owner ID is what isOwner compares against the login user.
                    ownerId = resultList.get(0).getGroupInfo().getOwner();
                    group_details_member_name.setText(name);
                    group_details_member_name_2.setText(name);
                    //手动获取列表
                    fillFaceUrlList(mChatInfo.getId());
                }
            }
        });
    }


    /**
     * 修改群名称
     */
    private void updateGroupName(String groupID, final String groupName) {
        // Only the ID and the new name are filled into the request.
        V2TIMGroupInfo v2TIMGroupInfo = new V2TIMGroupInfo();
        v2TIMGroupInfo.setGroupID(groupID);
        v2TIMGroupInfo.setGroupName(groupName);
        V2TIMManager.getGroupManager().setGroupInfo(v2TIMGroupInfo, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                // The labels change only after the SDK confirms the update; the empty onError
                // leaves the old name shown with no message.
                tip("昵称修改成功");
                group_details_member_name_2.setText(groupName);
                group_details_member_name.setText(groupName);
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }


    @Override
    protected void getExtras(Bundle extras) {
        // "group_id" fills groupId, while "chatinfo" supplies the ChatInfo whose ID every group
        // call in this class uses.
        groupId = extras.getString("group_id");
        mChatInfo = (ChatInfo) extras.getSerializable("chatinfo");
    }

    @Override
    protected void onReceivedEvent(EventCenter event) {
        // Code 12 carries the new group name as a String and code 13 carries a List of
        // LiveInvitedBean; both casts are unchecked.
        switch (event.getCode()) {
            case 12:
                String groupName = (String) event.getData();
                // A null or empty name is ignored, so no update request is sent.
                if (!TextUtils.isEmpty(groupName)) {
                    updateGroupName(mChatInfo.getId(), groupName);
                }
                break;
            case 13:
                List<LiveInvitedBean> mList = (List<LiveInvitedBean>) event.getData();
                addMembers(mList);
                break;
        }
    }

    /**
     * 退群or解散
     */
    private void deleteGroup(boolean isOwner) {
        // The owner path dissolves the group through the app's backend; anyone else quits it
        // through the IM SDK provider.
        if (isOwner) {
            new TUIKitDialog(mContext)
                    .builder()
                    .setCancelable(true)
                    .setCancelOutside(true)
                    .setTitle("您是群主" + "您确认解散该群?")
                    .setDialogWidth(0.75f)
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dissolving goes through RetrofitUtil, not through the IM SDK group
                            // manager.
                            disputeResolutionDissolutionGroup(mChatInfo.getId());
                        }
                    })
                    .setNegativeButton("取消",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }
                    ).show();

        } else {
            new TUIKitDialog(mContext)
                    .builder()
                    .setCancelable(true)
                    .setCancelOutside(true)
                    .setTitle("您确认退出该群？")
                    .setDialogWidth(0.75f)
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // quitGroup acts on the group that initGroupInfo loaded into
                            // mProvider.
                            mProvider.quitGroup(new IUIKitCallBack() {
                                @Override
                                public void onSuccess(Object data) {
                                    tip("退出成功");
                                    // The screen closes only on a successful quit; on failure it
                                    // stays open after the tip.
                                    finish();
                                }

                                @Override
                                public void onError(String module, int errCode, String errMsg) {
                                    tip("退出失败");
                                }
                            });
                        }
                    })
                    .setNegativeButton("取消",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }
                    ).show();
        }
    }

    /**
     * 解散群
     */
    private void disputeResolutionDissolutionGroup(String groupId) {
        DissolutionGroupBean dissolutionGroupBean = new DissolutionGroupBean();
        dissolutionGroupBean.setGroupId(groupId);
        // On success the screen shows a tip and closes; a failure is only logged and the screen
        // stays open.
        RetrofitUtil.disputeResolutionDissolutionGroup(dissolutionGroupBean, new ResponseCallBack<BaseResponse>(mContext) {
            @Override
            public void onResponseSuccessful(BaseResponse response) {
                tip("解散成功");
                finish();
            }

            @Override
            public void onResponseFailure(Boolean error, String msg) {
                Log(msg);
            }
        });
    }


    private void addMembers(List<LiveInvitedBean> mList) {

        // Each invitee's phone number is the identifier passed to inviteGroupMembers, so the order
        // and count follow the event's list.
        List<String> mPhone = new ArrayList<>();
        for (LiveInvitedBean mLiveInvitedBean : mList) {
            mPhone.add(mLiveInvitedBean.getPhoneNumber());
        }
        mProvider.inviteGroupMembers(mPhone, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                tip("添加成功");
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                // 10037 is shown as the member already being in the group; any other code is shown
                // as the raw number.
                if (errCode == 10037) {
                    tip("已经是群内人员");
                } else {
                    tip(errCode);
                }
            }
        });
    }

}
