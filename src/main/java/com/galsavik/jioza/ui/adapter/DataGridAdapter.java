/*
 * Title cards in a grid whose tap opens the title's detail page through NavigationUtil.
 */
package com.galsavik.jioza.ui.adapter;

import android.content.Context;

import com.galsavik.jioza.data.bean.SearchMovieData;
import com.galsavik.jioza.util.NavigationUtil;

/**
 * A grid of titles; a tap opens the title's details.
 */
public class DataGridAdapter extends TitleCardAdapter {

    public DataGridAdapter(Context context) {
        super(context);
    }

    @Override
    protected void onItemClick(SearchMovieData.SearchMovieDetailBean2 bean) {
        // Passes 0, and empty strings where TopicGridAdapter passes its list id and tab name.
        NavigationUtil.openDetail(mContext, bean.id, bean.title, bean.data_type, 0, "", "", false);
    }
}
