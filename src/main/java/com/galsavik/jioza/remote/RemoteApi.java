/*
 * Builds each server call as a UTF-8 form POST and turns the reply into a callback on the main
 * thread. Each public method only names an endpoint and its field pairs. post adds the device id,
 * encodes the values and hands the work to ThreadUtil.execute, where send performs the HTTP
 * exchange and the JSON wrapper is read for code and msg. A transport failure, a non-200 HTTP
 * status or a parse failure becomes NETWORK_ERROR, and the outcome is posted back through
 * ThreadUtil.runOnUiThread.
 */
package com.galsavik.jioza.remote;

import android.text.TextUtils;

import com.galsavik.jioza.R;
import com.galsavik.jioza.base.App;
import com.galsavik.jioza.common.utils.ThreadUtil;
import com.galsavik.jioza.util.DeviceIdUtil;
import com.galsavik.jioza.util.PrefUtils;
import com.galsavik.jioza.util.ResourceUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The app's server requests. Each one is a form POST to "<server>/api/<name>", sent off the main
 * thread; the server answers {"code": ..., "msg": ..., "data": ...} and the callback hears it on
 * the main thread. The server's address is the setting SERVER_URL (PrefUtils), by default the
 * string resource server_url.
 */
public class RemoteApi {

    /**
     * Key of the preference that overrides the server address; serverUrl reads it with the string
     * resource as default.
     */
    public static final String SERVER_URL = "SERVER_URL";
    /**
     * Code given to onFailure when sending, a non-200 HTTP status or reading the JSON reply
     * throws, rather than a code from the server.
     */
    public static final int NETWORK_ERROR = -2;

