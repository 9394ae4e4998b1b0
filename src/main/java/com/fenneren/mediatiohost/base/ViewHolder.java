/*
 * Caches a parent view's child lookups in a SparseArray kept in its tag, like BaseViewHolder, but
 * this class can also be instantiated.
 */
package com.fenneren.mediatiohost.base;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder {
    //高效的ViewHolder
    public static <T extends View> T get(View view, int id) {
        // Overwrites nothing if a cache already exists, but any non-SparseArray tag makes this
        // cast fail.
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;

    }
}
