package com.galsavik.jioza.ui.fragment;

import com.galsavik.jioza.remote.ApiCallback;
import com.galsavik.jioza.remote.RemoteApi;

/**
 * The history page (PageType.HISTORY): the titles this device watched.
 */
public class HistoryFragment extends TitleListFragment {

    @Override
    protected void request(ApiCallback callback) {
        RemoteApi.fetchHistory(callback);
    }
}
