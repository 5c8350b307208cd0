package com.galsavik.jioza.data.bean;

import java.util.List;

/**
 * A title's details (fetchMovieReviews): the title itself and its modules.
 */
public class MovieHomeBean {
    public int code;
    public Data data;
    public List<CastPlaylistItem> data_2;

    public static class Data {
        public String id;
        public String title;
        public String pub_date;
        public String country;
        public String tags;
        public String description;
        public String cover;
    }
}
