/*
 * Shows the titles from one server request in a three-column grid. A subclass only sends the
 * request. The retry-progress base calls loadData on first load, on pull to refresh and on Retry,
 * and loadData hands the request a callback that parses the reply and switches the page to the
 * list or to Retry.
 */
package com.galsavik.jioza.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.galsavik.jioza.common.utils.JsonUtils;
import com.galsavik.jioza.data.bean.SearchMovieData;
import com.galsavik.jioza.remote.ApiCallback;
import com.galsavik.jioza.ui.adapter.DataGridAdapter;

/**
 * A list page of titles from one server request, three to a line; a tap opens the title.
 */
public abstract class TitleListFragment extends RetryProgressFragment {
    private DataGridAdapter adapter;

    /** Sends the page's request. */
    protected abstract void request(ApiCallback callback);

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rcyv.setLayoutManager(new GridLayoutManager(mActivity, 3));
        adapter = new DataGridAdapter(mActivity);
        rcyv.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        request(new ApiCallback() {
            @Override
            public void onSuccess(int code, String response) {
                // With no list view bound, the reply is dropped and no views are touched.
                if (rcyv == null) {
                    return;
                }
                SearchMovieData titles = JsonUtils.fromJson(response, SearchMovieData.class);
                // A reply that does not parse, or that has no data, gives the adapter null instead
                // of throwing here.
                adapter.setDatas(titles == null || titles.data == null ? null : titles.data.mtt_list);
                adapter.notifyDataSetChanged();
                showList();
            }

            @Override
            public void onFailure(int code, String message) {
                if (rcyv != null) {
                    showRetry();
                }
            }
        });
    }
}
