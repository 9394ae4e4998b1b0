/*
 * Backs the messages tab, which combines three things: a horizontal row of recommended lawyers,
 * the IM conversation list, and a button that asks WeChat for message subscription.
 * loadRecommandLawyer fetches lawyers for the current city into mList, the list the adapter reads.
 * Tapping an avatar opens a PopupWindow with that lawyer's details just below it. refrenshLayout
 * configures the ConversationLayout and registers the fragment as a conversation watcher. The
 * watcher's count callback then toggles the empty placeholder, and item taps open a group or
 * one-to-one chat. Both public loaders use views bound in initViewsAndEvents, so they must run
 * after it.
 */
package com.fenneren.mediatiohost.ui.homepager.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenneren.mediatiohost.MainActivity;
import com.fenneren.mediatiohost.MyApplication;
import com.fenneren.mediatiohost.R;
import com.fenneren.mediatiohost.adapter.RecommandLawyerBeanRespImItemAdapter;
import com.fenneren.mediatiohost.base.BaseFragment;
import com.fenneren.mediatiohost.base.BaseResponse;
import com.fenneren.mediatiohost.bean.RecommandLawyerBeanResp;
import com.fenneren.mediatiohost.rx.ResponseCallBack;
import com.fenneren.mediatiohost.rx.RetrofitUtil;
import com.fenneren.mediatiohost.ui.homepager.im.ImGroupActivity;
import com.fenneren.mediatiohost.ui.homepager.im.ImSocketForNetActivity;
import com.fenneren.mediatiohost.util.DensityUtils;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.qcloud.tim.uikit.component.face.FaceManager;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.holder.ConversationCommonHolder;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing the watcher lets the conversation kit push the conversation count to
 * updateConverSationCount.
 */
public class MessageFragment extends BaseFragment implements ConversationManagerKit.ConversactionWatcher {

    RecyclerView fragment_message_lawyer_rv;
    ConversationLayout fragment_message_conversation_layout;
    RecommandLawyerBeanRespImItemAdapter adapter;
    List<RecommandLawyerBeanResp> mList;
    AutoLinearLayout fragment_message_message_goto, fragment_message_tiaojie_goto, fragment_message_zixun_goto;
    ImageView fragment_message_img_none;
    TextView fragment_message_bind_wx_btn;

    @Override
    protected Class GetReCeivedEventType() {
        // No event type is declared, and onReceivedEvent below is empty, so the fragment reacts to
        // no bus events.
        return null;
    }

