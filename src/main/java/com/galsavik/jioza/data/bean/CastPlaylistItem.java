/*
 * One module of a title's details, as read from JSON. It holds a key, names, "see all" settings, a
 * display type and a list of titles. Fields keep the JSON keys' spelling. A missing key leaves a
 * string or the list null and display_type at 0.
 */
package com.galsavik.jioza.data.bean;

import java.util.List;

/**
 * One module of a title's details: its cast ("cast_info") or a row of titles.
 */
public class CastPlaylistItem {
    private String module_key;
    private String name;
    private String secname;
    private String info_type;
    private String data_type;
    private String playlist_key;
    private String seeall;
    private String seeall_value;
    private int display_type;
    /**
     * This is null when the module has no data key, so callers must check it before iterating.
     */
    private List<MovieHomeResponse.MovieHomeBean2> data;

    public String getModule_key() {
        return module_key;
    }

    public String getName() {
        return name;
    }

    public String getSecname() {
        return secname;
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

    public String getSeeall() {
        return seeall;
    }

    public String getSeeall_value() {
        return seeall_value;
    }

    public int getDisplay_type() {
        return display_type;
    }

    public List<MovieHomeResponse.MovieHomeBean2> getData() {
        return data;
    }
}
