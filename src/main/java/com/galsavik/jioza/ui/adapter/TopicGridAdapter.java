/*
 * Title cards for one list, whose taps open the detail page tagged with the list id and tab name
 * this adapter holds.
 */
package com.galsavik.jioza.ui.adapter;

import android.content.Context;

import com.galsavik.jioza.data.bean.SearchMovieData;
import com.galsavik.jioza.util.NavigationUtil;

import java.util.List;

/**
 * A topic's titles in a grid; a tap opens the title's details, reported as from the topic's list.
 */
public class TopicGridAdapter extends TitleCardAdapter {
    private final String tabName;
    private String movielistID;

    public TopicGridAdapter(Context context, String tabName, String from) {
        super(context);
        this.tabName = tabName;
    }

    public void setDatas(List<SearchMovieData.SearchMovieDetailBean2> datas, String videoType, String itemType,
                         String movielistID, String pageType, String extra) {
        // Stored before the titles are replaced. As with the base setDatas, the caller must notify
        // the adapter afterwards.
        this.movielistID = movielistID;
        setDatas(datas);
    }

    @Override
    protected void onItemClick(SearchMovieData.SearchMovieDetailBean2 bean) {
        // movielistID is read at tap time, so it is null until setDatas has run.
        NavigationUtil.openDetail(mContext, bean.id, bean.title, bean.data_type, 0, movielistID, tabName, false);
    }
}