    @Override
    protected void getExtras(Bundle extras) {

    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_message;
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
    protected void onReceivedEvent(Object event) {

    }

    @Override
    protected void initViewsAndEvents() {
        fragment_message_lawyer_rv = mView.findViewById(R.id.fragment_message_lawyer_rv);
        fragment_message_conversation_layout = mView.findViewById(R.id.fragment_message_conversation_layout);
        fragment_message_message_goto = mView.findViewById(R.id.fragment_message_message_goto);
        fragment_message_tiaojie_goto = mView.findViewById(R.id.fragment_message_tiaojie_goto);
        fragment_message_zixun_goto = mView.findViewById(R.id.fragment_message_zixun_goto);
        fragment_message_img_none = mView.findViewById(R.id.fragment_message_img_none);
        fragment_message_bind_wx_btn = mView.findViewById(R.id.fragment_message_bind_wx_btn);
        // Must run after fragment_message_bind_wx_btn is bound above, because reqWx attaches its
        // click listener to that view.
        reqWx();

        // The adapter keeps this instance; loadRecommandLawyer refills it in place rather than
        // replacing it, so the adapter keeps seeing the data.
        mList = new ArrayList<>();
        adapter = new RecommandLawyerBeanRespImItemAdapter(mContext, mList, new RecommandLawyerBeanRespImItemAdapter.onClickListener() {
            @Override
            public void onHeadClickListener(View v, int position) {
                // The adapter's position indexes straight into mList, so the popup shows the
                // lawyer whose avatar was tapped.
                showPop(v, mList.get(position));
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        fragment_message_lawyer_rv.setAdapter(adapter);
        fragment_message_lawyer_rv.setLayoutManager(linearLayoutManager);

        fragment_message_message_goto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GotoActivity(MainActivity.class);
            }
        });
        // The consultation and mediation entries only show a tip; only the message entry
        // navigates.
        fragment_message_zixun_goto.setOnClickListener(v -> tip("正在开发中"));
        fragment_message_tiaojie_goto.setOnClickListener(v->tip("正在开发中"));
        Log.e(getClass().getSimpleName(), "=========" + ConversationManagerKit.getInstance().getUnreadTotal());
    }

    public void refrenshLayout() {
        // initDefault runs before the title is hidden and the list is styled, since those steps
        // reach into the views it sets up.
        fragment_message_conversation_layout.initDefault();

        fragment_message_conversation_layout.findViewById(R.id.conversation_title).setVisibility(View.GONE);
        ConversationListLayout layout = fragment_message_conversation_layout.getConversationList();
        layout.setItemTopTextSize(13);
        layout.setItemBottomTextSize(13);
        layout.setItemDateTextSize(12);
        layout.setItemAvatarRadius(50);
        // Passing false shows the unread count as a number instead of a dot.
        layout.disableItemUnreadDot(false);//false为显示有多少条，true为显示小红点
        layout.setCustomOnItemCLickListener(new ConversationCommonHolder.ConversationItemCLickListener() {
            @Override
            public void onConversationItemClick(View view, int position, ConversationInfo conversationInfo) {

                // The custom listener replaces the default item action, so taps go through
                // startChatActivity and its activity choice.
                startChatActivity(conversationInfo);
            }
        });
        // Registering as watcher is what makes updateConverSationCount drive the empty
        // placeholder. A repeated refresh registers it once, and onDestroy lets it go.
        ConversationManagerKit.getInstance().removeConversationWatcher(this);
        ConversationManagerKit.getInstance().addConversationWatcher(this);
        fragment_message_conversation_layout.getConversationList().setDeleteListener(new ConversationCommonHolder.ConversationClickListener() {
            @Override
            public void onConversationClick(View view, int position, ConversationInfo conversationInfo) {
                // Swipe or long-press deletions are routed through the layout's own delete helper
                // with the tapped position and info.
                fragment_message_conversation_layout.deleteConversationCustom(view, position, conversationInfo);
            }
        });

    }

    public void loadRecommandLawyer() {
        // Requests lawyers for the city held in the application's current location.
        RetrofitUtil.loadRecommendationAttorney(MyApplication.getInstance().location.getCity(), new ResponseCallBack<BaseResponse<List<RecommandLawyerBeanResp>>>(mContext) {

            @Override
            public void onResponseSuccessful(BaseResponse<List<RecommandLawyerBeanResp>> listBaseResponse) {
                // Null data leaves the list untouched; an empty list also keeps the current items,
                // and only a non-empty result replaces them and redraws.
                if (listBaseResponse.data == null) return;
                if (listBaseResponse.data.size() > 0) {
                    mList.clear();
                    mList.addAll(listBaseResponse.data);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onResponseFailure(Boolean isNetworkError, String message) {
                // Failures are only logged; the row keeps whatever it showed before.
                Log.e("gjj", message);
            }
        });
    }


    /**
     * Holds only the most recent popup; each showPop replaces it so onDestroy can dismiss the one
     * still open.
     */
    PopupWindow popupWindow;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the watcher added in refrenshLayout, so the kit stops calling back into a
        // destroyed fragment's views.
        ConversationManagerKit.getInstance().removeConversationWatcher(this);
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    private void showPop(View view, RecommandLawyerBeanResp data) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.pop_homepager_message_item, null, false);
        TextView name = popupView.findViewById(R.id.pop_message_item_name);
        TextView type = popupView.findViewById(R.id.pop_message_item_type);
        TextView type_practice_years = popupView.findViewById(R.id.pop_message_item_type_practice_years);
        TextView shanchang = popupView.findViewById(R.id.pop_message_item_shanchang);
        name.setText(data.getFullName());
        // Any type other than "Attorney" gets the second label.
        type.setText("Attorney".equals(data.getAttorneyType()) ? "律师" : "调解员");
        type_practice_years.setText("职业" + data.getPracticeYears() + "年");
        StringBuffer shanchangBuf = new StringBuffer();
        // Each specialty is appended with a trailing comma, e.g. A and B give "A,B," before the
        // last comma is cut to "A,B"; no specialties give "".
        for (RecommandLawyerBeanResp.DisputeResponseDtosBean item : data.getDisputeResponseDtos()) {
            shanchangBuf.append(item.getName() + ",");
        }
        // 去掉末尾的逗号
        String shanchangText = shanchangBuf.length() > 0
                ? shanchangBuf.toString().substring(0, shanchangBuf.toString().length() - 1) : "";
        shanchang.setText("擅长：" + shanchangText);
        //设置窗口宽度
        int popwidth = (int) DensityUtils.dpToPx(165);
        // Height wraps the content; the final true makes the window focusable.
        popupWindow = new PopupWindow(popupView, popwidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Measuring up front sizes the content view before it is placed: the width measures
        // exactly, and the WRAP_CONTENT height measures unconstrained.
        popupWindow.getContentView().measure(makeDropDownMeasureSpec(popupWindow.getWidth()),
                makeDropDownMeasureSpec(popupWindow.getHeight()));//测量PopupWindow，根据要显示的内容宽高，会根据屏幕旋转而变化
        Rect location = locateView(view);
        // Places the popup's left edge at the tapped view's screen left and its top 7 dp below the
        // view's bottom edge.
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location.left, location.top + view.getHeight() + FaceManager.dip2px(mContext, 7));
    }

    /**
     * Turns a layout size into a measure spec: WRAP_CONTENT becomes UNSPECIFIED, and any other
     * value is treated as an exact pixel size, e.g. 495 gives EXACTLY 495.
     */
    private static int makeDropDownMeasureSpec(int measureSpec) {
        int mode;
        if (measureSpec == ViewGroup.LayoutParams.WRAP_CONTENT) {
            mode = View.MeasureSpec.UNSPECIFIED;
        } else {
            mode = View.MeasureSpec.EXACTLY;
        }
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(measureSpec), mode);
    }

