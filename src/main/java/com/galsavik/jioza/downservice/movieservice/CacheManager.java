/*
 * Keeps favourite title ids as a JSON array in the preferences. Every call reads the whole set
 * back, and setFavorite writes it all again, so nothing is held in memory. A LinkedHashSet keeps
 * ids unique and in the order they were first added.
 */
package com.galsavik.jioza.downservice.movieservice;

import com.galsavik.jioza.base.App;
import com.galsavik.jioza.common.utils.JsonUtils;
import com.galsavik.jioza.util.PrefUtils;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The user's favourite titles, kept by id in the preferences (FAVORITE_IDS) so they outlive the app.
 */
public class CacheManager {

    private static final String FAVORITE_IDS = "FAVORITE_IDS";
    private static CacheManager instance;

    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    public boolean isFavorite(String movieId) {
        return favorites().contains(movieId);
    }

    /** Adds the title to the favourites, or takes it out. */
    public void setFavorite(String movieId, boolean favorite) {
        // Adding an id that is already there, or removing one that is absent, leaves the set
        // unchanged but still rewrites the stored text.
        Set<String> ids = favorites();
        if (favorite) {
            ids.add(movieId);
        } else {
            ids.remove(movieId);
        }
        PrefUtils.putString(App.getContext(), FAVORITE_IDS, JsonUtils.toJson(ids));
    }

    private Set<String> favorites() {
        // With nothing stored, the default "[]" is parsed. Unreadable stored text gives null and
        // counts as an empty set, so the next setFavorite replaces it.
        Set<String> ids = JsonUtils.fromJson(PrefUtils.getString(App.getContext(), FAVORITE_IDS, "[]"),
                new TypeToken<LinkedHashSet<String>>() {
                }.getType());
        return ids == null ? new LinkedHashSet<>() : ids;
    }
}
