/*
 * Shows a row of top-level service entries as selectable labels, reusing the item_im_tv layout.
 * Each bind sets the label text from the bean's name and copies its selected flag onto both the
 * label and its container. A tap clears the flag across the inherited list, sets it on the tapped
 * bean, tells the listener and only then asks every row to redraw.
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
import com.fenneren.mediatiohost.bean.imbean.ImServiceProjectResponseBean;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.List;

/**
 * description ：业务类型的适配器
 */
public class ImParentItemAdapter extends AdapterRecyclerBase<ImParentItemAdapter.ItemViewHolder, ImServiceProjectResponseBean.ServiceResponseDtosBean> {
    /**
     * Beans read by bind and by the count; a null list gives a count of 0.
     */
    private List<ImServiceProjectResponseBean.ServiceResponseDtosBean> mlist;

    public ImParentItemAdapter(Context context, List<ImServiceProjectResponseBean.ServiceResponseDtosBean> mList, onSelectedListener onSelectedListener) {
        super(context, mList);
        this.mlist = mList;
        this.onSelectedListener = onSelectedListener;
    }

    /**
     * Receives the tapped bean; it is called without a null check on every tap.
     */
    onSelectedListener onSelectedListener;

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_im_tv, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        //初始化界面
        ImServiceProjectResponseBean.ServiceResponseDtosBean service = mlist.get(position);
        holder.tv.setText(service.getName());
        holder.tv.setSelected(service.isSelected());
        // Writing the state on every bind keeps a recycled holder from showing the previous row's
        // selection.
        holder.item_im_al.setSelected(service.isSelected());
        //点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every flag before setting one makes the tapped bean the only selected
                // one among the inherited list.
                list.stream().forEach(s -> s.setSelected(false));
                service.setSelected(true);
                // The listener runs before the redraw, so it sees the new flags while the screen
                // may still show the old selection.
                onSelectedListener.onSelected(service);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mlist != null ? mlist.size() : 0;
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

    /**
     * Callback for a tap, receiving the bean that has just been marked selected.
     */
    public interface onSelectedListener {
        void onSelected(ImServiceProjectResponseBean.ServiceResponseDtosBean service);
    }
}
