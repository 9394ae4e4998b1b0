/*
 * Runs a chat screen with one contact, taken from the "chatInfo" extra, on top of the Tencent IM
 * chat layout, and lets the member order that contact's services from inside the chat. On start it
 * styles the chat, then sends three requests: the follow status, the contact's service projects
 * and the attorney id, both of the last two keyed by the contact. Each service that comes back
 * adds a button to the input bar. The button opens a popup where a service, a type and a duration
 * are flagged; confirming leads through a hint dialog, and an identity dialog when a contract is
 * needed, to a local web page for signing or paying. Custom chat messages are drawn by
 * CustomMessageDraw, and initViewsAndEvents needs mChatInfo, which getExtras fills, before it
 * runs.
 */
package com.fenneren.mediatiohost.ui.homepager.im;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.fenneren.mediatiohost.MyApplication;
import com.fenneren.mediatiohost.R;
import com.fenneren.mediatiohost.adapter.AddressItemAdapter;
import com.fenneren.mediatiohost.adapter.ImItemAdapter;
import com.fenneren.mediatiohost.adapter.ImParentItemAdapter;
import com.fenneren.mediatiohost.adapter.ImTimeItemAdapter;
import com.fenneren.mediatiohost.adapter.UserAddressItemAdapter;
import com.fenneren.mediatiohost.base.BaseActivity;
import com.fenneren.mediatiohost.base.BaseResponse;
import com.fenneren.mediatiohost.bean.AttentionRequestBean;
import com.fenneren.mediatiohost.bean.AttorneyInfoBean;
import com.fenneren.mediatiohost.bean.imbean.CustomServiceProjectResponseSingleBean;
import com.fenneren.mediatiohost.bean.imbean.ImServiceProjectResponseBean;
import com.fenneren.mediatiohost.bean.imbean.LiveInvitedBean;
import com.fenneren.mediatiohost.bean.imbean.MemberServiceDetailBean;
import com.fenneren.mediatiohost.bean.imbean.RoomBean;
import com.fenneren.mediatiohost.bean.pay.PayBeanRequest;
import com.fenneren.mediatiohost.bean.pay.PayBeanResponse;
import com.fenneren.mediatiohost.bean.pay.PayResult;
import com.fenneren.mediatiohost.controller.CustomTIMUIController;
import com.fenneren.mediatiohost.dialog.IdentityDialog;
import com.fenneren.mediatiohost.dialog.PlDialog;
import com.fenneren.mediatiohost.event.EventCenter;
import com.fenneren.mediatiohost.rx.ResponseCallBack;
import com.fenneren.mediatiohost.rx.RetrofitUtil;
import com.fenneren.mediatiohost.ui.HomepagerWebviewActivity;
import com.fenneren.mediatiohost.util.AddressXmlParserHandler;
import com.fenneren.mediatiohost.util.AppUtils;
import com.fenneren.mediatiohost.util.SharePreferUtil;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.component.NoticeLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.inputmore.InputMoreActionUnit;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity whose layout comes from getLayoutID and whose setup runs in getExtras and then
 * initViewsAndEvents; the popups, selection lists and member identity fields below are shared by
 * every popup this screen opens.
 */
public class ImSocketForNetActivity extends BaseActivity {

    /**
     * Tag for the pay result message; the pay thread sets it as Message.what and mHandler acts
     * only on this value.
     */
    public final int SDK_PAY_FLAG = 1;
    ChatLayout im_socket_charlayout;
    AutoLinearLayout im_socket_al;
    /**
     * The chat partner; its id is used as the phone number in the follow requests and as the key
     * for the service projects, and its name is used for the title, the attorney lookup and
     * fullName in both web page URLs.
     */
    private ChatInfo mChatInfo;
    TextView mediation_im_socket_guanzhu;
    ImageView im_socket_more;

    /**
     * Stays null until loadServiceProjects succeeds, so no service buttons exist before then; the
     * popup and its confirm button read the service list from it.
     */
    ImServiceProjectResponseBean imServiceProjectResponseBean;
    /**
     * The service popup, replaced each time showLargePop runs; addBackground hangs the
     * dim-restoring listener on it, and loadMemberServiceDetailsById dismisses it if it exists.
     */
    PopupWindow popupWindow;
    PopupWindow popupWindowAddress;
    PopupWindow popupWindowAddressForUser;
    MemberServiceDetailBean serviceDetailBean;

    /**
     * Recreated empty on every popup opening and handed to the type adapter; the confirm button
     * scans this list for the flagged type.
     */
    List<ImServiceProjectResponseBean.ServiceResponseDtosBean.AttorneyServiceTypeResponseDtosBean> mTypeList;
    /**
     * Recreated empty on every popup opening and handed to the duration adapter; the confirm
     * button scans this list for the flagged duration.
     */
    List<ImServiceProjectResponseBean.ServiceResponseDtosBean.AttorneyServiceTypeResponseDtosBean.AttorneyDurationResponseDtosBean>
            mTimeList;
    /**
     * Addresses offered for a non-"Attorney" door type, refilled from the chosen type's first
     * duration and listed by showAddressForUser.
     */
    List<ImServiceProjectResponseBean.ServiceResponseDtosBean.AttorneyServiceTypeResponseDtosBean.AttorneyDurationResponseDtosBean.
            AttorneyServiceDurationRelationAddressResponseDtosBean> lawyerAddressList;
    ImItemAdapter adapterType;
    ImTimeItemAdapter adapterTime;
    AddressItemAdapter addressItemAdapter;
    AutoRelativeLayout pop_phone_address;
    AutoRelativeLayout pop_phone_address_for_user;
    AutoRelativeLayout pop_phone_address_detail;
    AutoLinearLayout pop_phone_for_home_linear;
    AutoRelativeLayout pop_for_phone_go_home_time;
    RecyclerView rvType;
    RecyclerView rvTime;
    TextView pop_for_phone_go_home_time_tv;
    TextView pop_phone_address_tv;
    TextView pop_phone_address_for_user_tv;
    EditText pop_phone_address_for_user_et;

