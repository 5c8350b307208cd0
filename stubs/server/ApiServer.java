// Stand-in for the app's server, which is not to be had here: a small HTTP server on 127.0.0.1 that
// answers the app's requests (RemoteApi) from its data file (catalog.json) and its memory.
// Start: mvn -q compile exec:java -Dexec.mainClass=server.ApiServer -Dexec.args="8080"
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Requests are form POSTs to /api/&lt;name&gt;; each answer is {"code": ..., "msg": ..., "data": ...}
 * with code 200 on success. /page/&lt;id&gt; serves the data file's pages, /img/&lt;name&gt;.png a
 * placeholder cover.
 */
public class ApiServer {

    /** Answers one request from its form parameters. */
    public interface Route {
        JsonObject answer(Map<String, String> params);
    }

    /** Answers one page request (its path, its parameters) with HTML, or null when there is none. */
    public interface Page {
        String html(String path, Map<String, String> params);
    }

    public static final String DEFAULT_DATA = "stubs/server/catalog.json";

    final JsonObject data;
    final Accounts accounts = new Accounts();
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<String, Page> pages = new ConcurrentHashMap<>();
    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public ApiServer(int port, String dataFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8))
                .getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        page("/page/", (path, params) -> {
            JsonElement html = data.getAsJsonObject("pages").get(path.substring("/page/".length()));
            return html == null ? null : html.getAsString();
        });
        CatalogRoutes.register(this);
        ListRoutes.register(this);
        ResolverRoutes.register(this);
        PurchaseRoutes.register(this);
        AccountRoutes.register(this);
        SettingRoutes.register(this);
        FamilyRoutes.register(this);
        CastRoutes.register(this);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ApiServer server = new ApiServer(port, args.length > 1 ? args[1] : DEFAULT_DATA).start();
        System.out.println("Server stand-in on " + server.url());
    }

    public ApiServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The server's address, e.g. http://127.0.0.1:8080 */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void route(String name, Route route) {
        routes.put(name, route);
    }

    /** Serves the pages whose path starts with the prefix. */
    public void page(String prefix, Page page) {
        pages.put(prefix, page);
    }

    public static JsonObject ok(Object data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 200);
        reply.addProperty("msg", "ok");
        reply.add("data", data instanceof JsonElement ? (JsonElement) data : new Gson().toJsonTree(data));
        return reply;
    }

    public static JsonObject fail(int code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", message);
        return reply;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
            params.putAll(parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
            if (path.startsWith("/api/")) {
                Route route = routes.get(path.substring("/api/".length()));
                JsonObject reply = route == null ? fail(404, "no such request: " + path) : route.answer(params);
                send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/img/")) {
                send(exchange, 200, "image/png", Placeholder.png(path));
            } else {
                String html = null;
                for (Map.Entry<String, Page> page : pages.entrySet()) {
                    if (html == null && path.startsWith(page.getKey())) {
                        html = page.getValue().html(path, params);
                    }
                }
                if (html == null) {
                    send(exchange, 404, "text/plain", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> parseForm(String form) {
        Map<String, String> params = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
        return params;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) != -1; ) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }
}
