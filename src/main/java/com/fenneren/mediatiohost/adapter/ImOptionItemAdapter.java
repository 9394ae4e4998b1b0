/*
 * Shows HobbyResponse options as text rows and keeps a single choice. A tap clears the flag on
 * every bean in the list, sets the tapped one and rebinds all rows.
 */
package com.fenneren.mediatiohost.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenneren.mediatiohost.R;
import com.fenneren.mediatiohost.base.AdapterRecyclerBase;
import com.fenneren.mediatiohost.bean.HobbyResponse;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.List;

/**
 * description ：服务弹窗里类型和时长的选项适配器，单选
 */
public class ImOptionItemAdapter extends AdapterRecyclerBase<ImOptionItemAdapter.ItemViewHolder, HobbyResponse> {

    public ImOptionItemAdapter(Context context, List<HobbyResponse> list) {
        super(context, list);
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_im_tv, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        HobbyResponse option = list.get(position);
        holder.tv.setText(option.getName());
        // The selected flag lives on the bean, so the caller reads the choice back from its list.
        holder.tv.setSelected(option.isSelected());
        // Both the text and its container carry the flag, so either can style itself by selected
        // state.
        holder.item_im_al.setSelected(option.isSelected());
        // The listener is replaced on each bind and captures this row's bean, so a recycled view
        // acts on the item it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清除其他选中
                list.forEach(s -> s.setSelected(false));
                // Tapping the option that is already chosen keeps it chosen; the choice can move
                // but not be cleared. If several flags arrived set, one tap leaves exactly one.
                option.setSelected(true);
                // A full refresh is needed because the row that lost its flag can be anywhere in
                // the list.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView tv;
        private AutoLinearLayout item_im_al;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            item_im_al = itemView.findViewById(R.id.item_im_al);
            tv = itemView.findViewById(R.id.item_im_tv);
        }
    }
}