    TextView pop_phone_title_service_name;
    TextView pop_phone_title_tv;
    TextView pop_phone_title_time;
    TextView pop_phone_title_price;
    TextView pop_for_type_tv;
    TextView pop_for_time_tv;
    TextView pop_for_service_details_title;
    TextView pop_for_service_details_tv;

    /**
     * Member name from the identity dialog; empty until then, and sent as memberName in the
     * agreement URL.
     */
    String fullName = "";
    /**
     * Member id number from the identity dialog; sent as memberIDNumber in the agreement URL, and
     * together with fullName it decides whether the identity dialog is shown again.
     */
    String mIdentityNumber = "";
    /**
     * Stays 0 until loadAttorneyByUserName succeeds, so a selection confirmed before that response
     * puts attorneyId=0 into either URL.
     */
    int attorneyId;
    /**
     * Extra holding a numeric id; when it is non-empty, the details are loaded and sent, and the
     * paid notice is shown.
     */
    String communicationServiceId = "";
    /**
     * Extra text sent as the content of a custom message as soon as the chat opens.
     */
    String im_message_invited = "";
    /**
     * Built once in initTimePicker and shown from the home-visit time row of the service popup;
     * the time it picks is written into that row's text.
     */
    private TimePickerView pvTime;


    /**
     * Closes the screen on event code 9001 at once, and on code 14 only when the event carries
     * true.
     */
    @Override
    protected void onReceivedEvent(EventCenter eventCenter) {
        if (eventCenter.getCode() == 9001) {
            finish();
        }
        if (eventCenter.getCode() == 14) {
            Boolean data = (Boolean) eventCenter.getData();
            if (data) {
                finish();
            }
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_im_socket;
    }

    /**
     * Builds the picker first, then styles the chat, hides the library title bar, calls
     * initDefault, starts the network lookups and finally handles the two optional extras.
     */
    @Override
    protected void initViewsAndEvents() {
        initTimePicker();
        im_socket_charlayout = findViewById(R.id.im_socket_charlayout);
        im_socket_al = findViewById(R.id.im_socket_al);
        ImageView im_socket_return = findViewById(R.id.im_socket_return);
        im_socket_more = findViewById(R.id.im_socket_more);
        mediation_im_socket_guanzhu = findViewById(R.id.mediation_im_socket_guanzhu);
        TextView im_socket_title_center = findViewById(R.id.im_socket_title_center);

        // Points the chat layout at the contact and puts the contact's name in the centre title.
        if (this.mChatInfo != null) {
            im_socket_charlayout.setChatInfo(this.mChatInfo);
            im_socket_title_center.setText(this.mChatInfo.getChatName());
        }

        // A tap posts a follow request, and its success handler reloads the status so the button
        // changes with it.
        mediation_im_socket_guanzhu.setOnClickListener(v -> attentionUserTwo());
        loadUserAttentionStatus();

        MessageLayout messageLayout = im_socket_charlayout.getMessageLayout();

        //修改气泡背景
        messageLayout.setRightBubble(getResources().getDrawable(R.drawable.shape_chat_right_message_bg));
        messageLayout.setLeftBubble(getResources().getDrawable(R.drawable.shape_chat_left_message_bg));
        //修改背景
        messageLayout.setBackgroundColor(getResources().getColor(R.color.color_F6F6F6));
        //修改右边文字颜色
        messageLayout.setRightChatContentFontColor(Color.BLACK);
        //修改左边文字颜色
        messageLayout.setLeftChatContentFontColor(Color.BLACK);
        // The input bar is left without the camera, video record and file send actions.
        InputLayout im_socket_input_layout= im_socket_charlayout.getInputLayout();
        im_socket_input_layout.disableCaptureAction(true);
        im_socket_input_layout.disableVideoRecordAction(true);
        im_socket_input_layout.disableSendFileAction(true);

        //修改头像形状
        messageLayout.setAvatarRadius(50);
        //修改头像大小
        messageLayout.setAvatarSize(new int[]{48, 48});

        im_socket_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImSocketForNetActivity.this.finish();
            }
        });

        // Sets the right-side text colour a second time, this time from the black colour resource.
        im_socket_charlayout.getMessageLayout().setRightChatContentFontColor(getResources().getColor(R.color.black));
        // The library's own title bar is hidden because this layout brings its own return button,
        // title and more button.
        im_socket_charlayout.findViewById(R.id.chat_title_bar).setVisibility(View.GONE);
        im_socket_charlayout.initDefault();

        // Both lookups run side by side; service buttons appear when the first answers, and
        // attorneyId is filled when the second does.
        loadServiceProjects(mChatInfo.getId());
        loadAttorneyByUserName();

        /* 自定义消息显示样式 */
        messageLayout.setOnCustomMessageDrawListener(new CustomMessageDraw());
        // A long press opens the item menu with the adapter position minus one; a tap on an avatar
        // does nothing.
        messageLayout.setOnItemClickListener(new MessageLayout.OnItemClickListener() {
            @Override
            public void onMessageLongClick(View view, int position, MessageInfo messageInfo) {
                im_socket_charlayout.getMessageLayout().showItemPopMenu((position - 1), messageInfo, view);
            }

            @Override
            public void onUserIconClick(View view, int position, MessageInfo messageInfo) {

            }
        });

        // Passes the same ChatInfo on to the chat settings screen under the "chatInfo" key.
        im_socket_more.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("chatInfo",mChatInfo);
            GotoActivityWithBundle(ChatSetupActivity.class,bundle);
        });
        // With a service id from the extras, the service details are sent into the chat, and a
        // notice strip says payment is done; a tap on the notice hides it.
        if (!TextUtils.isEmpty(communicationServiceId)) {
            loadMemberServiceDetailsById(communicationServiceId);
            NoticeLayout noticeLayout = im_socket_charlayout.getNoticeLayout();
            noticeLayout.getContent().setText("尊敬的用户您好:");
            noticeLayout.getContentExtra().setText("您已经完成付款  可以开始进行沟通了");
            noticeLayout.setVisibility(View.VISIBLE);
            noticeLayout.setOnNoticeClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    noticeLayout.setVisibility(View.GONE);
                }
            });

        }
        // The invited text becomes the raw content of a custom message, so CustomMessageDraw later
        // parses it as JSON like any other custom message.
        if(!TextUtils.isEmpty(im_message_invited)){
            MessageInfo msg = MessageInfoUtil.buildCustomMessage(im_message_invited);
            im_socket_charlayout.sendMessage(msg,false);
        }
    }

    /**
     * Posts a follow of the contact by the current user, with the id from preferences or 0 if none
     * is stored, user type "Member" and the chat id as phone number; hideL runs on both outcomes
     * to close the loading indicator opened by showL.
     */
    private void attentionUserTwo(){
        showL();
        int userId = SharePreferUtil.getInt("id",0);
        AttentionRequestBean bean = new AttentionRequestBean();
        bean.setAttentionUserId(userId);
        bean.setAttentionUserType("Member");
        bean.setPhoneNumber(mChatInfo.getId());
        RetrofitUtil.attentionUserTwo(bean, new ResponseCallBack<BaseResponse>(mContext) {
            @Override
            public void onResponseSuccessful(BaseResponse response) {
                hideL();
                loadUserAttentionStatus();

            }

            @Override
            public void onResponseFailure(Boolean o, String msg) {
                hideL();
                Log(msg);
            }
        });
    }

    /**
     * Asks for the follow status with the same three values, sent as strings; "NoAttention"
     * unselects the button and leaves it enabled, while any other status selects it and disables
     * it so it cannot be tapped again; AppUtils maps the status to the button text.
     */
    private void loadUserAttentionStatus(){
        int userId = SharePreferUtil.getInt("id",0);
        HashMap<String,String> map = new HashMap<>();
        map.put("attentionUserId",""+userId);
        map.put("attentionUserType","Member");
        map.put("phoneNumber",mChatInfo.getId());
        RetrofitUtil.loadUserAttentionStatus(map, new ResponseCallBack<BaseResponse<LiveInvitedBean>>(mContext) {
            @Override
            public void onResponseSuccessful(BaseResponse<LiveInvitedBean> response) {
                if(response.data.getAttentionStatus().equals("NoAttention")){
                    mediation_im_socket_guanzhu.setSelected(false);
                }else{
                    mediation_im_socket_guanzhu.setEnabled(false);
                    mediation_im_socket_guanzhu.setSelected(true);
                }
                mediation_im_socket_guanzhu.setText(AppUtils.getAttentionStatus(response.data.getAttentionStatus()));
            }

            @Override
            public void onResponseFailure(Boolean o, String msg) {
                Log(msg);
            }
        });
    }
    /**
     * Parses the id as a long, so a non-numeric extra throws here; a null payload is ignored and a
     * failure shows the server message.
     */
    private void loadMemberServiceDetailsById(String id) {
        RetrofitUtil.loadMemberServiceDetailsById(Long.parseLong(id), new ResponseCallBack<BaseResponse<MemberServiceDetailBean>>(mContext) {
            @Override
            public void onResponseSuccessful(BaseResponse<MemberServiceDetailBean> response) {
                if (response.data == null) return;
                // The details are tagged with user type "User" and sent as a JSON custom message;
                // as long as that JSON has no "roomid" text, CustomMessageDraw reads it back as a
                // MemberServiceDetailBean.
                Gson gson = new Gson();
                serviceDetailBean = response.data;
                serviceDetailBean.setUserType("User");

                MessageInfo msg = MessageInfoUtil.buildCustomMessage(gson.toJson(serviceDetailBean));
                im_socket_charlayout.sendMessage(msg, false);
                if (popupWindow != null)
                    popupWindow.dismiss();

            }

            @Override
            public void onResponseFailure(Boolean o, String msg) {
                tip(msg);
            }
        });
    }

    /**
     * Reads the three launch extras by key; the two string extras may be absent, which leaves them
     * null, and TextUtils.isEmpty treats that like an empty string.
     */
    @Override
    protected void getExtras(Bundle extras) {
        mChatInfo = (ChatInfo) extras.get("chatInfo");
        communicationServiceId = extras.getString("communicationServiceId");
        im_message_invited = extras.getString("IM_MESSAGE_INVITED");
    }

    /**
     * Keeps the contact's service projects and then adds the input bar buttons; a null payload or
     * a failure leaves the bar as it is, and the failure is only logged.
     */
    private void loadServiceProjects(String chatId) {
        RetrofitUtil.loadServiceProjects(chatId, new ResponseCallBack<BaseResponse<ImServiceProjectResponseBean>>(mContext) {
            @Override
            public void onResponseSuccessful(BaseResponse<ImServiceProjectResponseBean> response) {
                if (response.data == null) return;
                imServiceProjectResponseBean = response.data;
                addBottomIcon();
            }

            @Override
            public void onResponseFailure(Boolean o, String msg) {
                Log("========获取服务信息失败======");
            }
        });
    }

    /**
     * Adds one input-bar action per service, with its icon looked up by the service name, title id
     * 0 and the name as the title text; a tap opens the popup for that service.
     */
    private void addBottomIcon() {
        InputLayout input = im_socket_charlayout.getInputLayout();
        if (imServiceProjectResponseBean != null && imServiceProjectResponseBean.getServiceResponseDtos() != null) {
            for (ImServiceProjectResponseBean.ServiceResponseDtosBean item : imServiceProjectResponseBean.getServiceResponseDtos()) {
                InputMoreActionUnit action = new InputMoreActionUnit();
                action.setIconResId(AppUtils.getImgResourceForType(item.getName()));
                action.setTitleId(0);
                action.setTitleText(item.getName());
                action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showLargePop(item);
                    }
                });
                input.addAction(action);
            }
        }
    }

    /**
     * Each opening inflates a new popup view, empties the three lists, and builds fresh type and
     * duration adapters before calling setPopVisiblity, which needs both adapters; the service
     * grid starts with the tapped service flagged.
     */
    private void showLargePop(ImServiceProjectResponseBean.ServiceResponseDtosBean item) {
        mTimeList = new ArrayList<>();
        mTypeList = new ArrayList<>();
        lawyerAddressList = new ArrayList<>();
        PayBeanRequest request = new PayBeanRequest();
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.poupwindow_for_phone, null, false);
        pop_phone_address_tv = view.findViewById(R.id.pop_phone_address_tv);
        pop_phone_address_for_user_et = view.findViewById(R.id.pop_phone_address_for_user_et);
        pop_phone_address_for_user_tv = view.findViewById(R.id.pop_phone_address_for_user_tv);

        RecyclerView rvService = view.findViewById(R.id.pop_for_service_rv);
        rvType = view.findViewById(R.id.pop_for_type_rv);
        pop_phone_title_service_name = view.findViewById(R.id.pop_phone_title_service_name);
        pop_phone_title_tv = view.findViewById(R.id.pop_phone_title_tv);
        pop_phone_title_time = view.findViewById(R.id.pop_phone_title_time);
        pop_phone_title_price = view.findViewById(R.id.pop_phone_title_price);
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

        // Cancel only closes the popup; the flags set on the service beans stay as they are for
        // the next opening.
        pop_im_cancel.setOnClickListener(v -> popupWindow.dismiss());
        // The attorney-side region picker and the member-side address list sit in the same place;
        // the type listener shows one or the other.
        pop_phone_address.setOnClickListener(v -> showAddress());
        pop_phone_address_for_user.setOnClickListener(v -> showAddressForUser());
        // Builds the chosen combination from the selection flags. If several entries are flagged,
        // the last one wins; if none is, that bean stays unset. sendData reads both the type and
        // the time bean, so without a duration only a hint is shown.
        pop_im_sure.setOnClickListener(v -> {
            CustomServiceProjectResponseSingleBean selection = new CustomServiceProjectResponseSingleBean();
            // The service flagged in the popup's grid: the tapped one unless another was chosen there.
            for (ImServiceProjectResponseBean.ServiceResponseDtosBean serviceBean : imServiceProjectResponseBean.getServiceResponseDtos()) {
                if (serviceBean.isSelected()) {
                    selection.setParentBean(serviceBean);
                }
            }
            for (ImServiceProjectResponseBean.ServiceResponseDtosBean.AttorneyServiceTypeResponseDtosBean typeBean : mTypeList) {
                if (typeBean.isSelected()) {
                    selection.setTypeBean(typeBean);
                }
            }
            for (ImServiceProjectResponseBean.ServiceResponseDtosBean.AttorneyServiceTypeResponseDtosBean.AttorneyDurationResponseDtosBean timeBean : mTimeList) {
                if (timeBean.isSelected()) {
                    selection.setTimeBean(timeBean);
                }
            }
            // A type without durations has nothing to buy; the pages need the duration.
            if (selection.getTimeBean() == null) {
                tip("请选择服务时长");
                return;
            }
            sendData(selection);

        });
        // Choosing a type whose door type is "Attorney" shows the region picker and the address
        // detail row; any other door type, null included, shows the member address row and loads
        // the addresses of the type's first duration.
        adapterType = new ImItemAdapter(ImSocketForNetActivity.this, mTypeList, new ImItemAdapter.onTypeOrTimeListener() {
            @Override
            public void onTypeOrTimeListener(ImServiceProjectResponseBean.ServiceResponseDtosBean.AttorneyServiceTypeResponseDtosBean chooseType, int position) {
                if (chooseType.getDoorType() != null && chooseType.getDoorType().equals("Attorney")) {
                    pop_phone_address_for_user.setVisibility(View.GONE);
                    pop_phone_address_detail.setVisibility(View.VISIBLE);
                    pop_phone_address.setVisibility(View.VISIBLE);
                    request.setDoorServiceType("Attorney");
                } else {
                    pop_phone_address_for_user.setVisibility(View.VISIBLE);
                    pop_phone_address_detail.setVisibility(View.GONE);
                    pop_phone_address.setVisibility(View.GONE);
                    lawyerAddressList.clear();
                    // Only the first duration's addresses are offered; a type without durations,
                    // or a first duration without addresses, leaves the list empty.
                    if (!chooseType.getAttorneyDurationResponseDtos().isEmpty() && chooseType.getAttorneyDurationResponseDtos().get(0).getAttorneyServiceDurationRelationAddressResponseDtos() != null)
                        lawyerAddressList.addAll(chooseType.getAttorneyDurationResponseDtos().get(0).getAttorneyServiceDurationRelationAddressResponseDtos());

                }
                // The type's first duration becomes the only selected one, and the title switches
                // to it. A name containing 份 is labelled as a count, anything else as a duration:
                // "3份" shows "份数：3份", "30分钟" shows "时长：30分钟". A type without durations
                // empties the duration list and leaves the title as it is.
                if (adapterTime != null && !chooseType.getAttorneyDurationResponseDtos().isEmpty()) {
                    chooseType.getAttorneyDurationResponseDtos().forEach(item -> item.setSelected(false));
                    chooseType.getAttorneyDurationResponseDtos().get(0).setSelected(true);
                    adapterTime.setData(chooseType.getAttorneyDurationResponseDtos());
                    ImServiceProjectResponseBean.ServiceResponseDtosBean.AttorneyServiceTypeResponseDtosBean.AttorneyDurationResponseDtosBean selected = chooseType.getAttorneyDurationResponseDtos().get(0);
                    if (selected != null) {
                        String name = selected.getName();
                        if (!TextUtils.isEmpty(name)) {
                            pop_phone_title_time.setText(name.contains("份")? "份数：" + name : "时长：" + name);
                        }
                        pop_phone_title_price.setText(selected.getPrice() + "");
                    }
                } else if (adapterTime != null) {
                    adapterTime.setData(chooseType.getAttorneyDurationResponseDtos());
                }
            }
        });
        // Tapping a duration only updates the title label and price; the flag the confirm button
        // reads is left to the adapter.
        adapterTime = new ImTimeItemAdapter(ImSocketForNetActivity.this, mTimeList, new ImTimeItemAdapter.onTypeOrTimeListener() {
            @Override
            public void onTypeOrTimeListener(ImServiceProjectResponseBean.ServiceResponseDtosBean.AttorneyServiceTypeResponseDtosBean.AttorneyDurationResponseDtosBean item, int position) {
                String name = item.getName();
                pop_phone_title_time.setText(name.contains("份")? "份数：" + name: "时长：" + name);
                pop_phone_title_price.setText(item.getPrice() + "");
            }
        });
        // Only the tapped service is flagged, so the service grid opens with it highlighted and
        // the confirm button picks it unless another is chosen.
        imServiceProjectResponseBean.getServiceResponseDtos().forEach(bean -> bean.setSelected(false));
        item.setSelected(true);
        // Picking another service in the grid refills the type and duration rows for it through
        // setPopVisiblity.
        ImParentItemAdapter adapter = new ImParentItemAdapter(ImSocketForNetActivity.this, imServiceProjectResponseBean.getServiceResponseDtos(), new ImParentItemAdapter.onSelectedListener() {
            @Override
            public void onSelected(ImServiceProjectResponseBean.ServiceResponseDtosBean serviceResponseDtosBean) {

                setPopVisiblity(serviceResponseDtosBean.getAttorneyServiceTypeResponseDtos(), serviceResponseDtosBean.getName(), serviceResponseDtosBean.getIntroduction());
            }
        });
        // Must come after both adapters are created, because setPopVisiblity passes the first type
        // and its durations to their setData.
        setPopVisiblity(item.getAttorneyServiceTypeResponseDtos(), item.getName(), item.getIntroduction());
        // Three separate four-column managers, since a RecyclerView LayoutManager can be attached
        // to only one RecyclerView at a time.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(ImSocketForNetActivity.this, 4);
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(ImSocketForNetActivity.this, 4);
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(ImSocketForNetActivity.this, 4);
        rvService.setLayoutManager(gridLayoutManager);
        rvService.setAdapter(adapter);
        rvType.setLayoutManager(gridLayoutManager1);
        rvType.setAdapter(adapterType);
        rvTime.setLayoutManager(gridLayoutManager2);
        rvTime.setAdapter(adapterTime);
        // The popup is focusable, so the time picker and the address popups open on top of it.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Called once popupWindow exists, because addBackground sets its dismiss listener on that
        // field.
        addBackground();
        popupWindow.setAnimationStyle(R.style.dialogWindowAnim);
        popupWindow.showAtLocation(im_socket_al, Gravity.BOTTOM, 0, 0);

        pop_for_phone_go_home_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pvTime.show();
            }
        });

    }

    /**
     * Sends the purchase with the stored token after "Bearer "; the returned order body goes to
     * PayTask.payV2 on a new thread, and the result map comes back to the main thread through
     * mHandler as SDK_PAY_FLAG.
     */
    private void aliPay(PayBeanRequest request) {
        String token = "Bearer " + SharePreferUtil.getString("token", "");
        RetrofitUtil.memberPurchaseAttorneyService(token, request, new ResponseCallBack<BaseResponse<PayBeanResponse>>(mContext) {
            @Override
            public void onResponseSuccessful(BaseResponse<PayBeanResponse> response) {
                if (response.data == null) return;
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(ImSocketForNetActivity.this);
                        Map<String, String> result = alipay.payV2(response.data.getBody(), true);

                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };

                // 必须异步调用
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }

            @Override
            public void onResponseFailure(Boolean o, String msg) {
                Log(msg);
            }
        });

    }

    private void wxPay() {

    }

    private void surePayOrder() {

    }


    /**
     * Position picked at the province level in showAddress, with -1 meaning that level has not
     * been picked yet; together with cityIndex it decides which level the next tap belongs to.
     */
    int provinceIndex = -1;
    int cityIndex = -1;
    /**
     * Created with no Looper argument while the activity is built, so it runs on the main thread
     * and may show toasts.
     */
    Handler mHandler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Wraps the map returned by payV2; only the status decides which toast is
                    // shown, while the result and memo are just logged.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    LogUtils.i(payResult.getMemo() + "______" + payResult.getResult() + "_____" + payResult.getResultStatus());
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Asks for the member's name and id number; on a complete entry it closes itself and opens the
     * agreement page for the same selection.
     */
    private void showDialog(CustomServiceProjectResponseSingleBean selection) {
        IdentityDialog identityDialog = new IdentityDialog.Builder(mContext)
                .setPositiveButton(new IdentityDialog.ClickFBPYLisener() {
                    @Override
                    public void setOnclick(String fullName, String mIdentityNumber, Dialog dialog) {
                        // Both values are stored before the check, so an incomplete entry replaces
                        // earlier values and the next contract confirm shows the dialog again.
                        ImSocketForNetActivity.this.fullName = fullName;
                        ImSocketForNetActivity.this.mIdentityNumber = mIdentityNumber;

                        if (TextUtils.isEmpty(fullName) || TextUtils.isEmpty(mIdentityNumber)) {
                            tip("填写完整您的信息");
                        } else {

                            dialog.dismiss();
                            gotoSignAgreement(selection);
                        }

                    }
                }).create();
        identityDialog.show();
    }

    /**
     * Opens the contract page of the bundled web app; the service, type and duration ids and
     * names, the price, contact name, attorney id, sign flag, the current time and the member's
     * identity are added to the URL.
     */
    private void gotoSignAgreement(CustomServiceProjectResponseSingleBean selection) {
        String url;
        Bundle bundle = new Bundle();
        // Local time down to the second, such as yyyy-MM-dd HH:mm:ss, sent as createTime.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        url = "file:///android_asset/dist/index.html#/contractDoc?type=LawyerServiceDoc&serviceName="
                + selection.getParentBean().getName() + "&serviceId=" + selection.getParentBean().getId() + "&serviceTypeName="
                + selection.getTypeBean().getServiceTypeName() + "&serviceTypeId=" + selection.getTypeBean().getServiceTypeId() + "&durationName=" + selection.getTimeBean().getName() + "&durationId="
                + selection.getTimeBean().getId() + "&servicePrice=" + selection.getTimeBean().getPrice() + "&fullName=" + mChatInfo.getChatName()
                + "&contractSignStatus=" + selection.getTypeBean().isContractSignStatus() +
                "&createTime=" + sdf.format(new Date()) + "&attorneyId=" + attorneyId + "&attorneyType=" + "Attorney"
                + "&memberIDNumber=" + mIdentityNumber + "&memberName=" + fullName + "&source=app";

        // The web activity receives the URL and payType "Service".
        bundle.putString("url", url);
        bundle.putString("payType", "Service");
        GotoActivityWithBundle(HomepagerWebviewActivity.class, bundle);

    }

    /**
     * Same parameters as the agreement page without the member's identity, but routed to the
     * payment page.
     */
    private void gotoPayMoney(CustomServiceProjectResponseSingleBean selection) {
        String url;
        Bundle bundle = new Bundle();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        url = "file:///android_asset/dist/index.html#/payment?serviceName="
                + selection.getParentBean().getName() + "&serviceId=" + selection.getParentBean().getId() + "&serviceTypeName="
                + selection.getTypeBean().getServiceTypeName() + "&serviceTypeId=" + selection.getTypeBean().getServiceTypeId() + "&durationName=" + selection.getTimeBean().getName() + "&durationId="
                + selection.getTimeBean().getId() + "&servicePrice=" + selection.getTimeBean().getPrice() + "&fullName=" + mChatInfo.getChatName()
                + "&attorneyType=" + "Attorney" + "&attorneyId=" + attorneyId + "&contractSignStatus=" + selection.getTypeBean().isContractSignStatus() +
                "&createTime=" + sdf.format(new Date()) + "&source=app";

        bundle.putString("url", url);
        bundle.putString("payType", "Service");
        GotoActivityWithBundle(HomepagerWebviewActivity.class, bundle);
    }


    /**
     * The hint text depends on the type: a name containing "电话" gets the phone text, otherwise a
     * contract type gets the signing text, and anything else gets the payment text.
     */
    private void sendData(CustomServiceProjectResponseSingleBean selection) {
        String content = selection.getTypeBean().getServiceTypeName().contains("电话") ? "请求发出后\n律师同意后即可获得律师电话" : selection.getTypeBean().isContractSignStatus() ? "请求发出后\n律师同意后即可签订合同" : "请求发出前\n点击确定去付款";
        PlDialog dialog = new PlDialog.Builder(mContext).setCancleText("取消").setOkText("确定")
                .setTitle("提示").setContent(content)
                .setPositiveButton(new PlDialog.ClickFBPYLisener() {
                    @Override
                    public void setOnclick(String content, Dialog dialog) {

                        // Confirming sends contract types to the identity check or straight to
                        // signing, and all other types straight to payment.
                        if (selection.getTypeBean().isContractSignStatus()) {
                            // The identity dialog is skipped when both fields already hold values,
                            // from an earlier entry.
                            if (TextUtils.isEmpty(fullName) || TextUtils.isEmpty(mIdentityNumber)) {
                                dialog.dismiss();
                                showDialog(selection);
                            } else {

                                gotoSignAgreement(selection);
                                dialog.dismiss();
                            }
                        } else {
                            gotoPayMoney(selection);
                            dialog.dismiss();
                        }

                    }
                }).create();

        dialog.show();


    }

    /**
     * The attorney is looked up by the chat name. Only attorneyId is kept (fullName and
     * mIdentityNumber are the member's, from IdentityDialog), and a null payload leaves it unchanged.
     */
    private void loadAttorneyByUserName() {
        RetrofitUtil.loadAttorneyByUserName(mChatInfo.getChatName(), new ResponseCallBack<BaseResponse<AttorneyInfoBean>>(mContext) {
            @Override
            public void onResponseSuccessful(BaseResponse<AttorneyInfoBean> response) {
                if (response.data == null) return;
                attorneyId = response.data.getId();
            }

            @Override
            public void onResponseFailure(Boolean o, String msg) {
                Log(msg);
            }
        });
    }

    /**
     * Fills the type and duration rows for one service: the first type is flagged, and its first
     * duration is flagged and shown in the title, unless the name is exactly "上门服务", which hides
     * the duration row. The home-visit row is shown when the name contains "上门服务", and the details
     * block only when there is an introduction.
     */
    private void setPopVisiblity(List<ImServiceProjectResponseBean.ServiceResponseDtosBean.AttorneyServiceTypeResponseDtosBean> attorneyServiceTypeResponseDtos,
                                 String serviceName, String introduction) {
        if (attorneyServiceTypeResponseDtos != null && attorneyServiceTypeResponseDtos.size() > 0) {
            attorneyServiceTypeResponseDtos.forEach(type -> type.setSelected(false));
            attorneyServiceTypeResponseDtos.get(0).setSelected(true);
            rvType.setVisibility(View.VISIBLE);
            pop_for_type_tv.setVisibility(View.VISIBLE);
            adapterType.setData(attorneyServiceTypeResponseDtos);
            // The duration row uses exact equality while the home-visit row uses contains, so a
            // name such as "上门服务A" shows both rows.
            if (attorneyServiceTypeResponseDtos.get(0) != null
                    && attorneyServiceTypeResponseDtos.get(0).getAttorneyDurationResponseDtos().size() > 0 &&
                    !serviceName.equals("上门服务")) {
                attorneyServiceTypeResponseDtos.get(0).getAttorneyDurationResponseDtos().forEach(time -> time.setSelected(false));
                rvTime.setVisibility(View.VISIBLE);
                pop_for_time_tv.setVisibility(View.VISIBLE);

                attorneyServiceTypeResponseDtos.get(0).getAttorneyDurationResponseDtos().get(0).setSelected(true);
                adapterTime.setData(attorneyServiceTypeResponseDtos.get(0).getAttorneyDurationResponseDtos());
                String name = attorneyServiceTypeResponseDtos.get(0).getAttorneyDurationResponseDtos().get(0).getName();
                // Labels the first duration as a count when its name contains 份 and as a duration
                // otherwise: "3份" shows "份数：3份", and "30分钟" shows "时长：30分钟".
                pop_phone_title_time.setText(name.contains("份")?"份数：" +name:"时长：" +name);
            } else {
                rvTime.setVisibility(View.GONE);
                pop_for_time_tv.setVisibility(View.GONE);
                pop_phone_title_time.setText("");
                // Without the duration row (上门服务) the first type's first duration is the one confirmed;
                // a first type without durations leaves none.
                if (attorneyServiceTypeResponseDtos.get(0) != null && attorneyServiceTypeResponseDtos.get(0).getAttorneyDurationResponseDtos().size() > 0) {
                    attorneyServiceTypeResponseDtos.get(0).getAttorneyDurationResponseDtos().forEach(time -> time.setSelected(false));
                    attorneyServiceTypeResponseDtos.get(0).getAttorneyDurationResponseDtos().get(0).setSelected(true);
                }
                adapterTime.setData(attorneyServiceTypeResponseDtos.get(0).getAttorneyDurationResponseDtos());
            }
            // The name's first four characters are shown as two lines of two: "上门服务" becomes
            // "上门\n服务".
            pop_phone_title_service_name.setText(serviceName.substring(0, 2) + "\n" + serviceName.substring(2, 4));
            pop_phone_title_tv.setText("【" + serviceName + "】");
            // A first type without durations has no price to show.
            pop_phone_title_price.setText(attorneyServiceTypeResponseDtos.get(0).getAttorneyDurationResponseDtos().isEmpty() ? ""
                    : attorneyServiceTypeResponseDtos.get(0).getAttorneyDurationResponseDtos().get(0).getPrice() + "");
        } else {
            // With no types, both the type row and its label are hidden, while the duration row,
            // time title and price keep what they showed before.
            rvType.setVisibility(View.GONE);
            pop_for_type_tv.setVisibility(View.GONE);
        }
        if (serviceName.contains("上门服务")) {
            pop_phone_for_home_linear.setVisibility(View.VISIBLE);
        } else {
            pop_phone_for_home_linear.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(introduction)) {
            pop_for_service_details_tv.setText(introduction);
            pop_for_service_details_tv.setVisibility(View.VISIBLE);
            pop_for_service_details_title.setVisibility(View.VISIBLE);
        } else {
            pop_for_service_details_tv.setVisibility(View.GONE);
            pop_for_service_details_title.setVisibility(View.GONE);
        }
    }


    /**
     * Dims the activity window to half opacity and brings it back to full when popupWindow closes;
     * whichever popup calls this, the restoring listener goes on popupWindow.
     */
    private void addBackground() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        ImSocketForNetActivity.this.getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                ImSocketForNetActivity.this.getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Builds a bottom-sheet date-time picker ranging from now to a fixed end date, with year,
     * month, day, hour and minute wheels, five visible items and a gray cancel button.
     */
    private void initTimePicker() {//Dialog 模式下，在底部弹出
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        endDate.set(2049, Calendar.DECEMBER, 31);

        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @SuppressLint("LongLogTag")
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The chosen time goes into the popup's home-visit time text, which showLargePop
                // sets each time it opens.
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
                .setType(new boolean[]{true, true, true, true, true, false})// 不显示秒
                .isDialog(true) //默认设置false ，内部实现将DecorView 作为它的父控件。
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.i("pvTime", "onCancelClickListener");
                    }
                })
                .setItemVisibleCount(5) //若设置偶数，实际值会加1（比如设置6，则最大可见条目为7）
                .setRangDate(startDate, endDate)
                .setCancelColor(Color.GRAY)
                .setSubmitColor(getResources().getColor(R.color.color_CAB197))
                .setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true)
                .build();

        // In dialog mode the container is stretched to full width at the bottom with no side
        // margins, and the dialog window slides in from the bottom with a light dim of 0.3.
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
     * Formats to the minute, such as "yyyy-MM-dd HH:mm", unlike the createTime sent to the web
     * pages, which has seconds.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        Log.d("getTime()", "choice date millis: " + date.getTime());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    /**
     * A three-level drill-down picker: each tap adds the tapped name and a space to the text, then
     * swaps the list for the next level, which goes from province to city to district. If the next
     * level is empty, or a district is tapped, the text goes to the service popup's address row
     * and the picker closes; picking A, B, C gives "A B C " with a trailing space.
     */
    private void showAddress() {
        provinceIndex = -1;
        cityIndex = -1;
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.poupwindow_for_address, null, false);
        RecyclerView rvaddress = view.findViewById(R.id.pop_address_rv);
        ImageView addressclose = view.findViewById(R.id.pop_address_close);
        TextView pop_address_select_tv = view.findViewById(R.id.pop_address_select_tv);
        TextView pop_address_current = view.findViewById(R.id.pop_address_current);
        // Shows the application's current address above the list as a reference.
        String address = "当前地址：" + MyApplication.getInstance().address;
        pop_address_current.setText(address);
        popupWindowAddress = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        addBackground();
        popupWindowAddress.setAnimationStyle(R.style.dialogWindowAnim);
        popupWindowAddress.showAtLocation(im_socket_al, Gravity.BOTTOM, 0, 0);
        addressclose.setOnClickListener(v -> popupWindowAddress.dismiss());
        // Province, city and district names come from the data parsed by AppUtils; the city and
        // district lists are indexed by the stored province and city positions.
        AddressXmlParserHandler handler = AppUtils.getChooseAddressFadeData(this);

        ArrayList<String> provinceItemsNames = handler.getProvinceItemsName();
        // A copy of the province names, so clearing mList on each level leaves the parsed data
        // untouched.
        List<String> mList = new ArrayList<>();
        mList.addAll(provinceItemsNames);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // A new buffer for each opening, while provinceIndex and cityIndex are reset at the top of
        // this method, so every opening starts again at the province level.
        StringBuffer buffer = new StringBuffer();
        addressItemAdapter = new AddressItemAdapter(this, mList, new AddressItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (provinceIndex == -1) {//选择省份
                    buffer.append(mList.get(position) + " ");
                    provinceIndex = position;//提交当前省份索引
                    mList.clear();//清空集合数据
                    if (handler.getCityItemsName().get(provinceIndex) != null && handler.getCityItemsName().get(provinceIndex).size() > 0) {
                        mList.addAll(handler.getCityItemsName().get(provinceIndex));//添加当前省份下的城市列表
                        addressItemAdapter.notifyDataSetChanged();
                    } else {
                        pop_phone_address_tv.setText(buffer.toString());
                        popupWindowAddress.dismiss();
                    }
                } else if (cityIndex == -1) {//选择城市
                    buffer.append(mList.get(position) + " ");
                    cityIndex = position;//提交当前城市索引
                    mList.clear();//清空集合数据
                    if (handler.getDistinctItemsName().get(provinceIndex).get(cityIndex) != null && handler.getDistinctItemsName().get(provinceIndex).get(cityIndex).size() > 0) {
                        mList.addAll(handler.getDistinctItemsName().get(provinceIndex).get(cityIndex));//添加当前城市下的县级或县级市列表
                        addressItemAdapter.notifyDataSetChanged();
                    } else {
                        pop_phone_address_tv.setText(buffer.toString());
                        popupWindowAddress.dismiss();
                    }
                } else {//提交区县
                    buffer.append(mList.get(position) + " ");
                    pop_phone_address_tv.setText(buffer.toString());
                    popupWindowAddress.dismiss();
                }
                Log.e("dev", "========选择的地址是============" + buffer.toString());
                // The picker's own header follows the path after every tap, even when the picker
                // is closing.
                pop_address_select_tv.setText(buffer.toString());
            }
        });
        rvaddress.setLayoutManager(linearLayoutManager);
        rvaddress.setAdapter(addressItemAdapter);

    }


    /**
     * Lists the addresses of the chosen type's first duration; OK writes the name of each flagged
     * address into the member address row and closes the popup. If several are flagged, the last
     * one's name stays, and if none is flagged the popup stays open; this popup does not dim the
     * window.
     */
    private void showAddressForUser() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.poupwindow_for_user_address, null, false);

        RecyclerView rvAddress = view.findViewById(R.id.pop_address_rv);
        TextView pop_user_address_cancel = view.findViewById(R.id.pop_user_address_cancel);
        TextView pop_user_address_ok = view.findViewById(R.id.pop_user_address_ok);

        popupWindowAddressForUser = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindowAddressForUser.setAnimationStyle(R.style.dialogWindowAnim);
        popupWindowAddressForUser.showAtLocation(im_socket_al, Gravity.BOTTOM, 0, 0);

        UserAddressItemAdapter adapter = new UserAddressItemAdapter(this, lawyerAddressList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvAddress.setLayoutManager(linearLayoutManager);
        rvAddress.setAdapter(adapter);
        pop_user_address_cancel.setOnClickListener(v -> popupWindowAddressForUser.dismiss());
        pop_user_address_ok.setOnClickListener(v -> {
            for(ImServiceProjectResponseBean.ServiceResponseDtosBean.AttorneyServiceTypeResponseDtosBean.AttorneyDurationResponseDtosBean.
                    AttorneyServiceDurationRelationAddressResponseDtosBean address : lawyerAddressList){
                if(address.isSelected()){
                    pop_phone_address_for_user_tv.setText(address.getName());
                    popupWindowAddressForUser.dismiss();
                }
            }

        });

    }

    /**
     * Draws only custom elements: the bytes are read as a String, and if they contain "roomid" in
     * any case they are parsed as a RoomBean and drawn with the chat info. Anything else is parsed
     * as a MemberServiceDetailBean and drawn with the chat layout.
     */
    public class CustomMessageDraw implements IOnCustomMessageDrawListener {
        @Override
        public void onDraw(ICustomMessageViewGroup parent, MessageInfo messageInfo) {
            if (messageInfo.getTimMessage().getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                return;
            }
            V2TIMCustomElem customElem = messageInfo.getTimMessage().getCustomElem();
            // Matches anywhere in the lowercased text, so both a "roomId" key and "ROOMID" inside
            // a value go down this branch.
            if (new String(customElem.getData()).toLowerCase().contains("roomid")) {
                try {
                    CustomTIMUIController.onDrawString(parent, new Gson().fromJson(new String(customElem.getData()),
                            RoomBean.class), mChatInfo);
                } catch (Exception e) {
                    Log.w("ImSocketActivity", "invalid json: " + new String(customElem.getData()) + " " + e.getMessage());
                }
            } else {

                // Stays null when Gson throws or when the content is empty, for which Gson returns
                // null; either way the message is logged and left undrawn.
                MemberServiceDetailBean data = null;
                try {
                    data = new Gson().fromJson(new String(customElem.getData()), MemberServiceDetailBean.class);
                } catch (Exception e) {
                    Log.w("ImSocketActivity", "invalid json: " + new String(customElem.getData())
                            + " " + e.getMessage());
                }
                if (data == null) {
                    Log.e("ImSocketActivity", "No Custom Data: " + new String(customElem.getData()));
                    return;
                }
                Log(data.toString());
                CustomTIMUIController.onDraw(parent, data, im_socket_charlayout);

            }


        }

    }

    /**
     * Dismisses any popups still showing and clears their fields, then leaves the chat through the
     * chat layout.
     */
    @Override
    public void onDestroy() {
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
     * Returns true, while the sticky-event, full-screen and translucency hooks below all return
     * false.
     */
    @Override
    protected boolean isregiestRxBus() {
        return true;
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
}
