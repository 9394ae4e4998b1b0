/*
 * Shows a row of selectable duration labels for a service type, reusing the item_im_tv layout.
 * Each bind copies the bean's name and selected flag onto the label and its container, so what is
 * shown follows the beans' flags. A tap clears the flag on every element of the inherited list,
 * marks the tapped duration, asks all rows to redraw and then passes the duration and its
 * bind-time position to the listener given to the constructor.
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
 * description ：时间的适配器
 */
public class ImTimeItemAdapter extends AdapterRecyclerBase<ImTimeItemAdapter.ItemViewHolder, ImServiceProjectResponseBean.ServiceResponseDtosBean.AttorneyServiceTypeResponseDtosBean.AttorneyDurationResponseDtosBean> {
    /**
     * Beans read by bind and by the count; a null list gives a count of 0 rather than an
     * exception.
     */
    private List<ImServiceProjectResponseBean.ServiceResponseDtosBean.AttorneyServiceTypeResponseDtosBean.AttorneyDurationResponseDtosBean> durationList;
    /**
     * Called on every tap without a null check, so it has to be set for the list to be tapped.
     */
    private onTypeOrTimeListener mOnTypeOrTimeListener;

    public ImTimeItemAdapter(Context context, List<ImServiceProjectResponseBean.ServiceResponseDtosBean.AttorneyServiceTypeResponseDtosBean.AttorneyDurationResponseDtosBean> durationList, onTypeOrTimeListener mOnTypeOrTimeListener) {
        super(context, durationList);
        this.durationList = durationList;
        this.mOnTypeOrTimeListener = mOnTypeOrTimeListener;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_im_tv, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        //初始化界面
        ImServiceProjectResponseBean.ServiceResponseDtosBean.AttorneyServiceTypeResponseDtosBean.AttorneyDurationResponseDtosBean duration = durationList.get(position);
        holder.tv.setText(duration.getName());
        holder.tv.setSelected(duration.isSelected());
        // The state is set on every bind, so a recycled holder never keeps the previous row's
        // selected look.
        holder.item_im_al.setSelected(duration.isSelected());
        //点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing all flags first leaves the tapped duration as the only selected one in
                // the inherited list.
                list.stream().forEach(s -> s.setSelected(false));
                duration.setSelected(true);
                // Every row is rebound so the old selection loses its look; this also refreshes
                // the positions captured by each click handler.
                notifyDataSetChanged();
                // The listener gets the duration after its flag is set, together with the position
                // captured when the row was last bound.
                mOnTypeOrTimeListener.onTypeOrTimeListener(duration, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return durationList != null ? durationList.size() : 0;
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
     * Callback for a tap on a duration, giving the bean and its position.
     */
    public interface onTypeOrTimeListener {
        void onTypeOrTimeListener(ImServiceProjectResponseBean.ServiceResponseDtosBean.AttorneyServiceTypeResponseDtosBean.AttorneyDurationResponseDtosBean duration, int position);
    }
}
