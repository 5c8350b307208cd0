package com.galsavik.jioza.mvc.model;

import java.util.List;

/**
 * The answer to the family list: the family's accounts (the master's first) and how many member
 * slots remain.
 */
public class FamilyListResponse {
    private int remain;
    private List<Data> data;

    public int getRemain() {
        return remain;
    }

    public List<Data> getData() {
        return data;
    }

    /** One account of the family. master: "1" the family's main account, "2" a member. */
    public static class Data {
        private String mail;
        private String name;
        private String master;

        public String getMail() {
            return mail;
        }

        public String getName() {
            return name;
        }

        public String getMaster() {
            return master;
        }
    }
}
