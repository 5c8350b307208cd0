/*
 * A title list whose request asks the server for the list of one tab, chosen by the type given to
 * newInstance.
 */
package com.galsavik.jioza.ui.fragment;

import android.os.Bundle;

import com.galsavik.jioza.remote.ApiCallback;
import com.galsavik.jioza.remote.RemoteApi;

/**
 * The list page of one search tab (TabListActivity): the tab's titles.
 */
public class TabListFragment extends TitleListFragment {
    private static final String TYPE = "type";

    /**
     * The type travels in the fragment arguments, which the framework restores with the fragment.
     * A fragment made with the plain constructor has no arguments, and requireArguments then
     * throws.
     */
    public static TabListFragment newInstance(int type) {
        TabListFragment fragment = new TabListFragment();
        Bundle args = new Bundle();
        args.putInt(TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void request(ApiCallback callback) {
        RemoteApi.fetchTabList(requireArguments().getInt(TYPE), callback);
    }
}
