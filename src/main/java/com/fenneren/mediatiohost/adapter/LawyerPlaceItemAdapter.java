/*
 * Lists meeting venues, each row showing the name beside an image whose selected state marks the
 * pick. A tap clears the flag on every venue in the list, sets it on the tapped one and rebinds
 * all rows, so after any tap at most one venue is selected.
 */
package com.fenneren.mediatiohost.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenneren.mediatiohost.R;
import com.fenneren.mediatiohost.base.AdapterRecyclerBase;
import com.fenneren.mediatiohost.bean.LawyerPlaceBean;

import java.util.List;

/**
 * 见面地点适配器，单选
 */
public class LawyerPlaceItemAdapter extends AdapterRecyclerBase<LawyerPlaceItemAdapter.ItemViewHolder, LawyerPlaceBean> {

    public LawyerPlaceItemAdapter(Context context, List<LawyerPlaceBean> list) {
        super(context, list);
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pop_user_address, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        LawyerPlaceBean bean = list.get(position);
        // Only the name is shown; the bean's address has no getter and is not displayed.
        holder.item_user_address_name.setText(bean.getName());
        // The selected flag lives on the bean, so the caller reads the choice back from its list.
        holder.item_user_address_img.setSelected(bean.isSelected());
        // The handler captures this position's bean at bind time, and a rebind after recycling
        // replaces it, so a tap always targets the venue on screen.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清除其他选中
                list.forEach(r -> r.setSelected(false));
                // Tapping the venue already selected keeps it selected; the choice can be moved
                // but not cleared.
                bean.setSelected(true);
                // Rebinding every row is what turns off the image of the previously chosen venue,
                // wherever it sits in the list.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView item_user_address_name;
        private ImageView item_user_address_img;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            item_user_address_name = itemView.findViewById(R.id.item_user_address_name);
            item_user_address_img = itemView.findViewById(R.id.item_user_address_img);
        }
    }
}
