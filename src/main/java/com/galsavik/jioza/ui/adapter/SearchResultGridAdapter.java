/*
 * Title cards whose taps go to an ItemClickListener set by the owner, rather than opening a page
 * here.
 */
package com.galsavik.jioza.ui.adapter;

import android.content.Context;

import com.galsavik.jioza.data.bean.SearchMovieData;

/**
 * A grid of search results; a tap goes to the listener (SearchAdapter hands it on).
 */
public class SearchResultGridAdapter extends TitleCardAdapter {
    private ItemClickListener itemClickListener;

    public SearchResultGridAdapter(Context context, String tabName, String listID) {
        super(context);
    }

    public void setItemClickLister(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected void onItemClick(SearchMovieData.SearchMovieDetailBean2 bean) {
        // With no listener set, a tap does nothing.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(bean);
        }
    }

    /**
     * Receives the tapped card's bean, as bound at that position.
     */
    public interface ItemClickListener {
        void onItemClick(SearchMovieData.SearchMovieDetailBean2 data);
    }
}
