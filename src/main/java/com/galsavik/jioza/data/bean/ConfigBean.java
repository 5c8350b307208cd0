package com.galsavik.jioza.data.bean;

/**
 * The server's config: the search code, the resolver's patterns and the play URL template.
 */
public class ConfigBean {

    public int code;
    public DataBean data;

    public static class DataBean {
        /** A search text equal to this turns on download mode instead of searching. */
        public String search_code;
        /** The play URL; "%@" stands for the title. */
        public String type_video;
        public int ad_mode;
        public int show_ad;
        public int old_balance;
        public Tab9Bean tab9;

        /** The patterns the resolver's web view bridge looks for in a player page. */
        public static class Tab9Bean {
            public String mflx_v_link;
            public String mflx_vid_link;
        }
    }
}
