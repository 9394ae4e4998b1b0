/*
 * Binds a list of LiveInvitedBean entries into item_selected_member rows. Each row shows an
 * avatar, a display name, a role label, an optional case tag and one action button. The
 * constructor keeps the same list reference it passes to AdapterRecyclerBase, and both
 * onBindViewHolder and getItemCount read that list by position, so any change to it must be
 * followed by a notify call. The adapter does not handle button taps itself: whatever the button's
 * label, a tap passes the row's bean to the SelectedListener given at construction.
 */
package com.fenneren.mediatiohost.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenneren.mediatiohost.R;
import com.fenneren.mediatiohost.base.AdapterRecyclerBase;
import com.fenneren.mediatiohost.bean.imbean.LiveInvitedBean;
import com.fenneren.mediatiohost.util.AppUtils;

import java.util.List;

public class SelectedMemberAdapter extends AdapterRecyclerBase<SelectedMemberAdapter.ItemViewHolder, LiveInvitedBean> {
    /**
     * The list read for binding and counting; it is the same reference that is handed to the
     * superclass constructor.
     */
    List<LiveInvitedBean> mList;
    SelectedListener selectedListener;
    public SelectedMemberAdapter(Context context,List<LiveInvitedBean> list,SelectedListener selectedListener) {
        super(context, list);
        this.mList=list;
        this.selectedListener=selectedListener;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_selected_member, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        LiveInvitedBean bean = mList.get(position);
        // The avatar is cropped to a circle, and default_head is shown while the image loads.
        Glide.with(context).load(bean.getIcon()).circleCrop().placeholder(R.drawable.default_head).into(holder.item_selected_member_selected_head_img);
        // Falls back to the phone number when the nickname is null or empty.
        holder.item_selected_member_selected_head_name.setText(TextUtils.isEmpty(bean.getNickname())?bean.getPhoneNumber():bean.getNickname());
        holder.item_selected_member_selected_juese.setText(AppUtils.getRole(bean.getRoleTypeEnum()));
        // Both branches are needed because holders are recycled and would otherwise keep the
        // previous row's visibility; GONE makes the tag take no space.
        if(bean.isCaseStatus()){
            holder.item_selected_member_selected_is_this.setVisibility(View.VISIBLE);
            holder.item_selected_member_selected_is_this.setText("本案");
        }else {
            holder.item_selected_member_selected_is_this.setVisibility(View.GONE);
        }
        /**
         * 已关注显示邀请连麦，否则显示+关注
         * */
        String followText="+关注";
        if(bean.isAttentionStatusBoolean()){
            followText="邀请连麦";
        }
        holder.item_selected_member_selected_follow.setText(followText);
        // The listener is reattached on every bind, so a recycled holder reports the bean of its
        // current row. It fires under both labels, and the receiver can tell follow from invite
        // only by reading the bean.
        holder.item_selected_member_selected_follow.setOnClickListener(v->{
            selectedListener.seletedItemLisner(bean);
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView item_selected_member_selected_head_img;
        private TextView item_selected_member_selected_head_name;
        private TextView item_selected_member_selected_is_this;
        private TextView item_selected_member_selected_juese;
        private TextView item_selected_member_selected_follow;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            this.item_selected_member_selected_head_img=itemView.findViewById(R.id.item_selected_member_selected_head_img);
            this.item_selected_member_selected_head_name=itemView.findViewById(R.id.item_selected_member_selected_head_name);
            this.item_selected_member_selected_is_this=itemView.findViewById(R.id.item_selected_member_selected_is_this);
            this.item_selected_member_selected_juese=itemView.findViewById(R.id.item_selected_member_selected_juese);
            this.item_selected_member_selected_follow=itemView.findViewById(R.id.item_selected_member_selected_follow);
        }
    }
    /**
     * Receives the bean bound to the row whose action button was tapped.
     */
    public interface SelectedListener{
        void seletedItemLisner(LiveInvitedBean bean);
    }
}
