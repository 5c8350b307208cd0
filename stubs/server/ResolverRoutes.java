// Part of the app's server stand-in: what the stream resolver (MovieWebResolver and its backup) reads and
// asks for. It serves the title pages (with their links) and the player pages (with their sources) from
// the data file's "resolver" key, answers a found link with its player page, turns a found stream and a
// quality into the playable link, and keeps the reported streams and subtitles in memory per page URL.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class ResolverRoutes {

    static void register(ApiServer server) {
        JsonObject resolver = server.data.getAsJsonObject("resolver");
        Map<String, JsonObject> kept = new ConcurrentHashMap<>();
        server.page("/resolver/", (path, params) -> {
            String[] parts = path.split("/");
            if (parts.length != 4) {
                return null;
            }
            if (parts[2].equals("title")) {
                JsonElement html = resolver.getAsJsonObject("titles").get(parts[3]);
                return html == null ? null : html.getAsString();
            }
            JsonObject player = parts[2].equals("player") ? resolver.getAsJsonObject("players").getAsJsonObject(parts[3]) : null;
            return player == null ? null : player.get("html").getAsString();
        });
        // A link found on a title page (type 1) or by the web view's bridge (type 2): its player page.
        server.route("resolve/link", params -> {
            JsonElement id = resolver.getAsJsonObject("links").get(params.getOrDefault("link", ""));
            if (id == null) {
                return ApiServer.fail(404, "unknown link");
            }
            JsonObject player = resolver.getAsJsonObject("players").getAsJsonObject(id.getAsString());
            JsonObject answer = new JsonObject();
            answer.addProperty("link", server.url() + "/resolver/player/" + id.getAsString());
            answer.add("mheader", resolver.getAsJsonObject("headers"));
            answer.addProperty("reg", player.has("reg") ? player.get("reg").getAsString() : "");
            answer.addProperty("regt", player.has("regt") ? player.get("regt").getAsString() : "");
            return ApiServer.ok(answer);
        });
        server.route("resolve/stream", params -> {
            JsonElement template = resolver.getAsJsonObject("streams").get(params.getOrDefault("media_url", ""));
            if (template == null) {
                return ApiServer.fail(404, "unknown stream");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("v_link", template.getAsString().replace("{quality}", params.getOrDefault("quality", "0")));
            return ApiServer.ok(answer);
        });
        server.route("resolve/subtitle", params -> keep(kept, params, "subtitle"));
        server.route("resolve/share", params -> keep(kept, params, "stream_url"));
    }

    /** Keeps the reported value and quality under the page URL; answers all that is kept for it. */
    private static JsonObject keep(Map<String, JsonObject> kept, Map<String, String> params, String key) {
        String pageUrl = params.get("page_url");
        if (pageUrl == null || pageUrl.isEmpty() || !params.containsKey(key)) {
            return ApiServer.fail(400, "page_url and " + key + " are needed");
        }
        JsonObject entry = kept.computeIfAbsent(pageUrl, url -> new JsonObject());
        synchronized (entry) {
            entry.addProperty(key, params.get(key));
            entry.addProperty("quality", params.getOrDefault("quality", "0"));
            return ApiServer.ok(entry.deepCopy());
        }
    }
}
