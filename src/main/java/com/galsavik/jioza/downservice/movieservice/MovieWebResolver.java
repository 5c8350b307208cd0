/*
 * Resolves a playable stream URL for a page and reports it through ResolveCallback. start stores
 * the request and configures a WebView, then a background Jsoup task downloads the page, takes the
 * first pageRegex match and passes it to fetchPlayerPage. PageSourceBridge does the same for pages
 * the WebView finishes, using remotely configured patterns. fetchPlayerPage gets a player link and
 * patterns from RemoteApi, scrapes that page and hands the first media match to requestStreamUrl,
 * which gives the final URL to the listener. timeoutTicks is shared by every path: positive keeps
 * polling, -1 stops it, and 0 means one reload and then failure.
 */
package com.galsavik.jioza.downservice.movieservice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;

import com.galsavik.jioza.remote.ApiCallback;
import com.galsavik.jioza.remote.RemoteApi;
import com.galsavik.jioza.core.ad.config.AdConfigManager;
import com.galsavik.jioza.common.utils.JsonUtils;
import com.galsavik.jioza.common.utils.ThreadUtil;
import com.galsavik.jioza.data.bean.ConfigBean;
import com.galsavik.jioza.data.bean.LinkDataBean;
import com.galsavik.jioza.util.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * 电影解析器
 */
public class MovieWebResolver {

    // 回调
    private ResolveCallback listener;
    // 需要处理的页面URL
    private String pageUrl;
    // 请求key
    private String requestKey;
    // 字幕id
    private String subtitleId;
    // 视频清晰度
    private int quality;

    /**
     * Either the WebView passed to start or one built from the application context; the settings,
     * bridge and clients from configureWebView are attached to it, and nothing in this class
     * destroys it.
     */
    private WebView webView;

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled", "AddJavascriptInterface"})
    private Context context = ResourceUtils.getContext();

    private int pendingCount = 0;

    private String titlePattern = "title=\"(.*?)\"";

    private String linkPattern = "href=\"(/watch-movie/.*?)\"";

    private String redirectorPattern = "src=\"(https://redirector.googlevideo.com/.*?)\"";

    private String vidcloudPattern = "src=\"(https://vidcloud.pro/.*?)\"";
    /**
     * 匹配视频地址
     */
    private String sourcesPattern = "sources(.*m3u8.{0,1000})";

    // 重试次数
    private int maxRetries = 5;
    // 超时计数 每次5秒
    private int timeoutTicks = 50;
    // 超时后允许重新加载一次
    private boolean reloadAllowed = false;
    // 防止全量匹配多次调用
    private boolean sourceFound = false;
    private HashMap<String, String> headers;
    private String pageRegex;

