/*
 * Builds chat bubble views for two custom message kinds by inflating a layout with the application
 * context and adding it to the given holder. onDraw shows a service-request bubble whose text
 * depends on the request status, and it shows an unsupported-message text when the bean is null.
 * onDrawString shows a tappable text; a tap either toasts staff identities or opens
 * UserLookLiveActivity with the RoomBean attached. Both methods are static and keep no state.
 */
package com.fenneren.mediatiohost.controller;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.fenneren.mediatiohost.MyApplication;
import com.fenneren.mediatiohost.R;
import com.fenneren.mediatiohost.bean.imbean.MemberServiceDetailBean;
import com.fenneren.mediatiohost.bean.imbean.RoomBean;
import com.fenneren.mediatiohost.ui.live.UserLookLiveActivity;
import com.fenneren.mediatiohost.util.AppUtils;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

public class CustomTIMUIController {
    private static final String TAG = CustomTIMUIController.class.getSimpleName();


    /**
     * 服务请求消息提示
     */
    public static void onDraw(ICustomMessageViewGroup parent, MemberServiceDetailBean bean, ChatLayout layout) {
        //自定义消息
        if (bean != null) {
            // Inflated with no parent, so the root's layout_ attributes in the layout file are not
            // applied.
            View content = LayoutInflater.from(MyApplication.getInstance())
                    .inflate(R.layout.message_adapter_customer_call_content_text,
                            null, false);
            parent.addMessageContentView(content);
            TextView tv = content.findViewById(R.id.msg_body_tv);
            ImageView img = content.findViewById(R.id.msg_body_img);
            LinearLayout linearLayout = content.findViewById(R.id.msg_body_linear_layout);
            TextView tvForType = content.findViewById(R.id.msg_body_text_for_type);

            // -1 means there is no answer yet: the bubble shows the waiting text and returns
            // before the answer text below.
            if (bean.getMemberRequestStatus() == -1) {
                tv.setText("您发起了" + bean.getServiceTypeName() + "的请求\n等待对方回应...");
                tvForType.setText(bean.getServiceTypeName());
                img.setImageResource(AppUtils.getImgResourceForType(bean.getServiceName()));
                return;
            }

            // Any other status counts as an answer: 1 prints refused and every other value prints
            // agreed (status 0 or 2 both read agreed), followed by the attorney's phone number.
            tv.setText("律师" + (bean.getMemberRequestStatus() == 1 ? "拒绝" : "同意") + "了您的" + bean.getServiceTypeName() + "请求\n律师电话：" + bean.getAttorneyPhoneNumber());
            img.setImageResource(AppUtils.getImgResourceForType(bean.getServiceName()));
            tvForType.setText(bean.getServiceTypeName());
        } else {
            //不支持的自定义消息
            View content = LayoutInflater.from(MyApplication.getInstance())
                    .inflate(R.layout.message_adapter_content_text, null, false);
            parent.addMessageContentView(content);
            TextView tv = content.findViewById(R.id.msg_body_tv);
            tv.setText("不支持的自定义消息");
        }
    }

    /**
     * 假装是个链接，你点就行了
     */
    public static void onDrawString(ICustomMessageViewGroup parent, RoomBean bean, ChatInfo chatInfo) {
        View content = LayoutInflater.from(MyApplication.getInstance())
                .inflate(R.layout.message_adapter_lawyer_customer_for_str,
                        null, false);
        parent.addMessageContentView(content);

        TextView tv = content.findViewById(R.id.lawyer_customer_for_str);
        // AppUtils.getRole maps the identify string to the role shown to the user.
        tv.setText("假装这是个链接，你点就行了," + "你是" + AppUtils.getRole(bean.identify));

        tv.setOnClickListener(v -> {
            // Matching is exact and case-sensitive. The three staff identities get a toast, and
            // every other value, including RoomBean's default "Member", opens the viewer screen.
            if (bean.identify.equals("Attorney")
                    || bean.identify.equals("Mediator")
                    || bean.identify.equals("Clerk")) {
                //调解员，律师或书记员不在此进入直播
                ToastUtil.toastShortMessage("您的身份信息为调解员或书记员，请于律师端进入直播");

            } else {
                //成员
                Intent intent = new Intent(MyApplication.getInstance(), UserLookLiveActivity.class);
                // The whole RoomBean is stored under the key "roomBean", so the viewer activity
                // must read it with that same key.
                intent.putExtra("roomBean", bean);
                ActivityUtils.startActivity(intent);
            }

        });

    }
}
