package com.galsavik.jioza.data.bean;

import java.util.List;

/**
 * A list of titles as the search pages show them: the watch history, a tab's list and the
 * search page's sections.
 */
public class SearchMovieData {
    public int code;
    public Data data;

    public static class Data {
        public List<SearchMovieDetailBean2> mtt_list;
    }

    public static class SearchMovieDetailBean2 {
        public String id;
        public String title;
        public String cover;
        public String rate;
        /** "CAM" for a camera copy. */
        public String quality;
        /** 1 for a TV show. */
        public int data_type;
        public String m_type_2;
    }
}
