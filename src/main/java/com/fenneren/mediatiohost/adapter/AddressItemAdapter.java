/*
 * Shows one string per row and reports the tapped row's position to OnItemClickListener. The
 * caller maps that position back to its own list, the same one passed to the base class.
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

import java.util.List;

public class AddressItemAdapter extends AdapterRecyclerBase<AddressItemAdapter.ItemViewHolder, String> {
     private List<String> mList;
    private OnItemClickListener listener;



    public AddressItemAdapter(Context context, List<String> datas, OnItemClickListener listener) {
        super(context, datas);
        this.mList = datas;
        this.listener = listener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_address_tv, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        String   bean = mList.get(position);
        holder.tv.setText(bean);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the position captured at bind time rather than the string, so
                // the caller indexes its own list.
                listener.onItemClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of failing.
        return mList != null ? mList.size() : 0;
    }


    class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView tv;


        public ItemViewHolder(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.item_address_tv);
        }
    }

    /**
     * Reports only the position, with no view or value.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
