package com.galsavik.jioza.ui.adapter;

import android.content.Context;

/**
 * A grid of a search tab's titles; a tap goes to the listener (SearchTabAdapter hands it on), as in
 * SearchResultGridAdapter.
 */
public class SearchTabGridAdapter extends SearchResultGridAdapter {

    public SearchTabGridAdapter(Context context, String tabName) {
        super(context, tabName, null);
    }
}
