package com.galsavik.jioza.mvc.model;

/**
 * A saved account. master: "1" the family's main account, "2" a member; val 1 while a plan is
 * active; pid the plan's product id.
 */
public class UserInfo {
    public String uid;
    public String email;
    public String user_name;
    public String fid;
    public String master;
    public int val;
    public String pid;
    public long expires_date_ms;
}
