package com.galsavik.jioza.data.bean;

import java.util.List;

/**
 * One row of a sectioned list. type: 4 banner, 3 or -3 section title, 0 a row of titles,
 * 2 the ad row, 5 a cast row.
 */
public class DetailRowItem {
    public int type;
    public String videoType;
    public String data_type;
    public String secname;
    public String secdisplayname;
    public String mlist_id;
    public String open_mode;
    public String moreTitle;
    public String moreflag;
    public String cover;
    public int total;
    public int display_type;
    public int filter_no;
    public List<CastMovieListResponse.DataBeanX.DataBean> bannerData;
    public List<MovieHomeResponse.MovieHomeBean2> featureData;
    public List<MovieHomeResponse.MovieHomeBean2> featureChartsData;
}
