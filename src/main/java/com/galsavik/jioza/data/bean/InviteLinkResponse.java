package com.galsavik.jioza.data.bean;

/**
 * What to share to invite a friend (invite/info): the link, its text and the client address the
 * server saw.
 */
public class InviteLinkResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String invite_link;
        private String invite_text;
        private String client_ip;

        public String getInvite_link() {
            return invite_link;
        }

        public String getInvite_text() {
            return invite_text;
        }

        public String getClient_ip() {
            return client_ip;
        }
    }
}