    /**
     * Asks RemoteApi to resolve iframeUrl, with type 1 for a link found by the Jsoup scan and 2
     * for one from the WebView bridge, then scrapes the page it returns. The response supplies
     * that page URL, its request headers (mheader) and optional patterns reg and regt; empty
     * patterns fall back to built-in ones. An API failure goes straight to onFailed.
     */
    private void fetchPlayerPage(final String iframeUrl, final int type) {

        RemoteApi.submitZResourceLink(iframeUrl, type, new ApiCallback() {

            @Override
            public void onFailure(int resID, String message) {
                listener.onFailed(message);
            }

            @Override
            public void onSuccess(int resID, String json) {

                // The JSON is parsed inside the callback, while the page download is moved onto
                // ThreadUtil so that it runs off the callback's thread.
                final LinkDataBean response = JsonUtils.fromJson(json, LinkDataBean.class);
                Log.d("HTML_1", response.data.link + "-----weblink");
                // This catch only covers handing the task to ThreadUtil; exceptions thrown later
                // inside run do not reach it.
                try {
                    ThreadUtil.execute(new Runnable() {

                        @Override
                        public void run() {
                            // mheader is passed as the header map, so fetchHtml removes any
                            // user-agent entry from it. A failed download gives an empty string,
                            // which matches nothing and leads to the failure branch below.
                            final String html = fetchHtml("GET", response.data.link, response.data.mheader);

                            List<String> m3u8List;
                            if (TextUtils.isEmpty(response.data.reg)) {
                                // The default pattern captures the https URL that follows
                                // "sources":[{"file":" in embedded player JSON, which is the file
                                // of the first source object; matchAll keeps only that group.
                                m3u8List = matchAll("\"sources\":\\[\\{\"file\":\"(https://.*?)\"", html);
                            } else {
                                m3u8List = matchAll(response.data.reg, html);
                            }

                            List<String> subtitleList;

                            if (TextUtils.isEmpty(response.data.regt)) {
                                // The default subtitle pattern captures the text after "tracks =",
                                // allowing any spacing around the equals sign. It takes at least
                                // 100 and up to 3000 characters and stops at a line break, because
                                // . does not match newlines. If fewer than 100 characters follow
                                // on that line, there is no match.
                                subtitleList = matchAll("tracks\\s*=\\s*(.{100,3000})", html);
                            } else {
                                subtitleList = matchAll(response.data.regt, html);
                            }

                            // Setting -1 before the stream request stops the polling chain at its
                            // next run and makes the bridge ignore later page sources, so they
                            // start no second resolution. Only the first match of each list is
                            // used.
                            if (m3u8List != null && m3u8List.size() > 0) {
                                timeoutTicks = -1;
                                requestStreamUrl(m3u8List.get(0), quality);

                                // A subtitle is reported only when start received a non-empty
                                // subtitle id; that id is sent as the first argument of
                                // submitSubtitle.
                                if (!TextUtils.isEmpty(subtitleId) && subtitleList != null && subtitleList.size() > 0) {
                                    submitSubtitle(subtitleId, subtitleList.get(0), quality);

                                }
                                Log.d("HTML_1", m3u8List.get(0) + "-----m3u8");
                            } else {
                                Log.d("HTML_1", "string1==null" + "-----m3u8");
                                // No media match, which includes an empty download, is reported as
                                // "time out" even though no timer expired.
                                listener.onFailed("time out");
                            }

                        }
                    });
                } catch (Exception exc) {
                    listener.onFailed(exc.toString());
                    System.out.println();
                }

            }

        });

    }

    // ================================= 页面解析 ======================================
    private void loadMoviePage() {
        // 获取URL地址HTML
        ThreadUtil.execute(new Runnable() {


            @Override
            public void run() {

                // Runs on a ThreadUtil worker because the Jsoup call blocks for up to 10 seconds.
                // pageUrl is fetched with the caller's headers, and pageRegex needs a capturing
                // group because matchAll keeps group 1.
                String html = fetchHtml("GET", pageUrl, headers);

                // 匹配页面中的链接
                List<String> link = matchAll(pageRegex, html);
                // A null result (pageRegex missing or invalid, or no group 1) and an empty list
                // both fail immediately, without waiting for the WebView path.
                if (link == null || link.isEmpty()) {
                    listener.onFailed("time out");
                    return;
                }

                // 解析第一个链接
                fetchPlayerPage(link.get(0), 1);

            }
        });
    }


