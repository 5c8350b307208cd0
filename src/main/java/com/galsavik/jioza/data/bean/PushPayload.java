package com.galsavik.jioza.data.bean;

/**
 * The data of a push message (MyFirebaseMessagingService): what it points at and its kind.
 */
public class PushPayload {
    private String flag;
    private String pid;
    private String sid;
    private String songname;
    private int type;

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setSongname(String songname) {
        this.songname = songname;
    }

    public void setType(int type) {
        this.type = type;
    }
}
