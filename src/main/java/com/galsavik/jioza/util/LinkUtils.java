package com.galsavik.jioza.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.galsavik.jioza.base.App;

/**
 * The Wi-Fi the device is on, and the invite link the app shares.
 */
public class LinkUtils {

    private static String inviteUrl;

    /** The SSID of the Wi-Fi connection, "" when there is none. */
    public static String getSsid() {
        WifiManager manager = (WifiManager) App.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (manager == null || !manager.isWifiEnabled()) {
            return "";
        }
        WifiInfo info = manager.getConnectionInfo();
        return info == null || info.getSSID() == null ? "" : info.getSSID();
    }

    /** The Wi-Fi's name: the SSID without its quotes; "" when it is unknown. */
    public static String getWifiName() {
        String ssid = getSsid();
        if (ssid.contains("unknown ssid")) {
            return "";
        }
        return ssid.replace("\"", "");
    }

    public static void setInviteUrl(String url) {
        inviteUrl = url;
    }
}
