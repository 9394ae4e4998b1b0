/*
 * Lists the members of one IM group as swipeable rows with a circular avatar, nickname, role label
 * and an owner marker. Tapping a row opens a one-to-one chat with that member through
 * startNewChatActivity, unless the member's phone number equals the logged-in IM user. The delete
 * action in the swipe menu asks for confirmation, then asks the Tencent IM group manager to kick
 * the member from the group whose id was given to the constructor. Only on success is the row
 * closed, the bean removed from the list and the list redrawn. A failed call only shows a toast
 * and leaves the list as it was.
 */
package com.fenneren.mediatiohost.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.fenneren.mediatiohost.R;
import com.fenneren.mediatiohost.base.AdapterRecyclerBase;
import com.fenneren.mediatiohost.bean.imbean.GroupMemberInfoBean;
import com.fenneren.mediatiohost.ui.homepager.im.ImSocketForNetActivity;
import com.fenneren.mediatiohost.util.AppUtils;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMGroupMemberOperationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * description ：聊天群聊模块的Adapter
 */
public class ImPersonItemAdapter extends AdapterRecyclerBase<ImPersonItemAdapter.ItemViewHolder, GroupMemberInfoBean> {
    /**
     * The same list passed to the base class; members are removed from it directly after a
     * successful kick.
     */
    List<GroupMemberInfoBean> mList;
    /**
     * Target group for kick requests; only the constructor's value is used.
     */
    String groupId = "";

    public ImPersonItemAdapter(Context context, List<GroupMemberInfoBean> list, String groupId) {
        super(context, list);
        this.mList = list;
        this.groupId = groupId;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_im_person_juese, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        GroupMemberInfoBean item = mList.get(position);
        // Glide loads the avatar cropped to a circle and shows the default image until the load
        // finishes.
        Glide.with(context).load(item.getIcon()).apply(RequestOptions.bitmapTransform(new CircleCrop())).placeholder(R.mipmap.img_bg_default).into(holder.im_person_juese_touxiang);
        holder.im_person_juese_name.setText(item.getNickname());
        // AppUtils maps the member's role enum to the text shown under the name.
        holder.im_person_juese_identity.setText(AppUtils.getRole(item.getRoleTypeEnum()));
        // GONE rather than INVISIBLE, so non-owners take no space for the marker.
        holder.im_person_juese_group.setVisibility(item.isOwnerStatus() ? View.VISIBLE : View.GONE);
        holder.im_person_juese_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Phone numbers act as IM user ids here, so this comparison is how the user's own
                // entry is recognised; it throws if the member has no phone number.
                if (!item.getPhoneNumber().equals(V2TIMManager.getInstance().getLoginUser())) {
                    startNewChatActivity(item);
                } else {
                    ToastUtil.toastShortMessage("我点了我自己需要作什么");
                }
            }
        });
        holder.item_im_person_juese_delete.setOnClickListener(view -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("温馨提示！");
            // The prompt names the member by nickname and falls back to the phone number when the
            // nickname is empty.
            builder.setMessage("确定要将" + (TextUtils.isEmpty(item.getNickname()) ? item.getPhoneNumber() : item.getNickname()) + "从该群里移除吗？");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The dialog is closed before the asynchronous kick starts, so a result toast
                    // can come after it is gone.
                    dialog.dismiss();
                    List<String> list = new ArrayList<>();
                    // The kick request takes a list of user ids; one phone number is sent, with an
                    // empty reason string.
                    list.add(item.getPhoneNumber());
                    V2TIMManager.getGroupManager().kickGroupMember(groupId, list, "", new V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>>() {
                        @Override
                        public void onError(int code, String desc) {
                            ToastUtil.toastShortMessage("移除失败");
                        }

                        @Override
                        public void onSuccess(List<V2TIMGroupMemberOperationResult> v2TIMGroupMemberOperationResult) {
                            ToastUtil.toastShortMessage("移除成功");
                            ((SwipeMenuLayout) holder.itemView).quickClose();
                            // Removal is by object rather than by the captured position, so it
                            // still finds the right bean if the list shifted while the request was
                            // pending.
                            mList.remove(item);
                            notifyDataSetChanged();
                        }
                    });
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        });
    }

    /**
     * Builds a one-to-one ChatInfo with the member's phone number as peer id and nickname, or
     * phone number when the nickname is empty, as title, and passes it as the "chatInfo" extra to
     * ImSocketForNetActivity.
     */
    public void startNewChatActivity(GroupMemberInfoBean infoBean) {
        ChatInfo info = new ChatInfo();
        info.setType(V2TIMConversation.V2TIM_C2C);
        info.setId(infoBean.getPhoneNumber());
        info.setChatName(TextUtils.isEmpty(infoBean.getNickname()) ? infoBean.getPhoneNumber() : infoBean.getNickname());
        Intent intent = new Intent(context, ImSocketForNetActivity.class);
        intent.putExtra("chatInfo", info);
        // NEW_TASK lets the activity start even when the stored context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView im_person_juese_touxiang;
        private TextView im_person_juese_name, im_person_juese_group, item_im_person_juese_delete;
        private AutoLinearLayout im_person_juese_click;
        private TextView im_person_juese_identity;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            im_person_juese_touxiang = itemView.findViewById(R.id.im_person_juese_touxiang);
            im_person_juese_name = itemView.findViewById(R.id.im_person_juese_name);
            im_person_juese_group = itemView.findViewById(R.id.im_person_juese_group);
            item_im_person_juese_delete = itemView.findViewById(R.id.item_im_person_juese_delete);
            im_person_juese_click = itemView.findViewById(R.id.im_person_juese_click);
            im_person_juese_identity = itemView.findViewById(R.id.im_person_juese_identity);
        }
    }
}
