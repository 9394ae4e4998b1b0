/*
 * Runs a chat screen on an IM chat layout and adds service-request actions to its input panel.
 * initViewsAndEvents sets up the layout and registers the action units. Each action stores its
 * label in serviceType and calls showPhonePop, which builds option lists for that label and opens
 * a bottom popup. The popup's confirm button packs the choices into a CustomMessageForCellData
 * that sendData sends as a JSON custom message. The address pickers and the time picker write into
 * TextViews of the open popup, so they work only after showPhonePop has inflated it.
 */
package com.fenneren.mediatiohost.ui.homepager.im;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.fenneren.mediatiohost.MyApplication;
import com.fenneren.mediatiohost.R;
import com.fenneren.mediatiohost.adapter.AddressItemAdapter;
import com.fenneren.mediatiohost.adapter.ImOptionItemAdapter;
import com.fenneren.mediatiohost.adapter.LawyerPlaceItemAdapter;
import com.fenneren.mediatiohost.base.BaseActivity;
import com.fenneren.mediatiohost.bean.HobbyResponse;
import com.fenneren.mediatiohost.bean.ImDataSelectedBean;
import com.fenneren.mediatiohost.bean.ImServiceTestBean;
import com.fenneren.mediatiohost.bean.LawyerPlaceBean;
import com.fenneren.mediatiohost.event.EventCenter;
import com.fenneren.mediatiohost.util.AddressXmlParserHandler;
import com.fenneren.mediatiohost.util.AppUtils;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.component.NoticeLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.inputmore.InputMoreActionUnit;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.message.CustomMessageForCellData;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Only the view hooks and popups are customised here; the BaseActivity hooks return a layout id
 * and flags.
 */
public class ImSocketActivity extends BaseActivity {

    /**
     * Built once by initTimePicker and shared by every service popup; its select callback writes
     * into whichever pop_for_phone_go_home_time_tv the most recent popup inflated.
     */
    private TimePickerView pvTime;
    AutoLinearLayout im_socket_al;
    PopupWindow popupWindow, popupWindowAddress, popupWindowAddressForUser;
    /**
     * Each action unit overwrites this with its label before opening the popup, and isEquasType,
     * setPopVisiblity, getCustomType and the confirm handler all read it, so it decides which
     * options appear and what custom type is sent.
     */
    String serviceType = "在线咨询";
    /**
     * These popup view fields are reassigned on every showPhonePop call and stay null until the
     * first popup is inflated, so the address and time callbacks that fill them must only run from
     * an open popup.
     */
    AutoRelativeLayout pop_for_phone_go_home_time, pop_phone_address, pop_phone_address_for_user, pop_phone_address_detail;
    TextView pop_for_time_tv, pop_for_type_tv, pop_phone_address_tv, pop_phone_address_for_user_tv, pop_for_service_details_tv, pop_for_service_details_title;
    TextView pop_for_phone_go_home_time_tv;
    EditText pop_phone_address_for_user_et;
    AutoLinearLayout pop_phone_for_home_linear;
    /**
     * Filled by getExtras from the "chatInfo" extra; if it stays null, initViewsAndEvents sets no
     * conversation and leaves the title text unchanged.
     */
    private ChatInfo mChatInfo;
    ChatLayout im_socket_charlayout;

