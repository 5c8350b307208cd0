// Part of the app's server stand-in: the search page's list pages (the watch history and a search
// tab's whole list), answered from the data file.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class ListRoutes {

    static void register(ApiServer server) {
        JsonObject data = server.data;
        server.route("history", params -> ApiServer.ok(list(data, data.getAsJsonArray("history"))));
        server.route("tab/list", params -> {
            JsonArray ids = data.getAsJsonObject("tab_lists").getAsJsonArray(params.getOrDefault("type", ""));
            return ids == null ? ApiServer.fail(404, "no tab list " + params.get("type")) : ApiServer.ok(list(data, ids));
        });
    }

    /** The titles with these ids as lists show them, under mtt_list. */
    private static JsonObject list(JsonObject data, JsonArray ids) {
        JsonArray titles = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject title = CatalogRoutes.title(data, id.getAsString());
            JsonObject card = new JsonObject();
            for (String key : new String[]{"id", "title", "cover", "rate", "quality", "data_type", "m_type_2"}) {
                card.add(key, title.get(key));
            }
            titles.add(card);
        }
        JsonObject list = new JsonObject();
        list.add("mtt_list", titles);
        return list;
    }
}
