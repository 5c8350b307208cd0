// Part of the app's server stand-in: it also acts as a cast device (a TV) for the Connect SDK
// stand-in, which POSTs the media to <device address>/cast/play. It answers 200 and remembers the
// last URL it was sent; any other path answers 404, so a device pointed there fails.
package server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CastRoutes {

    private static final Map<ApiServer, String> lastPlayed = new ConcurrentHashMap<>();

    static void register(ApiServer server) {
        server.page("/cast/", (path, params) -> {
            if (!"/cast/play".equals(path) || params.get("url") == null) {
                return null;
            }
            lastPlayed.put(server, params.get("url"));
            return "playing " + params.get("url");
        });
    }

    /** The last media URL this server was asked to play, or null. */
    public static String lastPlayed(ApiServer server) {
        return lastPlayed.get(server);
    }
}
