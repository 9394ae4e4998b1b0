/*
 * Shows a row of service-type labels inflated from item_im_tv, each marked as selected or not from
 * its bean's own flag. Each bind copies the bean's name and selected flag onto the label and its
 * container, so what is shown comes only from the flags held in the beans. A tap clears the flag
 * on every element of the inherited list, sets it on the tapped bean, redraws all rows and then
 * passes the bean and its position to the listener given to the constructor.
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
public class ImItemAdapter extends AdapterRecyclerBase<ImItemAdapter.ItemViewHolder, ImServiceProjectResponseBean.ServiceResponseDtosBean.AttorneyServiceTypeResponseDtosBean> {
    /**
     * Beans read by bind and by the count; a null list gives a count of 0.
     */
    private List<ImServiceProjectResponseBean.ServiceResponseDtosBean.AttorneyServiceTypeResponseDtosBean> serviceTypeList;
    /**
     * Called on every tap without a null check, so a listener must be supplied before the list can
     * be tapped.
     */
    private onTypeOrTimeListener mOnTypeOrTimeListener;

    public ImItemAdapter(Context context, List<ImServiceProjectResponseBean.ServiceResponseDtosBean.AttorneyServiceTypeResponseDtosBean> serviceTypeList, onTypeOrTimeListener mOnTypeOrTimeListener) {
        super(context, serviceTypeList);
        this.serviceTypeList = serviceTypeList;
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
        ImServiceProjectResponseBean.ServiceResponseDtosBean.AttorneyServiceTypeResponseDtosBean serviceType = serviceTypeList.get(position);
        holder.tv.setText(serviceType.getServiceTypeName());
        // The selected state is written on every bind, to both the label and its container, so a
        // recycled holder never keeps the look of the row it showed before.
        holder.tv.setSelected(serviceType.isSelected());
        holder.item_im_al.setSelected(serviceType.isSelected());
        //点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every flag first leaves the tapped bean as the only one set among the
                // inherited list; the position used below is the one captured at bind time, which
                // is refreshed because every row is rebound.
                list.stream().forEach(s -> s.setSelected(false));
                serviceType.setSelected(true);
                // All rows must redraw, not only this one, because the row that was selected
                // before has to lose its selected look.
                notifyDataSetChanged();
                mOnTypeOrTimeListener.onTypeOrTimeListener(serviceType, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return serviceTypeList != null ? serviceTypeList.size() : 0;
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
     * Callback for a tap, receiving the tapped bean after its flag is already set and the rows
     * were asked to redraw.
     */
    public interface onTypeOrTimeListener {
        void onTypeOrTimeListener(ImServiceProjectResponseBean.ServiceResponseDtosBean.AttorneyServiceTypeResponseDtosBean serviceType, int position);
    }
}
