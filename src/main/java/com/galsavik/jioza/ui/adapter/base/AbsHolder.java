/*
 * A RecyclerView holder that runs ButterKnife binding on its item view and caches findViewById
 * results by id, so repeated lookups skip the tree search.
 */
package com.galsavik.jioza.ui.adapter.base;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

public class AbsHolder extends RecyclerView.ViewHolder {
    View mView;
    private SparseArray<View> mViews;

    public AbsHolder(View itemView) {
        super(itemView);
        mView = itemView;
        mViews = new SparseArray<>();
        ButterKnife.bind(this, itemView);
    }

    /**
     * The first lookup for an id searches the item view and stores the view it finds, and later
     * calls return it from the cache. The cast is unchecked, so a T that does not match the real
     * view class fails with ClassCastException where the caller assigns the result.
     */
    public <T extends View> T getView(@IdRes int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = mView.findViewById(id);
            mViews.put(id, view);
        }
        return (T) view;
    }
}
