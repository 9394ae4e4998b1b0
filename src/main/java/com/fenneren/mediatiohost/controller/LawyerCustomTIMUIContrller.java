/*
 * Draws one custom chat bubble for a request and its follow-ups, picking buttons, text and icon
 * from the message's custom, tag and child types. The agree button steps through a sequence. Child
 * type 0 inserts a local child-22 prompt and calls the listener, and child 22 sends a child-23
 * message. Custom types 8, 13, 14 and 15 send a child-21 message directly. The refuse button opens
 * RefuseActivity. Each new message is a CustomMessageForCellData serialised to JSON with Gson.
 */
package com.fenneren.mediatiohost.controller;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenneren.mediatiohost.MyApplication;
import com.fenneren.mediatiohost.R;
import com.fenneren.mediatiohost.ui.dialog.RefuseActivity;
import com.fenneren.mediatiohost.util.AppUtils;
import com.tencent.liteav.login.ProfileManager;
import com.tencent.liteav.login.UserModel;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.message.CustomMessageForCellData;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

public class LawyerCustomTIMUIContrller {

    private static final String TAG = CustomTIMUIController.class.getSimpleName();

    /**
     * 绘制自定义消息气泡
     *
     * @param parent     父布局
     * @param data       消息的数据data
     * @param chatInfo   聊天信息
     * @param chatLayout 聊天布局
     * @param listener   按钮的监听回调事件
     */
    public static void onDraw(ICustomMessageViewGroup parent,
                              CustomMessageForCellData data,
                              ChatInfo chatInfo,
                              ChatLayout chatLayout, onAgreeRequestListener listener) {
        View content = LayoutInflater.from(MyApplication.getInstance())
                .inflate(R.layout.message_adapter_lawyer_customer_call_content_text, null, false);
        // Child type 24 is added as a whole item view; every other child type is added as message
        // content.
        if (data.getCustomChildrenType() == 24) {
            parent.addMessageItemView(content);
        } else {
            parent.addMessageContentView(content);
        }

        TextView tv = content.findViewById(R.id.msg_body_tv);
        ImageView img = content.findViewById(R.id.msg_body_img);
        TextView tvRefuse = content.findViewById(R.id.msg_body_refuse);
        TextView tvArgee = content.findViewById(R.id.msg_body_agree);

        ImageView customer_call_content_text_left_icon = content.findViewById(R.id.customer_call_content_text_left_icon);

        tvArgee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // These four custom types bypass the child-type steps below. Agreeing sends a
                // child-21 message at once, copying the custom type and type text but not the tag
                // type.
                if (data.getCustomType() == 8 ||
                        data.getCustomType() == 15
                        || data.getCustomType() == 14
                        || data.getCustomType() == 13) {

                    //同意对方的请求
                    CustomMessageForCellData customMessageForCellData = new CustomMessageForCellData();
                    customMessageForCellData.setTextForDesc("我方已同意对方的" + data.getTextForType() + "请求");
                    customMessageForCellData.setCustomType(data.getCustomType());
                    customMessageForCellData.setCustomChildrenType(21);
                    customMessageForCellData.setTextForType(data.getTextForType());

                    MessageInfo mMessageInfo = MessageInfoUtil.buildCustomMessage(new Gson().toJson(customMessageForCellData));
                    chatLayout.sendMessage(mMessageInfo, false);
                } else {

                    // For other custom types, the child type of the tapped bubble picks the step;
                    // child types 21 and 23 match no branch and do nothing.
                    if (data.getCustomChildrenType() == 0) {
                        //您已同意对方的请求，是否发送合同和客户签订？

                        CustomMessageForCellData customMessageForCellData = new CustomMessageForCellData();
                        customMessageForCellData.setTextForDesc("您已同意对方的" + data.getTextForType() + "请求\n是否发送" + data.getTextForType() + "合同和客户签订？");
                        customMessageForCellData.setTextForType(data.getTextForType());

                        customMessageForCellData.setCustomType(data.getCustomType());
                        customMessageForCellData.setCustomTagType(data.getCustomTagType());
                        customMessageForCellData.setCustomChildrenType(22);

                        // The current user's id from ProfileManager is passed with the chat id
                        // when the prompt is inserted locally.
                        UserModel userModel = ProfileManager.getInstance().getUserModel();
                        //本地插入消息
                        MessageInfoUtil.insertCustomLocal(new Gson().toJson(customMessageForCellData), chatInfo.getId(), userModel.userId);
                        // The child-22 prompt is only inserted locally, not sent. The listener
                        // runs right after, and return ends the handler.
                        listener.agreeListener();
                        return;
                    } else if (data.getCustomChildrenType() == 22) {
                        //发送
                        CustomMessageForCellData customMessageForCellData = new CustomMessageForCellData();
                        // Tapping yes on a child-22 prompt sends a child-23 message that keeps the
                        // type text and both the custom and tag types unchanged.
                        customMessageForCellData.setTextForDesc(data.getTextForType() + "合同已发送\n待客户签订...");
                        customMessageForCellData.setCustomType(data.getCustomType());
                        customMessageForCellData.setCustomChildrenType(23);
                        customMessageForCellData.setTextForType(data.getTextForType());
                        customMessageForCellData.setCustomTagType(data.getCustomTagType());

                        MessageInfo mMessageInfo = MessageInfoUtil.buildCustomMessage(new Gson().toJson(customMessageForCellData));
                        chatLayout.sendMessage(mMessageInfo, false);
                    } else if (data.getCustomChildrenType() == 24) {
                        ToastUtil.toastShortMessage("查看资料去");
                    }
                }
            }
        });

        tvRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 拒绝对方的请求
                Intent intent = new Intent(chatLayout.getContext(), RefuseActivity.class);
                // The Intent carries no extras and starts from the chat layout's context.
                chatLayout.getContext().startActivity(intent);
            }
        });

        // These display branches mirror the click steps; child 21 hides both buttons and shows
        // only the stored description.
        if (data.getCustomChildrenType() == 21) {
            tvRefuse.setVisibility(View.GONE);
            tvArgee.setVisibility(View.GONE);
            tv.setText(data.getTextForDesc());
            img.setImageResource(AppUtils.getImgResouceForTagType(data.getCustomTagType(), data.getCustomType()));
        } else if (data.getCustomChildrenType() == 24) {
            tvArgee.setText("查看");
            tvRefuse.setText("已签订");
            tvRefuse.setEnabled(false);
            tv.setText(data.getTextForDesc());
            img.setImageResource(R.mipmap.icon_file_hetong);
            customer_call_content_text_left_icon.setVisibility(View.VISIBLE);
        } else if (data.getCustomChildrenType() == 22) {
            tvArgee.setText("是");
            tvRefuse.setText("否");
            tv.setText(data.getTextForDesc());
            img.setImageResource(AppUtils.getImgResouceForTagType(data.getCustomTagType(), data.getCustomType()));
        } else if (data.getCustomChildrenType() == 23) {
            tvArgee.setVisibility(View.GONE);
            tvRefuse.setText("已发送");
            tv.setText(data.getTextForDesc());
            img.setImageResource(R.mipmap.icon_press_focuesd);
        } else {
            tv.setText("对方发起了" + data.getTextForType() + "的请求\n等待您的回应...");
            img.setImageResource(AppUtils.getImgResouceForTagType(data.getCustomTagType(), data.getCustomType()));
        }
    }


    /**
     * Called only from the child-0 agree step, after its local prompt has been inserted.
     */
    public interface onAgreeRequestListener {
        void agreeListener();
    }

}
