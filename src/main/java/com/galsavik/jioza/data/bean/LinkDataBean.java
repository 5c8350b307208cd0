package com.galsavik.jioza.data.bean;

import java.util.HashMap;

/**
 * The server's answer about a link: the player page to read (with its headers and the patterns of
 * its streams and subtitles), or the playable link.
 */
public class LinkDataBean {

    public int code;
    public DataBean data;

    public static class DataBean {
        public String link;
        public HashMap<String, String> mheader;
        public String reg;
        public String regt;
        public String v_link;
    }
}
