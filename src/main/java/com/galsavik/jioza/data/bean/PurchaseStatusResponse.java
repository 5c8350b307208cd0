package com.galsavik.jioza.data.bean;

import java.util.List;

/**
 * The server's verdict on a purchase report (purchase/verify): logout 1 when the account must log
 * out; value or val 1 when the account is paid; and the account's plan fields.
 */
public class PurchaseStatusResponse {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private int logout;
        private int value;
        private int val;
        private String fid;
        private String master;
        private String pid;
        private long expires_date_ms;

        public int getLogout() {
            return logout;
        }

        public int getValue() {
            return value;
        }

        public int getVal() {
            return val;
        }

        public String getFid() {
            return fid;
        }

        public String getMaster() {
            return master;
        }

        public String getPid() {
            return pid;
        }

        public long getExpires_date_ms() {
            return expires_date_ms;
        }
    }
}