    /** The server's address, without a trailing slash. */
    public static String serverUrl() {
        String url = PrefUtils.getString(App.getContext(), SERVER_URL, ResourceUtils.getString(R.string.server_url));
        // Only one trailing slash is removed: "host/" gives "host", while "host//" gives "host/".
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /** A page of the server: a path starting with "/" is taken on the server's address. */
    public static String pageUrl(String path) {
        // "/page/help" becomes serverUrl() + "/page/help"; a full address, an empty string or null
        // comes back unchanged.
        return path != null && path.startsWith("/") ? serverUrl() + path : path;
    }

    public static void fetchConfig(ApiCallback callback) {
        post("config", callback);
    }

    public static void fetchReviewMainPage(ApiCallback callback) {
        post("home", callback);
    }

    public static void searchReviews(String keyword, ApiCallback callback) {
        post("search", callback, "keyword", keyword);
    }

    public static void fetchMovieReviews(String id, ApiCallback callback) {
        post("detail", callback, "id", id);
    }

    public static void fetchPlaylist(String playlistKey, int type, ApiCallback callback) {
        post("playlist", callback, "playlist_key", playlistKey, "type", String.valueOf(type));
    }

    /** The titles this device watched (the history page). */
    public static void fetchHistory(ApiCallback callback) {
        post("history", callback);
    }

    /** The whole list of a search tab (TabListActivity). */
    public static void fetchTabList(int type, ApiCallback callback) {
        post("tab/list", callback, "type", String.valueOf(type));
    }

    /** type 1 signs up, type 2 logs in with the email and password. */
    public static void loginOrSignUp(int type, String email, String password, int thirdType, String openId, ApiCallback callback) {
        // Null or empty fields such as openId are sent as empty values by encode, so every field
        // name is still present in the form.
        post("login", callback, "type", String.valueOf(type), "email", email, "password", password,
                "third_type", String.valueOf(thirdType), "open_id", openId);
    }

    public static void loginOrSignUpWithThirdParty(int type, String email, String name, String password, int thirdType,
                                                   String openId, String avatar, String displayName, ApiCallback callback) {
        post("login", callback, "type", String.valueOf(type), "email", email, "name", name, "password", password,
                "third_type", String.valueOf(thirdType), "open_id", openId, "avatar", avatar, "display_name", displayName);
    }

    public static void fetchUserInfo(String uid, ApiCallback callback) {
        post("user/info", callback, "uid", uid);
    }

    public static void logOut(String uid, ApiCallback callback) {
        post("logout", callback, "uid", uid);
    }

    public static void forgotPassword(String email, ApiCallback callback) {
        post("password/forgot", callback, "email", email);
    }

    /** Reports the store's purchases of the account; the server answers the account's paid state. */
    public static void verifyGooglePurchase(String uid, String purchases, String price, String platform, String source,
                                            ApiCallback callback) {
        post("purchase/verify", callback, "uid", uid, "purchases", purchases, "price", price,
                "platform", platform, "source", source);
    }

    public static void fetchFamilyList(String uid, ApiCallback callback) {
        post("family/list", callback, "uid", uid);
    }

    public static void addFamilyMember(String uid, String email, ApiCallback callback) {
        post("family/add", callback, "uid", uid, "email", email);
    }

    /** Takes the member with this email out of its family. */
    public static void removeFamilyMember(String email, ApiCallback callback) {
        post("family/remove", callback, "email", email);
    }

    public static void verifyShareLink(ApiCallback callback) {
        post("invite/progress", callback);
    }

    public static void fetchTakePartInfo(ApiCallback callback) {
        post("invite/info", callback);
    }

    public static void sendFeedback(String content, ApiCallback callback) {
        post("feedback", callback, "content", content);
    }

    public static void submitZResourceLink(String link, int type, ApiCallback callback) {
        post("resolve/link", callback, "link", link, "type", String.valueOf(type));
    }

    public static void shareZtTrack(String pageUrl, int quality, String subtitle, ApiCallback callback) {
        post("resolve/subtitle", callback, "page_url", pageUrl, "quality", String.valueOf(quality), "subtitle", subtitle);
    }

    public static void fetchZResource(String requestKey, String mediaUrl, int quality, ApiCallback callback) {
        post("resolve/stream", callback, "key", requestKey, "media_url", mediaUrl, "quality", String.valueOf(quality));
    }

    public static void trackZLinkShare(String streamUrl, String pageUrl, int quality, ApiCallback callback) {
        post("resolve/share", callback, "stream_url", streamUrl, "page_url", pageUrl, "quality", String.valueOf(quality));
    }

    /** Sends the request with its name/value pairs and the device id, and answers on the main thread. */
    static void post(String name, ApiCallback callback, String... params) {
        // The address and the device id below are read on the calling thread, before the work
        // moves off it.
        String url = serverUrl() + "/api/" + name;
        StringBuilder form = new StringBuilder("device_id=").append(encode(DeviceIdUtil.getDeviceId(App.getContext())));
        // Params are read as name/value pairs; names go in as given and only values are
        // URL-encoded. With ("keyword", "a b") the form becomes device_id=<id>&keyword=a+b. An odd
        // last element has no partner and is dropped by the i + 1 < length test.
        for (int i = 0; i + 1 < params.length; i += 2) {
            form.append('&').append(params[i]).append('=').append(encode(params[i + 1]));
        }
        ThreadUtil.execute(() -> {
            int code;
            String message;
            String body = null;
            try {
                body = send(url, form.toString());
                JsonObject reply = JsonParser.parseString(body).getAsJsonObject();
                // A reply without "code" counts as 200, so a bare JSON object still reaches
                // onSuccess. A body that is not a JSON object throws and lands in the catch.
                code = reply.has("code") ? reply.get("code").getAsInt() : 200;
                JsonElement msg = reply.get("msg");
                // An absent or JSON-null msg becomes an empty string rather than null.
                message = msg == null || msg.isJsonNull() ? "" : msg.getAsString();
            } catch (IOException | RuntimeException e) {
                code = NETWORK_ERROR;
                // String.valueOf turns a null exception message into the text "null", so onFailure
                // does not receive null from this path.
                message = String.valueOf(e.getMessage());
            }
            // These are copied into finals because the lambda below can only capture effectively
            // final locals, and code and message are assigned on two paths.
            final int resultCode = code;
            final String resultMessage = message;
            final String reply = body;
            ThreadUtil.runOnUiThread(() -> {
                // A null callback still sends the request; only the answer is dropped.
                if (callback == null) {
                    return;
                }
                if (resultCode == 200) {
                    // onSuccess gets the whole reply body, wrapper included, so callers parse
                    // code, msg and data themselves.
                    callback.onSuccess(resultCode, reply);
                } else {
                    callback.onFailure(resultCode, resultMessage);
                }
            });
        });
    }

    private static String send(String url, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Ten seconds to connect and twenty to read; a timeout throws an IOException that post
            // reports as NETWORK_ERROR.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            // Any HTTP status other than 200 is raised as an IOException, so the body of an error
            // reply is never read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                // Reads to the end of the stream in 8 KB chunks and decodes all the bytes at once
                // as UTF-8, so multi-byte characters split across chunks stay intact.
                for (int n; (n = in.read(chunk)) != -1; ) {
                    buffer.write(chunk, 0, n);
                }
                return buffer.toString("UTF-8");
            }
        } finally {
            // Runs after a success or any exception, releasing the connection either way.
            connection.disconnect();
        }
    }

    private static String encode(String value) {
        try {
            // Null and empty values both encode to an empty string. UTF-8 must exist on every Java
            // platform, so the catch only satisfies the checked UnsupportedEncodingException,
            // which is an IOException.
            return URLEncoder.encode(TextUtils.isEmpty(value) ? "" : value, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
