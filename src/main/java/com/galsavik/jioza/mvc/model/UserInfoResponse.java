/*
 * Holds a reply whose data is one UserInfo account, with its code.
 */
package com.galsavik.jioza.mvc.model;

public class UserInfoResponse {
    public int code;
    public UserInfo data;
}
