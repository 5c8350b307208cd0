package com.galsavik.jioza.data.bean;

/**
 * The answer to a login or sign-up: the account's id and plan fields.
 */
public class LoginResponse {
    public int code;
    public Data data;

    public static class Data {
        public String uid;
        public String fav_plid;
        public String fid;
        public String master;
        public int val;
        public String pid;
        public long expires_date_ms;
    }
}
