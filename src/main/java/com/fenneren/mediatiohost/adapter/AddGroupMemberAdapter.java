/*
 * Binds LiveInvitedBean rows for picking members to add to a group chat: a circular avatar, name,
 * phone, role label and a follow button whose text and selected state come from attentionStatus.
 * The adapter changes no data itself. Selection and follow requests are both handed to
 * SelectedListener, and a row is only passed on for selection when its status is AttentionPaid or
 * MutualAttention. mList is the same list given to the base class, so the caller updates beans and
 * refreshes the adapter.
 */
package com.fenneren.mediatiohost.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenneren.mediatiohost.R;
import com.fenneren.mediatiohost.base.AdapterRecyclerBase;
import com.fenneren.mediatiohost.bean.imbean.LiveInvitedBean;
import com.fenneren.mediatiohost.util.AppUtils;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.List;

/**
 * Description：添加群聊成员列表适配器
 */
public class AddGroupMemberAdapter extends AdapterRecyclerBase<AddGroupMemberAdapter.ItemViewHolder, LiveInvitedBean> {

    /**
     * Same list reference as the one passed to super, so both read identical data.
     */
    List<LiveInvitedBean> mList;
    SelectedListener selectedListener;

    public AddGroupMemberAdapter(Context context, List<LiveInvitedBean> datas, SelectedListener selectedListener) {
        super(context, datas);
        this.mList = datas;
        this.selectedListener = selectedListener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_add_member, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        LiveInvitedBean bean = mList.get(position);
        Glide.with(context).load(bean.getIcon()).circleCrop().placeholder(R.drawable.default_head).into(holder.item_add_member_selected_head_img);
        // The check icon only mirrors bean.isSelected; toggling it is up to the listener, which
        // must update the bean and refresh the adapter.
        holder.item_add_member_selected_icon.setSelected(bean.isSelected());
        holder.item_add_member_selected_head_name.setText(bean.getNickname());
        holder.item_add_member_selected_phone.setText(bean.getPhoneNumber());
        holder.item_add_member_selected_identity.setText(AppUtils.getRole(bean.getRoleTypeEnum()));
        // AttentionPaid maps to "已关注" and MutualAttention to "互相关注", both with the follow button
        // selected; any other status shows "+关注" unselected.
        String followText;
        if(bean.getAttentionStatus().equals("AttentionPaid")){
            holder.item_add_member_selected_follow.setSelected(true);
            followText = "已关注";
        } else if(bean.getAttentionStatus().equals("MutualAttention")){
            holder.item_add_member_selected_follow.setSelected(true);
            followText = "互相关注";
        } else{
            holder.item_add_member_selected_follow.setSelected(false);
            followText = "+关注";
        }
        holder.item_add_member_selected_follow.setText(followText);
        holder.item_add_member_selected_icon.setOnClickListener(view -> {
            // Only followed rows can be selected; for any other status a toast is shown instead of
            // calling the listener.
            if(bean.getAttentionStatus().equals("AttentionPaid") || bean.getAttentionStatus().equals("MutualAttention")){
                //点击选择，
                selectedListener.seletedItemLisner(bean);
            }else{
                ToastUtil.toastShortMessage("请先关注后才可以邀请");
            }
        });
        holder.item_add_member_selected_follow.setOnClickListener(view -> {
            //点击+关注，关注后可以直接邀请
            if(!bean.getAttentionStatus().equals("AttentionPaid") && !bean.getAttentionStatus().equals("MutualAttention")){
                selectedListener.followLisner(bean);
            }
        });
    }


    @Override
    public int getItemCount() {
        // Counts directly from mList, so the list must not be null here.
        return mList.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView item_add_member_selected_icon;
        private ImageView item_add_member_selected_head_img;
        private TextView item_add_member_selected_head_name;
        private TextView item_add_member_selected_identity;
        private TextView item_add_member_selected_phone;
        private TextView item_add_member_selected_follow;


        public ItemViewHolder(View itemView) {
            super(itemView);
            item_add_member_selected_icon = itemView.findViewById(R.id.item_add_member_selected_icon);
            item_add_member_selected_head_img = itemView.findViewById(R.id.item_add_member_selected_head_img);
            item_add_member_selected_head_name = itemView.findViewById(R.id.item_add_member_selected_head_name);
            item_add_member_selected_identity = itemView.findViewById(R.id.item_add_member_selected_identity);
            item_add_member_selected_phone = itemView.findViewById(R.id.item_add_member_selected_phone);
            item_add_member_selected_follow = itemView.findViewById(R.id.item_add_member_selected_follow);
        }
    }

    public interface SelectedListener {
        void seletedItemLisner(LiveInvitedBean liveInvitedBean);
        void followLisner(LiveInvitedBean liveInvitedBean);
    }
}