    /**
     * Enables JavaScript, DOM storage and databases with caching off, registers PageSourceBridge
     * as window.local_obj and installs both clients before starting the Jsoup scan. It returns
     * quietly when no WebView is set. Any exception during setup is swallowed, which skips
     * loadMoviePage and leaves the listener uninformed.
     */
    @SuppressLint("JavascriptInterface")
    private void configureWebView() {

        if (webView == null) {
            return;
        }

        try {
            WebSettings webSettings = webView.getSettings();

            webSettings.setJavaScriptEnabled(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setAppCacheEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.supportMultipleWindows();
            webSettings.setAllowContentAccess(true);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            webSettings.setSavePassword(true);
            webSettings.setSaveFormData(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setLoadsImagesAutomatically(true);
            webSettings.setSupportZoom(true);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setDatabaseEnabled(true);

            // The name local_obj must match the object used in the injected javascript: URLs in
            // onProgressChanged and requestPageSource.
            webView.addJavascriptInterface(new PageSourceBridge(), "local_obj");
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {

                    // At 100% progress the whole document is pushed to the bridge, wrapped as
                    // <head>…</head>. The string is built by page JavaScript, so it reflects the
                    // DOM after the page's scripts have run.
                    if (newProgress == 100) {
                        webView.loadUrl("javascript:window.local_obj.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                    }

                    super.onProgressChanged(view, newProgress);
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);

                }

            });

            // onPageFinished of this client starts the polling chain, so polling begins only once
            // the WebView finishes a page.
            webView.setWebViewClient(new ResolverWebViewClient());

            loadMoviePage();


        } catch (Exception exc) {
            System.out.println();
        }


    }

    // ================================= 超时调度 ======================================
    /**
     * 启动页面超时检测调度
     */
    private void scheduleTimeoutCheck() {

        // Each call posts one task 5 seconds ahead on a Handler bound to the calling thread's
        // Looper, and the task re-posts itself while ticks remain. Every onPageFinished starts its
        // own chain, and all chains decrement the same counter.
        new Handler().postDelayed(new Runnable() {

            // 超时调度任务
            @Override
            public void run() {

                // Example: start sets 10 ticks, so after a page finishes the source is requested
                // 10 times, 5 seconds apart. At about 55 seconds the counter is 0 and the page
                // reloads once with 15 ticks, giving about 75 more seconds after the reload
                // finishes. The next time the counter runs out, failure is reported. A value of -1
                // (found or cancelled) ends the chain silently.
                if (timeoutTicks > 0) {

                    timeoutTicks--;
                    requestPageSource();
                    scheduleTimeoutCheck();

                } else if (timeoutTicks != -1) {

                    if (reloadAllowed) {

                        reloadAllowed = false;
                        // The reload fires onPageFinished again, and that starts the chain which
                        // uses these 15 ticks; the current chain ends here.
                        webView.reload();
                        timeoutTicks = 15;

                        Log.d("HTML_1", "reload=2");


                    } else {

                        // Status 3 comes right before a final failure, both here and in
                        // requestStreamUrl.
                        listener.onProgress(3);
                        listener.onFailed("time out");

                    }
                }
            }
        }, 5000);
    }

    // ================================= 上报 ======================================
    private void submitSubtitle(String pageUrl, String subtitle, int quality) {

        // 上报字幕
        RemoteApi.shareZtTrack(pageUrl, quality, subtitle, new ApiCallback() {

            // Report only: both outcomes of the subtitle submission are ignored and never reach
            // the listener.
            @Override
            public void onFailure(int resID, String reason) {
                System.out.println();
            }

            @Override
            public void onSuccess(int resID, String json) {
                System.out.println();
            }

        });
    }

    // ================================= 请求视频地址 ======================================
    private void requestStreamUrl(final String mediaUrl, final int quality) {

        // Exchanges the media URL for the final stream link, keyed by requestKey and quality; the
        // v_link of the response goes to onSuccess.
        RemoteApi.fetchZResource(requestKey, mediaUrl, quality, new ApiCallback() {

            @Override
            public void onFailure(int resID, String reason) {

                // Retries at once, with no delay, while maxRetries is positive; the decrement
                // after the branch counts each failure. Starting from 5 (set in start), failures
                // at 5, 4, 3, 2 and 1 retry, so there are 6 attempts, and the sixth failure
                // reports onProgress(3) and onFailed.
                if (maxRetries > 0) {

                    requestStreamUrl(mediaUrl, quality);

                } else {

                    // 请求达到最大次数
                    listener.onProgress(3);
                    listener.onFailed(reason);
                }

                maxRetries--;
            }

            @Override
            public void onSuccess(int resID, String json) {

                LinkDataBean response = JsonUtils.fromJson(json, LinkDataBean.class);
                Log.d("HTML_1", response.data.v_link + "vvvvvvvv");
                listener.onSuccess(response.data.v_link);
            }

        });
    }

    // ================================= 工具方法 ======================================
    private List<String> matchAll(String regex, String html) {

        // Returns group 1 of every match in order, an empty list when nothing matches, and null
        // for a null or empty regex. Any exception (bad pattern syntax, a pattern without group 1,
        // null html) is swallowed and also gives null, so callers must check for both null and
        // empty.
        if (regex == null || regex.isEmpty()) {
            return null;
        }

        try {
            List<String> list = new ArrayList<String>();
            Matcher matcher = Pattern.compile(regex).matcher(html);

            while (matcher.find()) {

                list.add(matcher.toMatchResult().group(1));
                System.out.println();
            }

            return list;

        } catch (Exception exc) {
        }

        return null;
    }

    // ================================= 公共接口 ======================================
    public void start(String key, String url, ResolveCallback callback, WebView webview, String subtitle, HashMap<String, String> headers, String regex, int qlt) {
        // Resets all per-request state so one instance can be reused. url and callback must be
        // non-null, since isEmpty and onFailed are called on them directly.
        timeoutTicks = 10;
        maxRetries = 5;
        requestKey = key;
        reloadAllowed = true;
        sourceFound = false;
        this.headers = headers;
        pageUrl = url;
        subtitleId = subtitle;
        quality = qlt;
        pageRegex = regex;

        // A WebView supplied by the caller is reused and reconfigured; otherwise a new one is
        // built from the application context.
        if (webview != null) {
            webView = webview;
        } else {
            webView = new WebView(context);
        }

        listener = callback;

        // The empty-url check comes after the WebView and listener are stored, so onFailed fires
        // without any configuring or fetching.
        if (pageUrl.isEmpty()) {

            callback.onFailed("no url");
            return;
        }

        // 配置并执行解析
        configureWebView();
    }

    public void cancel() {

        // Only sets the -1 sentinel. The polling chain stops at its next run and the bridge stops
        // forwarding, but requests already in flight still complete and can call the listener.
        timeoutTicks = -1;
    }

    public void requestPageSource() {
        if (webView == null) {
            return;
        }
        // Same injection as the 100% progress hook. Each polling tick calls it, so pages that
        // build their player late are checked again.
        webView.loadUrl("javascript:window.local_obj.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
    }


    /**
     * Downloads url with Jsoup and returns the parsed document re-serialized as HTML, so patterns
     * match Jsoup's output rather than the raw body. ignoreContentType lets JSON or text responses
     * through. "POST" selects post and any other method uses GET. Every exception, including the
     * 10-second timeout, returns an empty string.
     */
    public String fetchHtml(String method, String url, HashMap<String, String> headers) {
        try {
            Connection connection = Jsoup.connect(url);
            Document document;
            if (method.equals("POST")) {
                connection.header("Accept-Encoding", "gzip, deflate");
                connection.ignoreContentType(true);


                if (headers != null) {
                    // Only the exact key "user-agent" is read, and it is removed from the caller's
                    // map. A second call with the same map therefore uses the fixed fallback
                    // agent. All remaining entries are copied as headers below.
                    String userAgent = headers.get("user-agent");
                    if (!TextUtils.isEmpty(userAgent)) {
                        connection.userAgent(userAgent);
                        headers.remove("user-agent");
                    } else {
                        connection.userAgent("Mozilla/5.0 (Windows NT 6.1; WOW64; rv:23.0) Gecko/20100101 Firefox/23.0");
                    }
                } else {
                    connection.userAgent("Mozilla/5.0 (Windows NT 6.1; WOW64; rv:23.0) Gecko/20100101 Firefox/23.0");
                }

                if (headers != null && headers.size() > 0) {
                    for (String header : headers.keySet()) {
                        connection.header(header, headers.get(header));
                    }
                }


                // 0 lifts Jsoup's body size limit, so long pages are not cut short before the
                // patterns run.
                connection.maxBodySize(0);
                connection.timeout(10 * 1000);
                document = connection.post();
            } else {
                connection.header("Accept-Encoding", "gzip, deflate");
                connection.ignoreContentType(true);

                if (headers != null) {
                    String userAgent = headers.get("user-agent");
                    if (!TextUtils.isEmpty(userAgent)) {
                        connection.userAgent(userAgent);
                        headers.remove("user-agent");
                    } else {
                        connection.userAgent("Mozilla/5.0 (Windows NT 6.1; WOW64; rv:23.0) Gecko/20100101 Firefox/23.0");
                    }
                } else {
                    connection.userAgent("Mozilla/5.0 (Windows NT 6.1; WOW64; rv:23.0) Gecko/20100101 Firefox/23.0");
                }

                if (headers != null && headers.size() > 0) {
                    for (String header : headers.keySet()) {
                        connection.header(header, headers.get(header));
                    }
                }


                connection.maxBodySize(0);
                connection.timeout(10 * 1000);
                document = connection.get();
            }
            return document.html();
        } catch (Exception exc) {
            return "";
        }
    }

    /**
     * 解析回调监听
     */
    public interface ResolveCallback {

        /**
         * Receives the v_link of the stream response.
         */
        void onSuccess(String streamUrl);

        /**
         * Reasons sent here include "no url", "time out", RemoteApi messages and exception text.
         */
        void onFailed(String reason);

        /**
         * Statuses sent by this class: 1 when the WebView finishes a page and 3 just before a
         * final failure.
         */
        void onProgress(int status);
    }

    /**
     * Called from page JavaScript on a WebView thread rather than the UI thread. The patterns are
     * read from the Tab9Bean of AdConfigManager on every call.
     */
    final class PageSourceBridge {

        @JavascriptInterface
        public void showSource(String html) {

            ConfigBean.DataBean.Tab9Bean bean = AdConfigManager.getInstance().getTab9Bean();

            // 防止多次匹配
            if (sourceFound) {
                return;
            }

            // 匹配Google解析地址
            List<String> googleLinks = matchAll(bean.mflx_v_link, html);
            // Only mflx_vid_link matches decide the outcome; the mflx_v_link list is only counted
            // in the log.
            List<String> videoLinks = matchAll(bean.mflx_vid_link, html);


            Log.d("HTML_1", (googleLinks == null ? 0 : googleLinks.size()) + "----google");
            Log.d("HTML_1", (videoLinks == null ? 0 : videoLinks.size()) + "-----m3u8");

            // sourceFound is set before the cancellation check, so after a cancel later sources
            // are ignored too. The first match goes to fetchPlayerPage with type 2.
            if (videoLinks != null && videoLinks.size() > 0) {

                // 成功解析到源
                sourceFound = true;
                if (timeoutTicks != -1) {


                    Log.d("HTML_1", videoLinks.get(0) + "-----m3u8");
                    fetchPlayerPage(videoLinks.get(0), 2);


                }
            }
        }

    }

    /**
     * onPageFinished reports status 1 and starts a polling chain for every finished page. The
     * other overrides only log or keep the default behaviour, and returning false from
     * shouldOverrideUrlLoading keeps navigation inside this WebView.
     */
    final class ResolverWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView webView, String url) {
            Log.d("WebView", "onPageFinished ");
            if (listener != null) {
                listener.onProgress(1);
            }

            scheduleTimeoutCheck();

            Log.d("HTML_1", "onPageFinished");
            super.onPageFinished(webView, url);
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            Log.d("WebView", "onPageStarted");
            super.onPageStarted(webView, url, bitmap);
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.M)
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            super.onReceivedError(webView, webResourceRequest, webResourceError);
            Log.d("HTML_1", webResourceError.getDescription().toString());


        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // The default handling cancels loads that have certificate errors.
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);

            Log.d("HTML_1", description);


        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            return false;
        }
    }
}
