/*
 * Shows a horizontal run of circular images, one per URL string, in item_singgle_img cells, and
 * reports a tap on a cell to the onClickListener given at construction. The list passed to the
 * superclass is the one read by onBindViewHolder and getItemCount; a null list counts as zero
 * items. Padding is set on every bind so that neighbouring cells overlap.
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
import com.zhy.autolayout.AutoLinearLayout;

import java.util.List;

public class SingleImItemAdapter extends AdapterRecyclerBase<SingleImItemAdapter.ItemViewHolder, String> {
    private List<String> mList;
    private onClickListener onClickListener;
    public SingleImItemAdapter(Context context, List<String> mList,onClickListener onClickListener) {
        super(context, mList);
        this.mList=mList;
        this.onClickListener=onClickListener;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_singgle_img, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        String headUrl = mList.get(position);
        // Applies Glide's CircleCrop transform and shows img_bg_default as the placeholder until
        // the URL loads.
        Glide.with(context).load(headUrl).apply(RequestOptions.bitmapTransform(new CircleCrop())).placeholder(R.mipmap.img_bg_default).into(holder.img);
        // Every item after the first gets a left padding of -20 px, which pulls its content left
        // toward the previous item; the first gets 0, also when its holder was bound further on.
        holder.item_singgle_img_img_al.setPadding(position != 0 ? -20 : 0, 0, 0, 0);
        holder.item_singgle_img_img_al.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the whole cell view, not just the image, together with the position that
                // was captured when this holder was bound.
                onClickListener.onHeadClickListener(holder.itemView, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero items instead of throwing.
        return mList!=null?mList.size():0;
    }
    class ItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView img;
        private AutoLinearLayout item_singgle_img_img_al;
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            this.item_singgle_img_img_al=itemView.findViewById(R.id.item_singgle_img_al);
            this.img=itemView.findViewById(R.id.item_singgle_img_img);
        }
    }
    /**
     * Receives the tapped cell's root view and its position as of binding.
     */
    public interface onClickListener{
        public void onHeadClickListener(View view,int position);
    }
}
