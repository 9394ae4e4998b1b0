/*
 * Shows each string in the list as a circle-cropped image loaded by Glide, with img_bg_default as
 * the placeholder. Rows have no click handling, so the adapter is display-only.
 */
package com.fenneren.mediatiohost.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenneren.mediatiohost.R;
import com.fenneren.mediatiohost.base.AdapterRecyclerBase;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.List;

public class HeadImItemAdapter extends AdapterRecyclerBase<HeadImItemAdapter.ItemViewHolder, String> {
     private List<String> mList;



    public HeadImItemAdapter(Context context, List<String> datas) {
        super(context, datas);
        this.mList = datas;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_singgle_img_circle, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        String bean = mList.get(position);

        // Each string is handed to Glide unchanged as the load source.
        Glide.with(context).load(bean).circleCrop().placeholder(R.mipmap.img_bg_default).into(holder.img);
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return mList != null ? mList.size() : 0;
    }


    class ItemViewHolder extends RecyclerView.ViewHolder {
        private AutoLinearLayout item_singgle_img_img_al;
        private ImageView img;


        public ItemViewHolder(View itemView) {
            super(itemView);
            item_singgle_img_img_al = itemView.findViewById(R.id.item_singgle_img_al);
            img = itemView.findViewById(R.id.item_singgle_img_img);
        }
    }

}
