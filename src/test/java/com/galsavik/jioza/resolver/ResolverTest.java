/*
 * Runs MovieWebResolver and MovieWebResolverBackup against the title, player and resolve endpoints
 * of the TestServer, turning each callback into a string in events and storing chosen server
 * requests in reported. A resolver reads a title page, follows the links the given pattern matches
 * and asks the server for a stream, reporting progress, success or a failure reason. With a
 * WebView a second path feeds page source through the local_obj JavaScript interface; tests call
 * its showSource directly and step the main looper with tick to drive reloads and timeouts. Both
 * lists are copy-on-write because they are filled from callbacks and server handlers while the
 * test polls them.
 */
package com.galsavik.jioza.resolver;

import android.content.Context;
import android.os.Looper;
import android.webkit.WebView;

import com.galsavik.jioza.TestServer;
import com.galsavik.jioza.core.ad.config.AdConfigManager;
import com.galsavik.jioza.data.bean.ConfigBean;
import com.galsavik.jioza.downservice.movieservice.MovieWebResolver;
import com.galsavik.jioza.downservice.movieservice.MovieWebResolverBackup;
import com.galsavik.jioza.ui.activity.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import server.ApiServer;

import static com.galsavik.jioza.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResolverTest {

    /**
     * Captures the path of each watch-movie link on a title page; the lazy match stops each
     * capture at its own closing quote.
     */
    private static final String LINKS = "href=\"(/watch-movie/.*?)\"";
    /**
     * Expected success events for the m1 stream from the title page and the m3 stream from vid-m3.
     */
    private static final String M1 = "ok https://media.jioza.test/m1/720p.m3u8";
    private static final String M3 = "ok https://media.jioza.test/m3/720p.m3u8";

    private final Context context = RuntimeEnvironment.getApplication();
    @Rule
    public final TestServer server = new TestServer();
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final List<Map<String, String>> reported = new CopyOnWriteArrayList<>();
    private final MovieWebResolver.ResolveCallback callback = new MovieWebResolver.ResolveCallback() {
        // Each outcome becomes one string, so a whole run can be compared as a list.
        public void onSuccess(String streamUrl) { events.add("ok " + streamUrl); }
        public void onFailed(String reason) { events.add("failed " + reason); }
        public void onProgress(int status) { events.add("progress " + status); }
    };

    private String title(String id) {
        return server.url() + "/resolver/title/" + id;
    }

    /** Records what the app reports under this request (its own fields plus "request"). */
    private void record(String name) {
        // Replaces the server's handler for name: the request's parameters, tagged with name under
        // "request", are stored and answered with an empty OK body.
        server.get().route(name, params -> {
            params.put("request", name);
            reported.add(params);
            return ApiServer.ok(new JsonObject());
        });
    }

    /**
     * Each step moves the main looper clock five seconds and runs the tasks due by then, so
     * tick(3) covers fifteen seconds.
     */
    private static void tick(int times) {
        for (int i = 0; i < times; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        }
    }

    /**
     * Calls showSource on the object registered as local_obj, as the page's injected script would,
     * so HTML reaches the bridge without a page running.
     */
    private static void showSource(Object bridge, String html) throws Exception {
        Method show = bridge.getClass().getMethod("showSource", String.class);
        show.setAccessible(true);
        show.invoke(bridge, html);
    }

    @Test
    public void resolvesTitlePageToPlayableLinkAndReportsSubtitles() throws Exception {
        record("resolve/subtitle");
        // sub-m1 comes back as page_url and 720 as quality in the subtitle report.
        new MovieWebResolver().start("m1", title("m1"), callback, null, "sub-m1", new HashMap<>(), LINKS, 720);
        waitFor(() -> !events.isEmpty() && !reported.isEmpty());
        assertEquals(Arrays.asList(M1), events);
        Map<String, String> subtitle = reported.get(0);
        assertEquals(Arrays.asList("sub-m1", "720"), Arrays.asList(subtitle.get("page_url"), subtitle.get("quality")));
        // The subtitle value is a JSON array whose first file is m1's en.vtt.
        assertTrue(subtitle.get("subtitle"), subtitle.get("subtitle").startsWith("[{\"file\":\"https://media.jioza.test/m1/en.vtt\""));
    }

    @Test
    public void failsWithoutPageKeyLinkPlayerPageOrStream() throws Exception {
        // An empty title URL fails at once with no url, so no wait is needed.
        new MovieWebResolver().start("m1", "", callback, null, null, new HashMap<>(), LINKS, 720);
        assertEquals(Arrays.asList("failed no url"), events);
        events.clear();
        // Title m2 leads to nothing playable and ends in time out, as does a pattern that matches
        // no link on m1's page.
        new MovieWebResolver().start("m2", title("m2"), callback, null, null, new HashMap<>(), LINKS, 720);
        waitFor(() -> !events.isEmpty());
        assertEquals(Arrays.asList("failed time out"), events);
        events.clear();
        new MovieWebResolver().start("m1", title("m1"), callback, null, null, new HashMap<>(), "href=\"(/nothing/.*?)\"", 720);
        waitFor(() -> !events.isEmpty());
        assertEquals(Arrays.asList("failed time out"), events);
        events.clear();
        // A pattern matching links back to title pages gets unknown link.
        new MovieWebResolver().start("m1", title("m1"), callback, null, null, new HashMap<>(), "href=\"(/resolver/title/.*?)\"", 720);
        waitFor(() -> !events.isEmpty());
        assertEquals(Arrays.asList("failed unknown link"), events);
    }

    @Test
    public void asksForTheStreamSixTimesThenFailsWithServersReason() throws Exception {
        AtomicInteger asked = new AtomicInteger();
        // Every stream request is answered 503 busy and counted.
        server.get().route("resolve/stream", params -> {
            asked.incrementAndGet();
            return ApiServer.fail(503, "busy");
        });
        new MovieWebResolver().start("m1", title("m1"), callback, null, null, new HashMap<>(), LINKS, 720);
        waitFor(() -> events.contains("failed busy"));
        // One progress 3 comes before the failure, six requests are made in all, and the failure
        // reason is the server's message.
        assertEquals(Arrays.asList("progress 3", "failed busy"), events);
        assertEquals(6, asked.get());
    }

    @Test
    public void webViewBridgeResolvesTheVideoIdByTheServersConfig() throws Exception {
        // MainActivity is built only so the tab9 config is fetched from the server; mflx_v_link is
        // then emptied before the resolver starts.
        AdConfigManager.getInstance().setConfig(new ConfigBean.DataBean());
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> AdConfigManager.getInstance().getTab9Bean() != null);
        AdConfigManager.getInstance().getTab9Bean().mflx_v_link = "";
        WebView webView = new WebView(context);
        new MovieWebResolver().start("m1", title("m1"), callback, webView, null, new HashMap<>(), LINKS, 720);
        // vid-m3 in the page source adds a second stream, so both m1 from the title page and m3
        // succeed, in either order.
        showSource(shadowOf(webView).getJavascriptInterface("local_obj"), "<div data-vid=\"vid-m3\"></div>");
        waitFor(() -> events.size() == 2);
        assertEquals(new HashSet<>(Arrays.asList(M1, M3)), new HashSet<>(events));
    }

    @Test
    public void timeoutChecksReloadOnceThenFailUnlessCancelled() throws Exception {
        // The title page's link to another title page is no player link: the server refuses it and nothing is found.
        String links = "href=\"(/resolver/title/.*?)\"";
        // Two WebView runs, the second cancelled later; first both HTTP paths fail, since the link
        // found is refused.
        WebView webView = new WebView(context), cancelledView = new WebView(context);
        new MovieWebResolver().start("m1", title("m1"), callback, webView, null, new HashMap<>(), links, 720);
        MovieWebResolver cancelled = new MovieWebResolver();
        cancelled.start("m1", title("m1"), new MovieWebResolver.ResolveCallback() {
            public void onSuccess(String streamUrl) { events.add("cancelled ok"); }
            public void onFailed(String reason) { events.add("cancelled failed"); }
            public void onProgress(int status) { }
        }, cancelledView, null, new HashMap<>(), links, 720);
        // Before any cancel, both report their HTTP failure, in either order.
        waitFor(() -> events.size() == 2);
        assertEquals(new HashSet<>(Arrays.asList("failed unknown link", "cancelled failed")), new HashSet<>(events));
        events.clear();
        ShadowWebView web = shadowOf(webView), cancelledWeb = shadowOf(cancelledView);
        // Finishing the page starts the WebView checks; five seconds on, the script calling
        // local_obj.showSource has been loaded.
        web.getWebViewClient().onPageFinished(webView, title("m1"));
        cancelledWeb.getWebViewClient().onPageFinished(cancelledView, title("m1"));
        tick(1);
        // Cancelled after one tick, before any reload; its WebView is checked at the end to have
        // never reloaded.
        cancelled.cancel();
        assertTrue(web.getLastLoadedUrl().startsWith("javascript:window.local_obj.showSource("));
        // Fifty seconds later the page has been reloaded once.
        tick(10);
        assertEquals(1, web.getReloadInvocations());
        // A second page finish; after 75 more seconds there are two progress 1 events, and five
        // seconds after that progress 3 and time out.
        web.getWebViewClient().onPageFinished(webView, title("m1"));
        tick(15);
        assertEquals(Arrays.asList("progress 1", "progress 1"), events);
        tick(1);
        assertEquals(Arrays.asList("progress 1", "progress 1", "progress 3", "failed time out"), events);
        // Another 150 seconds add no events: the failed run stays quiet and the cancelled one
        // neither reloads nor reports.
        tick(30);
        assertEquals(0, cancelledWeb.getReloadInvocations());
        assertEquals(4, events.size());
    }

    @Test
    public void backupReportsFoundStreamsAndSubtitlesForItsPage() throws Exception {
        AdConfigManager.getInstance().setConfig(new ConfigBean.DataBean());
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> AdConfigManager.getInstance().getTab9Bean() != null);
        // mflx_v_link is null here, unlike the empty value in the bridge test.
        AdConfigManager.getInstance().getTab9Bean().mflx_v_link = null;
        record("resolve/share");
        record("resolve/subtitle");
        String page = "https://www.jioza.test/watch/m1";
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // Uncaught exceptions from resolver threads are collected rather than lost, and the old
        // handler is put back before the assertion on them.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        // A backup whose pattern matches no link runs as well; the test requires that it causes no
        // crash.
        new MovieWebResolverBackup().start(page, title("m1"), new HashMap<>(), "href=\"(/nothing/.*?)\"", 1080);
        MovieWebResolverBackup backup = new MovieWebResolverBackup();
        backup.start(page, title("m1"), new HashMap<>(), LINKS, 1080);
        // The backup's WebView is private, so it is read by reflection to reach its local_obj
        // bridge.
        Field webView = MovieWebResolverBackup.class.getDeclaredField("webView");
        webView.setAccessible(true);
        showSource(shadowOf((WebView) webView.get(backup)).getJavascriptInterface("local_obj"), "<div data-vid=\"vid-m3\"></div>");
        // Four reports: a share and a subtitle each for m1 and m3, every one under the page URL
        // and quality 1080.
        waitFor(() -> reported.size() == 4);
        HashSet<String> found = new HashSet<>();
        for (Map<String, String> report : reported) {
            assertEquals(Arrays.asList(page, "1080"), Arrays.asList(report.get("page_url"), report.get("quality")));
            // Share reports carry stream_url and subtitle reports carry subtitle; only the text
            // before the first comma is compared.
            String value = report.containsKey("stream_url") ? report.get("stream_url") : report.get("subtitle");
            found.add(report.get("request") + " " + value.split(",")[0]);
        }
        assertEquals(new HashSet<>(Arrays.asList("resolve/share https://media.jioza.test/m1/master.m3u8",
                "resolve/share https://media.jioza.test/m3/index.m3u8",
                "resolve/subtitle [{\"file\":\"https://media.jioza.test/m1/en.vtt\"",
                "resolve/subtitle https://media.jioza.test/m3/en.vtt")), found);
        Thread.setDefaultUncaughtExceptionHandler(handler);
        assertEquals(Arrays.asList(), crashes);
    }
}
