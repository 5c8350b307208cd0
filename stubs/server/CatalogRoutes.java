// Part of the app's server stand-in: the catalogue requests (config, home, search, details,
// playlists), answered from the data file.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

final class CatalogRoutes {

    static void register(ApiServer server) {
        JsonObject data = server.data;
        server.route("config", params -> {
            JsonObject config = data.getAsJsonObject("config").deepCopy();
            config.addProperty("type_video", config.get("type_video").getAsString().replace("{server}", server.url()));
            return ApiServer.ok(config);
        });
        server.route("home", params -> ApiServer.ok(home(data)));
        server.route("search", params -> {
            List<String> words = words(params.getOrDefault("keyword", ""));
            JsonArray found = new JsonArray();
            for (JsonElement title : data.getAsJsonArray("titles")) {
                List<String> titleWords = words(title.getAsJsonObject().get("title").getAsString());
                if (!words.isEmpty() && titleWords.containsAll(words)) {
                    found.add(card(title.getAsJsonObject()));
                }
            }
            return ApiServer.ok(list(found));
        });
        server.route("detail", params -> {
            JsonObject title = title(data, params.get("id"));
            if (title == null) {
                return ApiServer.fail(404, "no title " + params.get("id"));
            }
            JsonObject reply = ApiServer.ok(card(title));
            for (String key : new String[]{"pub_date", "country", "tags", "description"}) {
                reply.getAsJsonObject("data").add(key, title.get(key));
            }
            JsonArray modules = new JsonArray();
            JsonObject cast = new JsonObject();
            cast.addProperty("module_key", "cast_info");
            cast.addProperty("secname", "cast");
            cast.add("data", title.getAsJsonArray("cast"));
            modules.add(cast);
            JsonObject related = new JsonObject();
            related.addProperty("module_key", "related");
            related.addProperty("name", "You may also like");
            related.addProperty("secname", "related");
            related.addProperty("data_type", "1");
            related.add("data", cards(data, title.getAsJsonArray("related")));
            modules.add(related);
            reply.add("data_2", modules);
            return reply;
        });
        server.route("playlist", params -> {
            JsonArray ids = data.getAsJsonObject("playlists").getAsJsonArray(params.getOrDefault("playlist_key", ""));
            return ids == null ? ApiServer.fail(404, "no playlist " + params.get("playlist_key")) : ApiServer.ok(list(cards(data, ids)));
        });
    }

    /** The home's sections: a banner's cards, or a row's titles under tvshow_info (TV) or movies_20. */
    private static JsonArray home(JsonObject data) {
        JsonArray sections = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("sections")) {
            JsonObject section = element.getAsJsonObject().deepCopy();
            JsonElement cards = section.remove("cards");
            if (cards != null) {
                section.add("data", cards);
            } else {
                JsonArray titles = cards(data, data.getAsJsonObject("playlists").getAsJsonArray(section.get("playlist_key").getAsString()));
                JsonObject holder = new JsonObject();
                holder.add("2".equals(section.get("info_type").getAsString()) ? "tvshow_info" : "movies_20", titles);
                JsonArray list = new JsonArray();
                list.add(holder);
                section.add("data", list);
                section.addProperty("total", titles.size());
            }
            sections.add(section);
        }
        return sections;
    }

    static JsonObject title(JsonObject data, String id) {
        for (JsonElement title : data.getAsJsonArray("titles")) {
            if (title.getAsJsonObject().get("id").getAsString().equals(id)) {
                return title.getAsJsonObject();
            }
        }
        return null;
    }

    /** A title as lists show it. */
    private static JsonObject card(JsonObject title) {
        JsonObject card = new JsonObject();
        for (String key : new String[]{"id", "title", "cover", "rate", "quality", "data_type", "m_type_2"}) {
            card.add(key, title.get(key));
        }
        return card;
    }

    private static JsonArray cards(JsonObject data, JsonArray ids) {
        JsonArray cards = new JsonArray();
        for (JsonElement id : ids) {
            cards.add(card(title(data, id.getAsString())));
        }
        return cards;
    }

    private static JsonObject list(JsonArray titles) {
        JsonObject list = new JsonObject();
        list.add("mtt_list", titles);
        return list;
    }

    private static List<String> words(String text) {
        return Arrays.stream(text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+"))
                .filter(word -> !word.isEmpty()).collect(Collectors.toList());
    }
}
