package com.galsavik.jioza.data.bean;

/**
 * Home data types; MovieHomeBean2 is one title as the lists show it.
 */
public class MovieHomeResponse {

    public static class MovieHomeBean2 {
        public String id;
        public String title;
        public String cover;
        public String rate;
        public String quality;
        /** 1 for a TV show. */
        public int data_type;
        public String m_type_2;
    }
}
