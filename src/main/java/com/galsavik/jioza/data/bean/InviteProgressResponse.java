package com.galsavik.jioza.data.bean;

/**
 * The invite progress (invite/progress): cur_cnts friends joined of the cnts needed.
 */
public class InviteProgressResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private int cnts;
        private int cur_cnts;

        public int getCnts() {
            return cnts;
        }

        public int getCur_cnts() {
            return cur_cnts;
        }
    }
}
