/*
 * Adapts a list to cards inflated from one layout and leaves the filling of each card to a
 * subclass.
 */
package com.galsavik.jioza.ui.widget.sivin;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.jioza.R;

import java.util.List;

/**
 * A list of cards, one per item, each made from the card layout: a subclass fills the card
 * (bindView) and its caption (bindTextView).
 */
public abstract class SimpleListAdapter<T> extends RecyclerView.Adapter<SimpleListAdapter.CardHolder> {

    private final List<T> items;

    public SimpleListAdapter(List<T> items) {
        // The list is kept by reference, not copied, so later changes to it show after a notify
        // call.
        this.items = items;
    }

    protected abstract void bindTextView(TextView textView, T item);

    public abstract void bindView(View view, T item);

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public CardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_content_card, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CardHolder holder, int position) {
        T item = items.get(position);
        bindView(holder.itemView, item);
        // bindView gets the card root first and bindTextView then gets the caption that CardHolder
        // found once. Because of this order, a caption set by bindTextView wins over any change
        // bindView makes to it.
        bindTextView(holder.caption, item);
    }

    public static class CardHolder extends RecyclerView.ViewHolder {
        final TextView caption;

        CardHolder(View itemView) {
            super(itemView);
            caption = itemView.findViewById(R.id.card_caption);
        }
    }
}
