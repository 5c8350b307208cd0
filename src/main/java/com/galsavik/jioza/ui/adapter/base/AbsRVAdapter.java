/*
 * A base RecyclerView adapter over a list given by the caller. Subclasses supply the layout id and
 * the holder for each view type and bind one item. onCreateViewHolder inflates without attaching
 * the view to its parent and then asks the subclass for a holder. Each bind call goes to the full
 * bindData or to the payload bindData. The item count follows the list's size, so changes to the
 * list need the matching notify calls.
 */
package com.galsavik.jioza.ui.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsRVAdapter<T, Holder extends AbsHolder> extends RecyclerView.Adapter<Holder> {
    protected List<T> mData = new ArrayList<>();
    protected Context mContext;
    protected String TAG;

    Holder holder;

    public AbsRVAdapter(Context context, List<T> datas) {
        // Replaces the initial ArrayList with the caller's list object, so the adapter and the
        // caller share one list.
        mData = datas;
        mContext = context;
        // Keeps the part after the last dot, e.g. "com.galsavik.jioza.ui.adapter.base.AbsRVAdapter"
        // gives "AbsRVAdapter".
        String[] split = AbsRVAdapter.class.getName().split("\\.");
        TAG = split[split.length - 1];
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    protected abstract Holder getViewHolder(View view, int viewType);

    protected abstract int setLayoutId(int viewType);

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(setLayoutId(viewType), parent, false);
        // Only the most recently created holder is kept here; each new creation overwrites it.
        holder = getViewHolder(itemView, viewType);
        return holder;
    }

    protected abstract void bindData(Holder holder, int position, T t);

    /**
     * Does nothing by default. A subclass that sends payloads must override it, or those partial
     * updates change nothing on screen.
     */
    protected void bindData(Holder holder, int position, T t, List<Object> payloads) {

    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {

        bindData(holder, position, mData.get(position));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position, List<Object> payloads) {
        // A null or empty payload list falls back to a full bind of the item.
        if (payloads == null || payloads.isEmpty()) {
            bindData(holder, position, mData.get(position));
        } else {
            bindData(holder, position, mData.get(position), payloads);
        }
    }
}
