package com.galsavik.jioza.data.bean;

import java.util.List;

/**
 * The titles a search found.
 */
public class SearchResponse {
    public int code;
    public Data data;

    public static class Data {
        public List<SearchMovieDetailBean2> mtt_list;
    }

    public static class SearchMovieDetailBean2 {
        public String id;
        public String title;
        public String rate;
        public String cover;
        /** "CAM" for a camera copy. */
        public String quality;
        /** 1 for a TV show. */
        public int data_type;
        public String m_type_2;
    }
}