    /**
     * Each of these BaseActivity flags returns false, and onReceivedEvent below is left empty.
     */
    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_im_socket;
    }

    @Override
    protected boolean isNeedFullScreen() {
        return false;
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
    protected void onReceivedEvent(EventCenter event) {

    }


    @Override
    protected void initViewsAndEvents() {
        // The time picker is built here, before any popup exists, so pvTime is already non-null
        // when a popup's time row is tapped.
        im_socket_charlayout = findViewById(R.id.im_socket_charlayout);
        im_socket_al = findViewById(R.id.im_socket_al);

        initTimePicker();

        ImageView im_socket_return = findViewById(R.id.im_socket_return);
        TextView im_socket_title_center = findViewById(R.id.im_socket_title_center);

        // The notice bar starts visible with a payment-complete greeting, and a tap on it hides it
        // for the rest of this screen's life.
        NoticeLayout noticeLayout = im_socket_charlayout.getNoticeLayout();
        noticeLayout.getContent().setText("尊敬的用户您好:");
        noticeLayout.getContentExtra().setText("您已经完成付款  可以开始进行沟通了");
        //显示通知栏
        noticeLayout.setVisibility(View.VISIBLE);
        noticeLayout.setOnNoticeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //处理通知栏点击事件
                noticeLayout.setVisibility(View.GONE);
            }
        });

        MessageLayout messageLayout = im_socket_charlayout.getMessageLayout();
        // The bubble drawables, background colour and right-side font colour are applied to the
        // kit's message layout before initDefault runs.
        messageLayout.setRightBubble(getResources().getDrawable(R.drawable.shape_chat_right_message_bg));
        messageLayout.setLeftBubble(getResources().getDrawable(R.drawable.shape_chat_left_message_bg));
        messageLayout.setBackgroundColor(getResources().getColor(R.color.color_F6F6F6));
        InputLayout inputLayout = im_socket_charlayout.getInputLayout();

        // The built-in capture, video-record and send-file actions are switched off; file sending
        // is instead offered through action10, which calls startSendFile directly.
        inputLayout.disableCaptureAction(true);
        inputLayout.disableVideoRecordAction(true);
        inputLayout.disableSendFileAction(true);
        messageLayout.setAvatarRadius(50);
        messageLayout.setAvatarSize(new int[]{48, 48});
        //处理返回按钮事件
        im_socket_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        messageLayout.setRightChatContentFontColor(getColor(R.color.black));
        // The kit's own title bar is hidden because this layout has its own return button and
        // centre title.
        TitleBarLayout title = im_socket_charlayout.findViewById(R.id.chat_title_bar);
        title.setVisibility(View.GONE);
        //初始化消息列表
        im_socket_charlayout.initDefault();


        // With no chat info the layout gets no conversation; otherwise its name becomes the centre
        // title.
        if (mChatInfo != null) {
            im_socket_charlayout.setChatInfo(mChatInfo);
            im_socket_title_center.setText(mChatInfo.getChatName());
        }

        // Each action unit below follows the same pattern: it sets serviceType to a fixed label
        // and opens showPhonePop, so the label must match one of the strings tested in
        // showPhonePop and getCustomType.
        InputMoreActionUnit action1 = new InputMoreActionUnit();
        action1.setIconResId(R.mipmap.icon_user_im_video);
        action1.setTitleId(R.string.im_call_phone);
        action1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                serviceType = "在线咨询";
                showPhonePop();
            }
        });

        InputMoreActionUnit action2 = new InputMoreActionUnit();
        action2.setIconResId(R.mipmap.icon_user_im_jftj);
        action2.setTitleId(R.string.im_call_jiufentiaojie);
        action2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                serviceType = "纠纷调解";
                showPhonePop();
            }
        });

        InputMoreActionUnit action3 = new InputMoreActionUnit();
        action3.setIconResId(R.mipmap.icon_user_im_wsqc);
        action3.setTitleId(R.string.im_call_wenshuqicao);
        action3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                serviceType = "文书起草";
                showPhonePop();
            }
        });

        InputMoreActionUnit action4 = new InputMoreActionUnit();
        action4.setIconResId(R.mipmap.icon_user_im_wtdl);
        action4.setTitleId(R.string.im_call_weituodaili);
        action4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                serviceType = "委托代理";
                showPhonePop();
            }
        });
        InputMoreActionUnit action5 = new InputMoreActionUnit();
        action5.setIconResId(R.mipmap.icon_user_im_flgw);
        action5.setTitleId(R.string.im_call_falvguwen);
        action5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                serviceType = "法律顾问";
                showPhonePop();
            }
        });

        InputMoreActionUnit action6 = new InputMoreActionUnit();
        action6.setIconResId(R.mipmap.icon_user_im_smfw);
        action6.setTitleId(R.string.im_call_home);
        action6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                serviceType = "上门服务";
                showPhonePop();
            }
        });
        InputMoreActionUnit action7 = new InputMoreActionUnit();
        action7.setIconResId(R.mipmap.icon_user_im_flyz);
        action7.setTitleId(R.string.im_call_falvyuanzhu);
        action7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                serviceType = "法律援助";
                showPhonePop();
            }
        });

        InputMoreActionUnit action8 = new InputMoreActionUnit();
        action8.setIconResId(R.mipmap.icon_user_im_fxdl);
        action8.setTitleId(R.string.im_call_fengxiandaili);
        action8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                serviceType = "风险代理";
                showPhonePop();
            }
        });

        InputMoreActionUnit action9 = new InputMoreActionUnit();
        action9.setIconResId(R.mipmap.icon_user_im_sjfw);
        action9.setTitleId(R.string.im_call_shengjifuwu);
        action9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                serviceType = "升级服务";
                showPhonePop();
            }
        });
        InputMoreActionUnit action10 = new InputMoreActionUnit();
        action10.setIconResId(R.mipmap.icon_user_im_file);
        action10.setTitleId(R.string.im_call_fasongwenjian);
        action10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputLayout.startSendFile();
            }
        });

        // Actions appear in the panel in addAction order: action1 and action2 are always added,
        // action3 to action9 only when MyApplication's mediatorOrLawyer equals 11, and the file
        // action always comes last.
        inputLayout.addAction(action1);
        inputLayout.addAction(action2);
        if (MyApplication.getInstance().mediatorOrLawyer == 11) {
            inputLayout.addAction(action3);
            inputLayout.addAction(action4);
            inputLayout.addAction(action5);
            inputLayout.addAction(action6);
            inputLayout.addAction(action7);
            inputLayout.addAction(action8);
            inputLayout.addAction(action9);
        }
        inputLayout.addAction(action10);

        //自定义消息填充器
        messageLayout.setOnCustomMessageDrawListener(new CustomMessageDraw());
    }

    /**
     * Maps a service label to the integer stored in the custom message. For example "上门服务" gives 9
     * and "纠纷调解" gives 14, while any label not listed, including an empty string, falls to 0, the
     * value CustomMessageDraw logs as unsupported.
     */
    private int getCustomType(String serviceType) {
        int customType;
        switch (serviceType) {
            case "在线咨询":
                customType = 8;
                break;
            case "上门服务":
                customType = 9;
                break;
            case "法律顾问":
                customType = 10;
                break;
            case "委托代理":
                customType = 11;
                break;
            case "法律援助":
                customType = 12;
                break;
            case "纠纷调解":
                customType = 14;
                break;
            case "升级服务":
                customType = 13;
                break;
            case "风险代理":
                customType = 16;
                break;
            case "文书起草":
                customType = 15;
                break;
            default:
                customType = 0;
                break;
        }

        return customType;
    }

    /**
     * Gson serialises the whole bean to JSON, MessageInfoUtil wraps that text as a custom message,
     * and the chat layout sends it with false as its second argument.
     */
    private void sendData(CustomMessageForCellData data) {
        String json = new Gson().toJson(data);
        MessageInfo info = MessageInfoUtil.buildCustomMessage(json);
        im_socket_charlayout.sendMessage(info, false);
    }


    /**
     * 自定义消息绘制
     */
    public class CustomMessageDraw implements IOnCustomMessageDrawListener {
        /**
         * Only custom elements are handled. The element bytes are decoded with the platform
         * default charset and parsed into CustomMessageForCellData. A parse exception is logged as
         * a warning and leaves data null, which is then logged as an error, and a customType of 0
         * is logged as unsupported.
         */
        @Override
        public void onDraw(ICustomMessageViewGroup parent, MessageInfo msg) {
            V2TIMMessage v2TIMMessage = msg.getTimMessage();
            int elemType = v2TIMMessage.getElemType();
            if (elemType != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                // 非自定义消息
                return;
            }

            V2TIMCustomElem customElem = v2TIMMessage.getCustomElem();
            CustomMessageForCellData data = null;
            try {
                data = new Gson().fromJson(new String(customElem.getData()), CustomMessageForCellData.class);
            } catch (Exception e) {
                Log.w("ImSocketActivity", "invalid json: " + new String(customElem.getData()) + " " + e.getMessage());
            }

            if (data == null) {
                //数据非自定义的JSON 不处理
                Log.e("ImSocketActivity", "No Custom Data: " + new String(customElem.getData()));
                return;
            }
            if (data.getCustomType() == 0) {
                Log.w("ImSocketActivity", "unsupported version: " + data);
            }
        }
    }

    @Override
    protected void getExtras(Bundle extras) {
        // Reads the "chatInfo" extra and casts it; if the key is absent, mChatInfo stays null, and
        // a value of another type fails the cast.
        mChatInfo = (ChatInfo) extras.get("chatInfo");
    }

    /**
     * These lists and views are rebuilt by every showPhonePop call; the adapters wrap the lists,
     * and the confirm handler reads the same HobbyResponse objects.
     */
    List<HobbyResponse> typeList;
    List<HobbyResponse> timeList;
    RecyclerView rvType, rvTime;
    ImOptionItemAdapter adapterType, adapterTime;

    /**
     * Inflates a fresh service popup for the current serviceType. It fills the shared type and
     * time lists from the matching service, toggles the popup's rows, wires the buttons and shows
     * the popup at the bottom of im_socket_al.
     */
    private void showPhonePop() {

        // New lists on each call keep the previous popup's options and selections from leaking in;
        // whatever the adapters mark as selected must stay on these objects for the confirm
        // handler to read it.
        typeList = new ArrayList<>();
        timeList = new ArrayList<>();

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.poupwindow_for_phone, null, false);
        pop_phone_address_tv = view.findViewById(R.id.pop_phone_address_tv);
        pop_phone_address_for_user_et = view.findViewById(R.id.pop_phone_address_for_user_et);
        pop_phone_address_for_user_tv = view.findViewById(R.id.pop_phone_address_for_user_tv);
        RecyclerView rvService = view.findViewById(R.id.pop_for_service_rv);
        rvType = view.findViewById(R.id.pop_for_type_rv);

        pop_phone_for_home_linear = view.findViewById(R.id.pop_phone_for_home_linear);
        pop_for_phone_go_home_time = view.findViewById(R.id.pop_for_phone_go_home_time);
        pop_phone_address = view.findViewById(R.id.pop_phone_address);
        pop_phone_address_for_user = view.findViewById(R.id.pop_phone_address_for_user);
        pop_phone_address_detail = view.findViewById(R.id.pop_phone_address_detail);
        pop_for_phone_go_home_time_tv = view.findViewById(R.id.pop_for_phone_go_home_time_tv);
        pop_for_type_tv = view.findViewById(R.id.pop_for_type_tv);
        pop_for_time_tv = view.findViewById(R.id.pop_for_time_tv);
        pop_for_service_details_title = view.findViewById(R.id.pop_for_service_details_title);
        pop_for_service_details_tv = view.findViewById(R.id.pop_for_service_details_tv);

        rvTime = view.findViewById(R.id.pop_for_time_rv);
        TextView pop_im_cancel = view.findViewById(R.id.pop_im_cancel);
        TextView pop_im_sure = view.findViewById(R.id.pop_im_sure);

        // Dismissing here triggers the listener set by addBackground, which restores the window
        // alpha.
        pop_im_cancel.setOnClickListener(v -> {
            popupWindow.dismiss();
        });
        pop_phone_address.setOnClickListener(v -> {

            showAddress();
        });
        // Three outcomes: a label containing "风险代理" or "法律援助" only shows a tip and leaves the
        // popup open; "上门服务" sends a message with a detail JSON; any other label sends a message
        // without detail. For example "文书起草" sends customType 15, its label as type text, and the
        // invitation text.
        pop_im_sure.setOnClickListener(v -> {
            if (serviceType.contains("风险代理") || serviceType.contains("法律援助")) {
                tip("跳到别的界面去");
            } else if (serviceType.contains("上门服务")) {
                CustomMessageForCellData data = new CustomMessageForCellData();
                data.setCustomType(getCustomType(serviceType));
                data.setTextForDesc("您发起了邀请对方为" + serviceType + "\n等待对方回应...");
                data.setTextForType(serviceType);

                ImDataSelectedBean imDataSelectedBean = new ImDataSelectedBean();
                // Every flagged entry overwrites the selected type, so if several are flagged the
                // last one in list order is kept.
                typeList.forEach(typeResponse -> {
                    if (typeResponse.isSelected()) {
                        imDataSelectedBean.setTypeSelected(typeResponse.getName());
                    }
                });
                // The visit time is whatever the time row shows, either the layout's initial text
                // or the last value picked in pvTime.
                imDataSelectedBean.setTime(pop_for_phone_go_home_time_tv.getText().toString());
                // "律师上门" uses tag 25 and joins the region picked in showAddress with the typed
                // detail, separated by a space. Any other type uses tag 26 and the place name
                // chosen in showAddressForUser.
                if (imDataSelectedBean.getTypeSelected().equals("律师上门")) {
                    data.setCustomTagType(25);
                    imDataSelectedBean.setAddress(pop_phone_address_tv.getText().toString() + " " + pop_phone_address_for_user_et.getText().toString());
                } else {
                    data.setCustomTagType(26);
                    imDataSelectedBean.setAddress(pop_phone_address_for_user_tv.getText().toString());
                }
                String imDataSelectedBeanJson = new Gson().toJson(imDataSelectedBean);
                data.setDetailJsonStr(imDataSelectedBeanJson);
                sendData(data);
                popupWindow.dismiss();
            } else {
                CustomMessageForCellData data = new CustomMessageForCellData();
                data.setCustomType(getCustomType(serviceType));
                data.setTextForDesc("您发起了邀请对方为" + serviceType + "\n等待对方回应...");
                data.setTextForType(serviceType);
                sendData(data);
                popupWindow.dismiss();
            }
        });
        pop_phone_address_for_user.setOnClickListener(v -> {
            showAddressForUser();
        });
        // One ImServiceTestBean is built per service, and its first argument is true only for the
        // bean whose label matches serviceType. The matching bean's option lists are also copied
        // into typeList and timeList for the adapters.
        List<ImServiceTestBean> imServiceTestBeans = new ArrayList<>();

        List<HobbyResponse> typesFirst = new ArrayList<>();
        typesFirst.add(new HobbyResponse(true, 1, "视频咨询"));
        typesFirst.add(new HobbyResponse(false, 2, "电话咨询"));

        List<HobbyResponse> timesFirst = new ArrayList<>();
        timesFirst.add(new HobbyResponse(true, 1, "10分钟/次"));
        timesFirst.add(new HobbyResponse(false, 2, "20分钟/次"));
        timesFirst.add(new HobbyResponse(false, 3, "30分钟/次"));
        timesFirst.add(new HobbyResponse(false, 4, "1小时/次"));

        ImServiceTestBean imServiceTestBeanFirst = new ImServiceTestBean(isEquasType("在线咨询"), 1, "在线咨询", "我是在线咨询", typesFirst, timesFirst);
        imServiceTestBeans.add(imServiceTestBeanFirst);

        //选择了在线咨询
        if (isEquasType("在线咨询")) {
            typeList.addAll(typesFirst);
            timeList.addAll(timesFirst);
        }
        // This text is overwritten later by setPopVisiblity when the selected bean has a non-empty
        // introduction.
        pop_for_service_details_tv.setText(imServiceTestBeanFirst.getServiceIntroduce());


        List<HobbyResponse> typesSecond = new ArrayList<>();
        typesSecond.add(new HobbyResponse(true, 1, "线上调解"));
        typesSecond.add(new HobbyResponse(false, 2, "线下调解"));
        typesSecond.add(new HobbyResponse(false, 3, "上门调解"));
        // This service has no time options; the null time list makes setPopVisiblity hide the time
        // row.
        ImServiceTestBean imServiceTestBeanSecond = new ImServiceTestBean(isEquasType("纠纷调解"), 2, "纠纷调解", "我是纠纷调解", typesSecond, null);
        imServiceTestBeans.add(imServiceTestBeanSecond);
        if (isEquasType("纠纷调解")) {
            typeList.addAll(typesSecond);
        }
        // Beans three to nine exist only under the same mediatorOrLawyer check that guards action3
        // to action9, so any label that can reach this method has a matching bean.
        if (MyApplication.getInstance().mediatorOrLawyer == 11) {


            List<HobbyResponse> typesThree = new ArrayList<>();
            typesThree.add(new HobbyResponse(true, 1, "合同"));
            typesThree.add(new HobbyResponse(false, 2, "诉状"));
            typesThree.add(new HobbyResponse(false, 2, "文书"));


            List<HobbyResponse> timesThree = new ArrayList<>();
            timesThree.add(new HobbyResponse(true, 1, "1份"));
            timesThree.add(new HobbyResponse(false, 2, "2份"));
            timesThree.add(new HobbyResponse(false, 3, "3份"));
            timesThree.add(new HobbyResponse(false, 4, "4份"));


            ImServiceTestBean imServiceTestBeanThree = new ImServiceTestBean(isEquasType("文书起草"), 3, "文书起草", "我是文书起草", typesThree, timesThree);
            imServiceTestBeans.add(imServiceTestBeanThree);
            if (isEquasType("文书起草")) {
                typeList.addAll(typesThree);
                timeList.addAll(timesThree);

            }

            List<HobbyResponse> typesFour = new ArrayList<>();
            typesFour.add(new HobbyResponse(true, 1, "刑事代理"));
            typesFour.add(new HobbyResponse(false, 2, "民事代理"));
            typesFour.add(new HobbyResponse(false, 2, "行政代理"));
            ImServiceTestBean imServiceTestBeanFour = new ImServiceTestBean(isEquasType("委托代理"), 4, "委托代理", "我是委托代理", typesFour, null);
            imServiceTestBeans.add(imServiceTestBeanFour);
            if (isEquasType("委托代理")) {
                typeList.addAll(typesFour);
            }

            List<HobbyResponse> timesFive = new ArrayList<>();
            timesFive.add(new HobbyResponse(true, 1, "10天"));
            timesFive.add(new HobbyResponse(false, 2, "20天"));
            timesFive.add(new HobbyResponse(false, 3, "一个月"));
            timesFive.add(new HobbyResponse(false, 4, "两个月"));
            // This service has only time options; its null type list hides the type row, and
            // confirm takes the plain-message branch.
            ImServiceTestBean imServiceTestBeanFive = new ImServiceTestBean(isEquasType("法律顾问"), 5, "法律顾问", "我是法律顾问", null, timesFive);
            imServiceTestBeans.add(imServiceTestBeanFive);
            if (isEquasType("法律顾问")) {
                timeList.addAll(timesFive);
            }
            List<HobbyResponse> typesSix = new ArrayList<>();
            typesSix.add(new HobbyResponse(true, 1, "律师上门"));
            typesSix.add(new HobbyResponse(false, 2, "用户上门"));
            ImServiceTestBean imServiceTestBeanSix = new ImServiceTestBean(isEquasType("上门服务"), 6, "上门服务", "我是上门服务", typesSix, null);
            imServiceTestBeans.add(imServiceTestBeanSix);
            if (isEquasType("上门服务")) {
                typeList.addAll(typesSix);
            }

            List<HobbyResponse> typesSeven = new ArrayList<>();
            typesSeven.add(new HobbyResponse(true, 1, "A套餐"));
            typesSeven.add(new HobbyResponse(false, 2, "B套餐"));
            typesSeven.add(new HobbyResponse(false, 3, "C套餐"));
            ImServiceTestBean imServiceTestBeanSeven = new ImServiceTestBean(isEquasType("升级服务"), 7, "升级服务", "我是升级服务呐", typesSeven, null);
            imServiceTestBeans.add(imServiceTestBeanSeven);
            if (isEquasType("升级服务")) {
                typeList.addAll(typesSeven);
            }
            // These two beans carry no option lists, and confirming either of them only shows the
            // tip.
            ImServiceTestBean imServiceTestBeanEight = new ImServiceTestBean(isEquasType("法律援助"), 8, "法律援助");
            imServiceTestBeans.add(imServiceTestBeanEight);
            ImServiceTestBean imServiceTestBeanNine = new ImServiceTestBean(isEquasType("风险代理"), 9, "风险代理");
            imServiceTestBeans.add(imServiceTestBeanNine);

        }


        // The labels never contain one another, so contains acts as equality here and exactly one
        // bean is selected for any label set by an action unit.
        for (ImServiceTestBean imServiceTestBean : imServiceTestBeans) {
            if (imServiceTestBean.isSelected()) {
                setPopVisiblity(imServiceTestBean.getTypeList(), imServiceTestBean.getTimeList(), serviceType, imServiceTestBean.getServiceIntroduce());
            }
        }
        // The type and time lists show this popup's options; a tap selects one.
        adapterType = new ImOptionItemAdapter(this, typeList);
        // Every grid has four columns; rvService gets a layout manager in this method, while the
        // type and time grids also get their adapters.
        adapterTime = new ImOptionItemAdapter(this, timeList);
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        GridLayoutManager manager1 = new GridLayoutManager(this, 4);
        GridLayoutManager manager2 = new GridLayoutManager(this, 4);
        rvService.setLayoutManager(manager);
        rvType.setLayoutManager(manager1);
        rvType.setAdapter(adapterType);
        rvTime.setLayoutManager(manager2);
        rvTime.setAdapter(adapterTime);

        // The popup is focusable and full width. addBackground must follow this assignment because
        // it attaches its dismiss listener to popupWindow.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        addBackground();
        popupWindow.setAnimationStyle(R.style.dialogWindowAnim);
        popupWindow.showAtLocation(im_socket_al, Gravity.BOTTOM, 0, 0);

        // The time row opens the shared pvTime, whose selection lands in this popup's time text
        // view.
        pop_for_phone_go_home_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pvTime.show();
            }
        });


    }

    /**
     * The parameters shadow the fields of the same name. For example, "法律顾问" passes a null type
     * list and four times, so the type row hides, the time row shows, the home section hides and
     * "我是法律顾问" is shown as the description.
     */
    private void setPopVisiblity(List<HobbyResponse> typeList, List<HobbyResponse> timeList, String serviceType, String serviceDesc) {
        if (typeList != null && typeList.size() > 0) {
            rvType.setVisibility(View.VISIBLE);
            pop_for_type_tv.setVisibility(View.VISIBLE);
        } else {
            rvType.setVisibility(View.GONE);
            pop_for_type_tv.setVisibility(View.GONE);
        }
        if (timeList != null && timeList.size() > 0) {
            rvTime.setVisibility(View.VISIBLE);
            pop_for_time_tv.setVisibility(View.VISIBLE);
        } else {
            rvTime.setVisibility(View.GONE);
            pop_for_time_tv.setVisibility(View.GONE);
        }

        // The visit time and the two address rows in pop_phone_for_home_linear are shown only for
        // the home-visit service.
        if (serviceType.contains("上门服务")) {
            pop_phone_for_home_linear.setVisibility(View.VISIBLE);

        } else {
            pop_phone_for_home_linear.setVisibility(View.GONE);
        }

        // An empty or null description hides both the description title and its text.
        if (!TextUtils.isEmpty(serviceDesc)) {
            pop_for_service_details_tv.setText(serviceDesc);
            pop_for_service_details_tv.setVisibility(View.VISIBLE);
            pop_for_service_details_title.setVisibility(View.VISIBLE);
        } else {
            pop_for_service_details_tv.setVisibility(View.GONE);
            pop_for_service_details_title.setVisibility(View.GONE);

        }


    }

    /**
     * Returns whether the current serviceType contains the given label. For example, with
     * serviceType "纠纷调解", isEquasType("在线咨询") is false. The boxed result is unboxed when used in
     * an if.
     */
    private Boolean isEquasType(String type) {

        return serviceType.contains(type);
        // serviceType 代表点击的默认模式
        // type 代表选择的模式
    }

    /**
     * Dims the activity window to half alpha while a popup is open. The restoring listener is
     * always set on popupWindow, so a call from showAddress re-dims and re-arms the service
     * popup's listener, and alpha returns to 1.0 when that service popup closes.
     */
    private void addBackground() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * All popups that exist are dismissed and dropped, and the chat layout leaves the chat, once
     * the base class has handled its part of the teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        if (popupWindowAddress != null) {
            popupWindowAddress.dismiss();
            popupWindowAddress = null;
        }
        if (popupWindowAddressForUser != null) {
            popupWindowAddressForUser.dismiss();
            popupWindowAddressForUser = null;
        }
        if (im_socket_charlayout != null) {
            im_socket_charlayout.exitChat();
        }
    }


    /**
     * Formats with pattern "yyyy-MM-dd HH:mm" in the default locale and time zone, so a minute of
     * 5 past hour 9 appears as "09:05" and seconds are dropped.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Log.d("getTime()", "choice date millis: " + date.getTime());
        return format.format(date);
    }


    /**
     * Builds the shared dialog-style picker once. Its range runs from the current moment to a
     * fixed end. The type array shows year, month, day, hour and minute but not seconds, matching
     * getTime's pattern, and a selection writes the formatted time into the popup's time row.
     */
    private void initTimePicker() {//Dialog 模式下，在底部弹出

        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        endDate.set(2049, Calendar.DECEMBER, 31);
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                pop_for_phone_go_home_time_tv.setText(getTime(date));
                Log.i("pvTime", "onTimeSelect");
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        Log.i("pvTime", "onTimeSelectChanged");
                    }
                })
                .setType(new boolean[]{true, true, true, true, true, false})
                .isDialog(true)//是否显示为对话框样式
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("pvTime", "onCancelClickListener");
                    }
                })
                .setItemVisibleCount(5)
                .setRangDate(startDate, endDate)
                .setCancelColor(Color.GRAY)
                .setSubmitColor(getResources().getColor(R.color.color_CAB197))
                .setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true)
                .build();


        // When the picker runs as a dialog, its container is laid out full width at the bottom and
        // its window slides in from the bottom with a 0.3 dim.
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f);
            }
        }
    }

    /**
     * Track the cascading address pick: -1 means that level has not been chosen yet. showAddress
     * resets both, so each opening starts again at the province level.
     */
    int provinceIndex = -1;
    int cityIndex = -1;
    AddressItemAdapter addressItemAdapter;


    /**
     * Opens a cascading province, city and district list, and writes the chosen path into the
     * service popup's address text.
     */
    private void showAddress() {
        // Collects each chosen name followed by a space, so picking province P, city C and
        // district D yields "P C D ".
        StringBuffer buffer = new StringBuffer();
        provinceIndex = -1;
        cityIndex = -1;
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.poupwindow_for_address, null, false);
        RecyclerView pop_address_rv = view.findViewById(R.id.pop_address_rv);
        ImageView pop_address_close = view.findViewById(R.id.pop_address_close);

        TextView pop_address_select_tv = view.findViewById(R.id.pop_address_select_tv);
        TextView pop_address_current = view.findViewById(R.id.pop_address_current);
        pop_address_current.setText("当前地址：" + MyApplication.getInstance().address);

        popupWindowAddress = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        addBackground();
        popupWindowAddress.setAnimationStyle(R.style.dialogWindowAnim);
        popupWindowAddress.showAtLocation(im_socket_al, Gravity.BOTTOM, 0, 0);
        pop_address_close.setOnClickListener(v -> {
            popupWindowAddress.dismiss();
        });


        // The handler supplies parallel lists: province names, city names per province index, and
        // district names per province and city index. A tap position on the currently shown level
        // therefore indexes straight into the next level.
        final AddressXmlParserHandler handler = AppUtils.getChooseAddressFadeData(this);


        ArrayList<String> provinceNames = handler.getProvinceItemsName();
        List<String> addressTitleList = new ArrayList<>();
        addressTitleList.addAll(provinceNames);


        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);

        addressItemAdapter = new AddressItemAdapter(this, addressTitleList, new AddressItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int p) {
                // The first tap picks a province, the second a city and the third a district. Any
                // level with no children ends the pick early and closes the popup with the path so
                // far.
                if (provinceIndex == -1) {
                    buffer.append(addressTitleList.get(p) + " ");
                    provinceIndex = p;
                    // The shown list is changed in place and then notifyDataSetChanged is called,
                    // which works only because the adapter displays this same list object.
                    addressTitleList.clear();

                    if (handler.getCityItemsName().get(provinceIndex) != null && handler.getCityItemsName().get(provinceIndex).size() > 0) {
                        addressTitleList.addAll(handler.getCityItemsName().get(provinceIndex));
                        addressItemAdapter.notifyDataSetChanged();
                    } else {
                        pop_phone_address_tv.setText(buffer.toString());
                        popupWindowAddress.dismiss();
                    }


                } else if (cityIndex == -1) {
                    buffer.append(addressTitleList.get(p) + " ");
                    cityIndex = p;
                    addressTitleList.clear();
                    if (handler.getDistinctItemsName().get(provinceIndex).get(cityIndex) != null && handler.getDistinctItemsName().get(provinceIndex).get(cityIndex).size() > 0) {
                        addressTitleList.addAll(handler.getDistinctItemsName().get(provinceIndex).get(cityIndex));
                        addressItemAdapter.notifyDataSetChanged();
                    } else {
                        pop_phone_address_tv.setText(buffer.toString());
                        popupWindowAddress.dismiss();
                    }


                } else {
                    buffer.append(addressTitleList.get(p) + " ");
                    pop_phone_address_tv.setText(buffer.toString());
                    popupWindowAddress.dismiss();
                }
                // After every tap the partial path is echoed in the popup's selection line, even
                // when the popup has just been dismissed.
                Log.e("dev", "========选择的地址是============" + buffer.toString());
                pop_address_select_tv.setText(buffer.toString());

            }
        });
        pop_address_rv.setLayoutManager(manager);

        pop_address_rv.setAdapter(addressItemAdapter);


    }

    /**
     * Shows five fixed places with the first preselected. OK writes the selected place's name into
     * the service popup's user-address text. Unlike the other popups, this one calls no
     * addBackground, so the window is not dimmed for it.
     */
    private void showAddressForUser() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.poupwindow_for_user_address, null, false);
        RecyclerView pop_address_rv = view.findViewById(R.id.pop_address_rv);
        TextView pop_user_address_cancel = view.findViewById(R.id.pop_user_address_cancel);
        TextView pop_user_address_ok = view.findViewById(R.id.pop_user_address_ok);


        popupWindowAddressForUser = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindowAddressForUser.setAnimationStyle(R.style.dialogWindowAnim);
        popupWindowAddressForUser.showAtLocation(im_socket_al, Gravity.BOTTOM, 0, 0);


        List<LawyerPlaceBean> lawyerPlaceBeans = new ArrayList<>();
        lawyerPlaceBeans.add(new LawyerPlaceBean(true, "内蒙古经济调解中心", "呼伦贝尔北路89号"));
        lawyerPlaceBeans.add(new LawyerPlaceBean(false, "司法厅", "兴安南路与平安巷交汇处"));
        lawyerPlaceBeans.add(new LawyerPlaceBean(false, "信访局", "腾飞南路37号"));
        lawyerPlaceBeans.add(new LawyerPlaceBean(false, "赛罕法院", "惠民街37号"));
        lawyerPlaceBeans.add(new LawyerPlaceBean(false, "新城法院", "成吉思汗大街洞口"));
        pop_address_rv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        pop_address_rv.setAdapter(new LawyerPlaceItemAdapter(this, lawyerPlaceBeans));
        pop_user_address_cancel.setOnClickListener(v -> {
            popupWindowAddressForUser.dismiss();
        });
        pop_user_address_ok.setOnClickListener(v -> {

            // Selection is read from the isSelected flag of these same objects, so
            // LawyerPlaceItemAdapter must update them. If none is selected, OK leaves the popup
            // open and changes nothing.
            for (LawyerPlaceBean lawyerPlaceBean : lawyerPlaceBeans) {
                if (lawyerPlaceBean.isSelected()) {
                    pop_phone_address_for_user_tv.setText(lawyerPlaceBean.getName());
                    popupWindowAddressForUser.dismiss();
                }
            }
        });
    }
}
