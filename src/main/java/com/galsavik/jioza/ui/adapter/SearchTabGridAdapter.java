package com.galsavik.jioza.ui.adapter;

import android.content.Context;

import com.galsavik.jioza.data.bean.SearchMovieData;

/**
 * A grid of a search tab's titles; a tap goes to the listener (SearchTabAdapter hands it on).
 */
public class SearchTabGridAdapter extends TitleCardAdapter {
    private ItemClickListener itemClickListener;

    public SearchTabGridAdapter(Context context, String tabName) {
        super(context);
    }

    public void setItemClickLister(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected void onItemClick(SearchMovieData.SearchMovieDetailBean2 bean) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(bean);
        }
    }

    public interface ItemClickListener {
        void onItemClick(SearchMovieData.SearchMovieDetailBean2 data);
    }
}
