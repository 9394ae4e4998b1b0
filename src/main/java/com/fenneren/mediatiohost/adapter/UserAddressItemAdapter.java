/*
 * Shows address options as rows with a name and an image whose selected state mirrors each bean's
 * isSelected flag. Tapping a row makes it the only selected entry: the flag is cleared on every
 * element of the inherited list field, set on the tapped bean, and then all rows are redrawn. The
 * selection is stored in the beans rather than in the views, so it survives row recycling.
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
import com.fenneren.mediatiohost.bean.imbean.ImServiceProjectResponseBean;

import java.util.List;

/**
 * 地址适配器，单选
 */
public class UserAddressItemAdapter extends AdapterRecyclerBase<UserAddressItemAdapter.ItemViewHolder, ImServiceProjectResponseBean.ServiceResponseDtosBean.AttorneyServiceTypeResponseDtosBean.AttorneyDurationResponseDtosBean.AttorneyServiceDurationRelationAddressResponseDtosBean> {
    /**
     * Read for binding and counting. The click handler clears flags through the inherited list
     * field instead, so both must refer to the same collection for single selection to hold.
     */
    private List<ImServiceProjectResponseBean.ServiceResponseDtosBean.AttorneyServiceTypeResponseDtosBean.AttorneyDurationResponseDtosBean.AttorneyServiceDurationRelationAddressResponseDtosBean> mList;

    public UserAddressItemAdapter(Context context, List<ImServiceProjectResponseBean.ServiceResponseDtosBean.AttorneyServiceTypeResponseDtosBean.AttorneyDurationResponseDtosBean.AttorneyServiceDurationRelationAddressResponseDtosBean> list) {
        super(context, list);
        this.mList = list;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pop_user_address, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        ImServiceProjectResponseBean.ServiceResponseDtosBean.AttorneyServiceTypeResponseDtosBean.AttorneyDurationResponseDtosBean.AttorneyServiceDurationRelationAddressResponseDtosBean bean = mList.get(position);
        holder.item_user_address_name.setText(bean.getName());
        // Set on every bind so that a recycled row does not keep the checked look of a previous
        // bean.
        holder.item_user_address_img.setSelected(bean.isSelected());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清除其他选中
                list.stream().forEach(r->{
                    r.setSelected(false);
                });
                // With three entries and the second one selected, tapping the third leaves the
                // flags as false, false, true.
                bean.setSelected(true);
                // A full refresh is used because the previously selected row can be anywhere in
                // the list and must also be redrawn.
                UserAddressItemAdapter.this.notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mList != null ? mList.size() : 0;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView item_user_address_name;
        private ImageView item_user_address_img;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            this.item_user_address_name=itemView.findViewById(R.id.item_user_address_name);
            this.item_user_address_img=itemView.findViewById(R.id.item_user_address_img);
        }
    }
}
