/*
 * Shows the avatars of recommended lawyers in a row, each loaded with Glide as a circle. Avatars
 * after the first are shifted left by a negative padding. A tap on an avatar's container passes
 * the row view and the position captured at bind time to the listener given to the constructor.
 */
package com.fenneren.mediatiohost.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.fenneren.mediatiohost.R;
import com.fenneren.mediatiohost.base.AdapterRecyclerBase;
import com.fenneren.mediatiohost.bean.RecommandLawyerBeanResp;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.List;

/**
 * description ：推荐律师的头像
 */
public class RecommandLawyerBeanRespImItemAdapter extends AdapterRecyclerBase<RecommandLawyerBeanRespImItemAdapter.ItemViewHolder, RecommandLawyerBeanResp> {
    /**
     * Beans read by bind and by the count; a null list gives a count of 0.
     */
    private List<RecommandLawyerBeanResp> mList;

    public RecommandLawyerBeanRespImItemAdapter(Context context, List<RecommandLawyerBeanResp> mList, onClickListener onClickListener) {
        super(context, mList);
        this.mList = mList;
        this.onClickListener = onClickListener;
    }

    /**
     * Called without a null check on every avatar tap.
     */
    private onClickListener onClickListener;

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_singgle_img, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        RecommandLawyerBeanResp item = mList.get(position);
        // The default image is shown until the icon loads, and stays if the load fails.
        Glide.with(context).load(item.getIcon()).apply(RequestOptions.bitmapTransform(new CircleCrop())).placeholder(R.mipmap.img_bg_default).into(holder.img);
        // Every avatar after the first gets a left padding of -20 px, which moves its content 20
        // px left toward the previous one; the first gets 0, also when its holder was bound further on.
        holder.item_singgle_img_img_al.setPadding(position != 0 ? -20 : 0, 0, 0, 0);
        holder.item_singgle_img_img_al.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured at bind, so it can be stale if items are
                // inserted or removed without the rows being rebound.
                onClickListener.onHeadClickListener(holder.itemView, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private AutoLinearLayout item_singgle_img_img_al;
        private ImageView img;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            item_singgle_img_img_al = itemView.findViewById(R.id.item_singgle_img_al);
            img = itemView.findViewById(R.id.item_singgle_img_img);
        }
    }

    /**
     * Callback for an avatar tap, receiving the whole row view and its position.
     */
    public interface onClickListener {
        void onHeadClickListener(View view, int position);
    }
}
