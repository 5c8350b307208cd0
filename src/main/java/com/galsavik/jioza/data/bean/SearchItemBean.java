package com.galsavik.jioza.data.bean;

import java.util.List;

/**
 * One section of the search page (SearchAdapter, SearchTabAdapter). type picks its row: 0 a grid of
 * titles (dataList), 1 the watch history (historyData), 2 the ad row, 3 a title row, 6 a topic grid
 * (featureData), 7 a grid of results (SearchData).
 */
public class SearchItemBean {
    public int type;
    public List<SearchMovieData.SearchMovieDetailBean2> dataList;
    public List<SearchMovieData.SearchMovieDetailBean2> historyData;
    public List<SearchMovieData.SearchMovieDetailBean2> featureData;
    public List<SearchMovieData.SearchMovieDetailBean2> SearchData;
}
