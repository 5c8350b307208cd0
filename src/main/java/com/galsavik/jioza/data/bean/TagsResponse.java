package com.galsavik.jioza.data.bean;

import java.util.List;

/**
 * Search tags: each one a word that TagFlowAdapter shows as a chip.
 */
public class TagsResponse {
    public int code;
    public List<DataBean> data;

    public static class DataBean {
        public String word;
    }
}
