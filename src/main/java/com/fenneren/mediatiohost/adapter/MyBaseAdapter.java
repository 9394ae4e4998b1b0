package com.fenneren.mediatiohost.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.fenneren.mediatiohost.util.DensityUtils;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.List;

/**
 * Base for ListView-style adapters that keep their items in a raw list and give each row a height
 * tied to the screen width. The height is the display width divided by setScale(), worked out once
 * in the constructor and held in params. Subclasses supply the row layout id through
 * setItemLayout() and override getView, using $ to look up child views through a per-row cache.
 */
public class MyBaseAdapter extends BaseAdapter {
    /**
     * Raw item list; null counts as empty in getCount, but getItem and setLoadMoreData need it to
     * be set.
     */
    public List data;
    protected Context context;

    /**
     * The cache actually used by $ is the SparseArray stored as each row's tag; this field is not
     * read in this class.
     */
    protected SparseArray<View> viewHolder;

    public void showMsg(String msg){
        ToastUtil.toastShortMessage(msg);
    }
    /** 宽高比不是1:1的适配 */
    protected AbsListView.LayoutParams params;

    public MyBaseAdapter(Context context) {
        this.context = context;
        // setScale() is called from the constructor, so an override runs before the subclass's own
        // fields are set and must not rely on them; with a 1080 px display and the default 10,
        // rows are 1080 / 10 = 108 px high.
        params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.getDisplayWidth(context) / setScale());
    }

    @Override
    public int getCount() {
        return data== null ? 0 :data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    public void setData(List data) {
        this.data = data;
    }

    public void setLoadMoreData(List lodeMoredata) {
        // Appends to the current list in place, so setData must have been given a mutable,
        // non-null list first.
        data.addAll(lodeMoredata);
    }

    /**
     * 布局xml文件
     * @return id
     */
    public int setItemLayout(){
        // Returns -1 by default, so a subclass that relies on $ inflating a row has to override
        // this.
        return -1;
    }

    public <T extends View> T $(View convertView, int id){
        if (convertView == null){
            convertView = View.inflate(context,setItemLayout(), null);
        }
        // Each row keeps its own id-to-view cache in its tag, so findViewById runs once per id per
        // row view.
        SparseArray<View> viewHolder = (SparseArray<View>) convertView.getTag();
        if (viewHolder == null){
            viewHolder = new SparseArray<View>();
            convertView.setTag(viewHolder);
        }
        View vv = viewHolder.get(id);
        if (vv == null){
            vv = convertView.findViewById(id);
            // A missing view is cached as null too, so it is looked up again on the next call.
            viewHolder.put(id, vv);
        }
        return (T) vv;
    }
    /**
     * 宽高比例除
     * @return 屏幕宽度的除数
     */
    protected int setScale(){
        // Divisor of the display width for the row height; larger values give shorter rows.
        return 10;
    }

    class ViewHolder {}
}
