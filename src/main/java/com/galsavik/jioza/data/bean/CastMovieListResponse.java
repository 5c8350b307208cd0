/*
 * The home's sections as read from JSON: a status code and a list of sections. Each section
 * carries names, "see all" settings, a display type and its titles, either in data holders or
 * directly in data_charts. There are no name annotations, so a Gson reader fills fields by
 * matching JSON keys by name, and renaming a field stops it from being filled. A missing key
 * leaves a reference null and a number zero.
 */
package com.galsavik.jioza.data.bean;

import java.util.List;

/**
 * The home's sections (fetchReviewMainPage).
 */
public class CastMovieListResponse {

    /**
     * code has no getter, so only the list of sections is exposed.
     */
    private int code;
    /**
     * This is null when the JSON has no data key, so callers must check it before iterating.
     */
    private List<DataBeanX> data;

    public List<DataBeanX> getData() {
        return data;
    }

    /** One section: a banner, or a row of titles with its title and "see all". */
    public static class DataBeanX {
        private String secname;
        private String name;
        private String info_type;
        private String data_type;
        private String playlist_key;
        private String open_mode;
        private String seeall;
        private String seeall_value;
        private int total;
        private String cover;
        /**
         * This is an int, so a missing key reads as 0, the same as a 0 the server actually sent.
         */
        private int display_type;
        /**
         * Banner cards, or holders whose tvshow_info or movies_20 lists carry the row's titles.
         */
        private List<DataBean> data;
        /**
         * Titles given on the section itself rather than inside a holder.
         */
        private List<MovieHomeResponse.MovieHomeBean2> data_charts;

        public String getSecname() {
            return secname;
        }

        public String getName() {
            return name;
        }

        public String getInfo_type() {
            return info_type;
        }

        public String getData_type() {
            return data_type;
        }

        public String getPlaylist_key() {
            return playlist_key;
        }

        public String getOpen_mode() {
            return open_mode;
        }

        public String getSeeall() {
            return seeall;
        }

        public String getSeeall_value() {
            return seeall_value;
        }

        public int getTotal() {
            return total;
        }

        public String getCover() {
            return cover;
        }

        public int getDisplay_type() {
            return display_type;
        }

        public List<DataBean> getData() {
            return data;
        }

        public List<MovieHomeResponse.MovieHomeBean2> getData_charts() {
            return data_charts;
        }

        /** A banner card, or the holder of a row's titles (tvshow_info or movies_20). */
        public static class DataBean {
            private String new_conf_name;
            private String new_conf_name_2;
            /**
             * Like display_type, a missing key reads as 0.
             */
            private int new_conf_type;
            private String new_conf_value;
            private String img;
            private String t_sid;
            private String t_eid;
            /**
             * Either list may be absent in a given holder, and then it is null.
             */
            private List<MovieHomeResponse.MovieHomeBean2> tvshow_info;
            private List<MovieHomeResponse.MovieHomeBean2> movies_20;

            public String getNew_conf_name() {
                return new_conf_name;
            }

            public String getNew_conf_name_2() {
                return new_conf_name_2;
            }

            public int getNew_conf_type() {
                return new_conf_type;
            }

            public String getNew_conf_value() {
                return new_conf_value;
            }

            public String getImg() {
                return img;
            }

            public String getT_sid() {
                return t_sid;
            }

            public String getT_eid() {
                return t_eid;
            }

            public List<MovieHomeResponse.MovieHomeBean2> getTvshow_info() {
                return tvshow_info;
            }

            public List<MovieHomeResponse.MovieHomeBean2> getMovies_20() {
                return movies_20;
            }
        }
    }
}
