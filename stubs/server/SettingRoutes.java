// Part of the app's server stand-in: the settings page's request, feedback, which the server keeps
// in memory.
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class SettingRoutes {

    private static final Map<ApiServer, List<String>> FEEDBACK = Collections.synchronizedMap(new WeakHashMap<>());

    static void register(ApiServer server) {
        List<String> kept = Collections.synchronizedList(new ArrayList<>());
        FEEDBACK.put(server, kept);
        server.route("feedback", params -> {
            String content = params.getOrDefault("content", "").trim();
            if (content.isEmpty()) {
                return ApiServer.fail(400, "Please write your feedback first.");
            }
            kept.add(content);
            JsonObject data = new JsonObject();
            data.addProperty("count", kept.size());
            return ApiServer.ok(data);
        });
    }

    /** The feedback texts this server has received, oldest first. */
    public static List<String> feedback(ApiServer server) {
        List<String> kept = FEEDBACK.get(server);
        return kept == null ? Collections.emptyList() : new ArrayList<>(kept);
    }
}
