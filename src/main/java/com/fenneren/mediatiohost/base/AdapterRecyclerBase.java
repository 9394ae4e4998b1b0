/*
 * Base RecyclerView adapter that holds its rows in one list and gives subclasses view-lookup
 * helpers. The constructor keeps the caller's list reference, or a new empty list for null, so
 * setData, refresh, clean and addAll all change that same list. Each of them ends with
 * notifyDataSetChanged rather than a finer-grained update.
 */
package com.fenneren.mediatiohost.base;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class AdapterRecyclerBase<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH> {

    protected List<T> list;
    protected Context context;
    protected LayoutInflater inflater;

    public AdapterRecyclerBase(Context context, List<T>list){
        if (list != null) {
            this.list = list;
        } else {
            this.list = new ArrayList<T>();
        }
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    protected <V> V findView(Activity activity, int id) {
        return (V) activity.findViewById(id);
    }

    protected <V> V findView(View view, int id) {
        return (V) view.findViewById(id);
    }

    public void setData(List<T> list) {
        // With the same reference, clearing first would also empty the source, so the method only
        // notifies.
        if (this.list != list) {
            this.list.clear();
            this.list.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void refresh(List list) {
        if (list == null) {
            this.list.clear();
            notifyDataSetChanged();
            return;
        }

        // Null or empty input clears the rows; a non-empty list replaces them unless it is the
        // held list itself.
        if (list.size() > 0) {
            if (this.list == list) {
                notifyDataSetChanged();
                return;
            }
            this.list.clear();
            this.list.addAll(list);
        } else {
            this.list.clear();
        }
        notifyDataSetChanged();
    }

    public void clean() {
        this.list.clear();
        notifyDataSetChanged();
    }

    public void addAll(List list) {
        if (list == null) {
            return;
        }
        if (list.size() > 0) {
            // equals compares elements, so appending a list equal to the current rows, such as
            // [a,b] onto [a,b], is skipped instead of doubling them.
            if (this.list.equals(list)) {
                notifyDataSetChanged();
                return;
            }
            this.list.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addAll(List list, int index) {
        this.list.addAll(index, list);
        notifyDataSetChanged();
    }

    public List<T> getList() {
        return list;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when rows move.
        return position;
    }

}
