/*
 * Fetches one playlist from the server and shows its titles in a three-column grid through
 * SearchResultAdapter. onCreate reads the playlist key, title and videoType from the intent, binds
 * the views, then calls loadData. loadData toggles the progress view and the Retry button, and
 * Retry calls loadData again.
 */
package com.galsavik.jioza.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.jioza.R;
import com.galsavik.jioza.base.BaseActivity;
import com.galsavik.jioza.common.utils.JsonUtils;
import com.galsavik.jioza.data.bean.SearchResponse;
import com.galsavik.jioza.remote.ApiCallback;
import com.galsavik.jioza.remote.RemoteApi;
import com.galsavik.jioza.ui.x.jioza.SearchResultAdapter;

/**
 * The titles of one playlist in a three-column grid; a tap opens a title's details.
 */
public class VideoListActivity extends BaseActivity {

    /**
     * Values for videoType, sent as the playlist request's type; VIDEO_MOVIE is also the default
     * when the extra is missing.
     */
    public static final int VIDEO_MOVIE = 1;
    public static final int VIDEO_TV = 2;
    public static final int Z_MOVIE = 3;

    private View ly_progress;
    private Button btnRetry;
    private SearchResultAdapter adapter;
    private String playlistKey;
    private int videoType;

    public static void startMyActivity(Context context, String playlistKey, String title, int videoType,
                                       String categoryId, String from, String sourceTag) {
        Intent intent = new Intent(context, VideoListActivity.class);
        intent.putExtra("playlistKey", playlistKey);
        intent.putExtra("title", title);
        intent.putExtra("videoType", videoType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playlistKey = getIntent().getStringExtra("playlistKey");
        videoType = getIntent().getIntExtra("videoType", VIDEO_MOVIE);
        // demY and dDJt are the progress and Retry views that loadData toggles.
        ly_progress = findViewById(R.id.demY);
        btnRetry = findViewById(R.id.dDJt);
        ((TextView) findViewById(R.id.defd)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.dCDH).setOnClickListener(v -> finish());
        btnRetry.setOnClickListener(v -> loadData());
        RecyclerView rcyv = findViewById(R.id.dCtA);
        rcyv.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new SearchResultAdapter(this);
        rcyv.setAdapter(adapter);
        loadData();
    }

    private void loadData() {
        // Each load, whether first or a retry, shows the spinner and hides Retry until the server
        // answers.
        ly_progress.setVisibility(View.VISIBLE);
        btnRetry.setVisibility(View.GONE);
        RemoteApi.fetchPlaylist(playlistKey, videoType, new ApiCallback() {
            @Override
            public void onSuccess(int code, String response) {
                ly_progress.setVisibility(View.GONE);
                SearchResponse searchResponse = JsonUtils.fromJson(response, SearchResponse.class);
                // A reply that does not parse or has no data only hides the spinner: the grid
                // keeps its previous rows and Retry stays hidden.
                if (searchResponse != null && searchResponse.data != null) {
                    // The adapter's list is replaced by mtt_list and the whole grid is redrawn.
                    adapter.setDatas(searchResponse.data.mtt_list);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int code, String message) {
                ly_progress.setVisibility(View.GONE);
                // Any failure, including NETWORK_ERROR, only shows Retry; no message appears and
                // the grid keeps what it had.
                btnRetry.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.s21rate_command;
    }

    @Override
    protected String pageName() {
        return null;
    }

    @Override
    protected void setViewText() {
    }
}
