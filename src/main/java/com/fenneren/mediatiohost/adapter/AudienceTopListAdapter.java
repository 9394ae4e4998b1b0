/*
 * Lists audience members that can be brought on mic, each with a circular avatar, a display name,
 * a role label and an audio icon whose selected state follows isBanned. Tapping an avatar hands
 * that bean to setInvitedLisener, which decides what inviting means. No state is changed here, so
 * refreshing after a ban or invite is up to the caller.
 */
package com.fenneren.mediatiohost.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.fenneren.mediatiohost.R;
import com.fenneren.mediatiohost.base.AdapterRecyclerBase;
import com.fenneren.mediatiohost.bean.imbean.LiveInvitedBean;
import com.fenneren.mediatiohost.util.AppUtils;

import java.util.List;

/**
 * Description：上麦观众列表适配器
 */
public class AudienceTopListAdapter extends AdapterRecyclerBase<AudienceTopListAdapter.ItemViewHolder, LiveInvitedBean> {

    List<LiveInvitedBean> mList;
    setInvitedLisener mListener;

    public AudienceTopListAdapter(Context context, List<LiveInvitedBean> datas, setInvitedLisener listener) {
        super(context, datas);
        this.mList = datas;
        this.mListener = listener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_audience_shangmai, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        LiveInvitedBean bean = mList.get(position);
        // The avatar is loaded through a CircleCrop transform, with img_bg_default shown until it
        // loads or if it fails.
        Glide.with(context).load(bean.getIcon()).apply(RequestOptions.bitmapTransform(new CircleCrop())).placeholder(R.mipmap.img_bg_default).into(holder.item_audience_shangmai_avatar);
        // Falls back to the phone number when the nickname is null or empty; for example, a
        // nickname of "" shows the phone number.
        holder.item_audience_shangmai_name.setText(TextUtils.isEmpty(bean.getNickname()) ? bean.getPhoneNumber() : bean.getNickname());
        // A null or empty role shows the fixed label "律师调解员"; any other value is mapped through
        // AppUtils.getRole.
        if (TextUtils.isEmpty(bean.getRoleTypeEnum())) {
            holder.item_audience_shangmai_juese.setText("律师调解员");
        } else {
            holder.item_audience_shangmai_juese.setText(AppUtils.getRole(bean.getRoleTypeEnum()));
        }

        // Selected means banned, so the icon state follows isBanned on every bind.
        holder.item_audience_shangmai_audio.setSelected(bean.isBanned());
        holder.item_audience_shangmai_avatar.setOnClickListener(v -> {
            // Only the avatar is clickable; taps elsewhere on the row are not handled.
            mListener.onInvitedLisenter(bean);
        });
    }


    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return mList != null ? mList.size() : 0;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView item_audience_shangmai_avatar;
        private TextView item_audience_shangmai_juese;
        private TextView item_audience_shangmai_name;
        private ImageView item_audience_shangmai_audio;

        public ItemViewHolder(View itemView) {
            super(itemView);
            item_audience_shangmai_avatar = itemView.findViewById(R.id.item_audience_shangmai_avatar);
            item_audience_shangmai_juese = itemView.findViewById(R.id.item_audience_shangmai_juese);
            item_audience_shangmai_name = itemView.findViewById(R.id.item_audience_shangmai_name);
            item_audience_shangmai_audio = itemView.findViewById(R.id.item_audience_shangmai_audio);
        }
    }

    public interface setInvitedLisener {
        void onInvitedLisenter(LiveInvitedBean liveInvitedBean);
    }
}
