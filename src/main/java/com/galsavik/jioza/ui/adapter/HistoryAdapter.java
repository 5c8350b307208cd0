package com.galsavik.jioza.ui.adapter;

import android.content.Context;

import com.galsavik.jioza.R;
import com.galsavik.jioza.data.bean.SearchMovieData;
import com.galsavik.jioza.util.NavigationUtil;

/**
 * The watch history as a row of small cards; a tap opens the title again.
 */
public class HistoryAdapter extends TitleCardAdapter {

    public HistoryAdapter(Context context) {
        super(context);
    }

    @Override
    protected int setLayoutId(int viewType) {
        return R.layout.item_parts_history;
    }

    @Override
    protected void onItemClick(SearchMovieData.SearchMovieDetailBean2 bean) {
        NavigationUtil.openDetail(mContext, bean.id, bean.title, bean.data_type, 1, "", "", false);
    }
}
