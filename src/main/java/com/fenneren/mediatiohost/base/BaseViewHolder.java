/*
 * Caches child-view lookups for a parent view in a SparseArray stored as that view's tag, so
 * repeated get calls for the same id skip findViewById. The private constructor keeps the class
 * from being instantiated.
 */
package com.fenneren.mediatiohost.base;

import android.util.SparseArray;
import android.view.View;

public class BaseViewHolder {
    private BaseViewHolder() {
    }

    public static <T extends View> T get(View view, int id) {
        // The parent's tag must hold nothing else, or this cast throws ClassCastException.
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
