package com.galsavik.jioza.util;

/**
 * The invite details the server last gave: its link, text and the client address it saw, and the
 * parameter the app adds to the link.
 */
public class FileUtils {

    public static String inviteLink = "";
    public static String inviteText = "";
    public static String clientIp = "";
    public static String inviteParam = "";
}
