/*
 * Shows HobbyResponse rows as selectable tags. Each bean's selected flag drives both the text view
 * and its container. A tap flips the flag on the bean itself and redraws the whole list, so the
 * caller reads the chosen hobbies back from the same list it passed in.
 */
package com.fenneren.mediatiohost.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenneren.mediatiohost.R;
import com.fenneren.mediatiohost.base.AdapterRecyclerBase;
import com.fenneren.mediatiohost.bean.HobbyResponse;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.List;

public class HobbiesAdapter extends AdapterRecyclerBase<HobbiesAdapter.ItemViewHolder, HobbyResponse> {
     private List<HobbyResponse>  hobbiesList;



    public HobbiesAdapter(Context context, List<HobbyResponse> datas) {
        super(context, datas);
        this.hobbiesList = datas;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_hobbies_tv, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        final HobbyResponse hobby = hobbiesList.get(position);
        holder.tv.setText(hobby.getName());
        // Text and container take the same selected state, so both views always show the same
        // choice.
        holder.tv.setSelected(hobby.isSelected());
        holder.item_hobbies_al.setSelected(hobby.isSelected());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, an unselected hobby becomes selected on one tap and unselected on a
                // second. notifyDataSetChanged then rebinds every row so the change shows.
                hobby.setSelected(!hobby.isSelected());
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return hobbiesList != null ? hobbiesList.size() : 0;
    }


    class ItemViewHolder extends RecyclerView.ViewHolder {
        private AutoLinearLayout item_hobbies_al;
        private TextView tv;


        public ItemViewHolder(View itemView) {
            super(itemView);
            item_hobbies_al = itemView.findViewById(R.id.item_hobbies_al);
            tv = itemView.findViewById(R.id.item_hobbies_tv);
        }
    }

}