    /**
     * 定位控件所在位置左上角坐标信息
     */
    public static Rect locateView(View v) {
        // Screen coordinates land in loc_int[0] and loc_int[1]; a view at (40, 300) of size
        // 120×120 yields Rect(40, 300, 160, 420).
        int[] loc_int = new int[2];
        if (v == null) return null;
        try {
            v.getLocationOnScreen(loc_int);
        } catch (NullPointerException npe) {
            //这里捕获的是空指针异常
            return null;
        }
        Rect location = new Rect();
        location.left = loc_int[0];
        location.top = loc_int[1];
        location.right = location.left + v.getWidth();
        location.bottom = location.top + v.getHeight();
        return location;
    }

    /**
     * 启动聊天页面
     */
    private void startChatActivity(ConversationInfo conversationInfo) {
        ChatInfo info = new ChatInfo();
        // The chat type mirrors the conversation: group conversations become V2TIM_GROUP,
        // everything else C2C.
        info.setType(conversationInfo.isGroup() ? V2TIMConversation.V2TIM_GROUP : V2TIMConversation.V2TIM_C2C);
        info.setId(conversationInfo.getId());
        info.setChatName(conversationInfo.getTitle());
        Intent intent;
        // The same group test picks the screen: ImGroupActivity for groups, ImSocketForNetActivity
        // for one-to-one chats.
        if (conversationInfo.isGroup()) {
            intent = new Intent(getActivity(), ImGroupActivity.class);
        } else {
            intent = new Intent(getActivity(), ImSocketForNetActivity.class);
        }
        // The ChatInfo travels under the key "chatInfo".
        intent.putExtra("chatInfo", info);
        // Adds the new-task flag to the launch intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 会话界面无会话列表背景展示逻辑
     * 判断会话列表有无会话，如果会话列表没有会话，则会显示空的占位背景，否则不会显示
     */
    @Override
    public void updateConverSationCount(int count) {
        Log.e("gjj", "count===" + count);
        // Zero or negative counts show the placeholder, e.g. 0 shows it and 3 hides it.
        if (count <= 0) {
            fragment_message_img_none.setVisibility(View.VISIBLE);
        } else {
            fragment_message_img_none.setVisibility(View.GONE);
        }

    }

    private void reqWx() {
        // Creates the WeChat API handle with the configured app id, then registers the app right
        // away.
        final IWXAPI wxapi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID", true);
        wxapi.registerApp("YOUR_WX_APP_ID");
        // Registers the app again whenever the WeChat refresh broadcast named in the filter
        // arrives.
        getActivity().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                wxapi.registerApp("YOUR_WX_APP_ID");
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));


        fragment_message_bind_wx_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //构建唤起微信客户端授权页面的请求
                SubscribeMessage.Req subscribeMsgReq = new SubscribeMessage.Req();
                subscribeMsgReq.scene = 34343;
                subscribeMsgReq.templateID = "4343";
                subscribeMsgReq.reserved = "reserved";
                wxapi.sendReq(subscribeMsgReq);
            }
        });
    }
}
