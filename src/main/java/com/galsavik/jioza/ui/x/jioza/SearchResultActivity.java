/*
 * Shows search results for a query passed in the launching intent. onCreate reads the text,
 * initView sets the title, list and adapter, and loadData runs the search. Successful non-empty
 * results are appended to dataList and copied into the adapter. A failure shows a retry button
 * that runs loadData again.
 */
package com.galsavik.jioza.ui.x.jioza;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.galsavik.jioza.R;
import com.galsavik.jioza.base.BaseActivity;
import com.galsavik.jioza.remote.ApiCallback;
import com.galsavik.jioza.remote.RemoteApi;
import com.galsavik.jioza.common.utils.JsonUtils;
import com.galsavik.jioza.data.bean.SearchResponse;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends BaseActivity {

    @BindView(R.id.dCDH)
    ImageView iv_back;
    @BindView(R.id.dCtA)
    RecyclerView rcyv;
    @BindView(R.id.defd)
    TextView toolbar_title;
    @BindView(R.id.demY)
    LinearLayout ly_progress;
    @BindView(R.id.dDJt)
    Button btnRetry;


    //Adapter
    private SearchResultAdapter searchAdapter;
    //search param
    private String searchText;

    //data
    private ArrayList<SearchResponse.SearchMovieDetailBean2> dataList;
    /**
     * Must run before loadData, since the callback appends to dataList and notifies searchAdapter,
     * and both are created here.
     */
    private void initView() {

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Retry is visible only after a failed request. dataList is therefore still empty when the
        // search runs again.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });

        //title
        toolbar_title.setText(searchText);

        //data
        dataList = new ArrayList<>();
        //recyclerView
        rcyv.setFocusableInTouchMode(false);
        // The list never takes focus and does not resize with its content. Up to 300 off-screen
        // item views are kept without rebinding, and the list gets its own recycled-view pool
        // instead of a shared one.
        rcyv.setFocusable(false);
        rcyv.setHasFixedSize(true);
        rcyv.setNestedScrollingEnabled(false);
        rcyv.setItemViewCacheSize(300);
        rcyv.setRecycledViewPool(new RecyclerView.RecycledViewPool());

        // Three columns, matching the card width SearchResultAdapter computes by splitting the
        // screen width three ways.
        rcyv.setLayoutManager(new GridLayoutManager(this,3));
        searchAdapter = new SearchResultAdapter(this);
        searchAdapter.setWord(searchText);
        rcyv.setAdapter(searchAdapter);
    }

    /**
     * Shows progress, hides retry and searches for searchText; either callback hides progress.
     */
    private void loadData(){
        ly_progress.setVisibility(View.VISIBLE);
        btnRetry.setVisibility(View.GONE);
        RemoteApi.searchReviews(searchText, new ApiCallback() {
            @Override
            public void onFailure(int errCode, String errMsg) {
                ly_progress.setVisibility(View.GONE);
                btnRetry.setVisibility(View.VISIBLE);
                System.out.println();
            }

            @Override
            public void onSuccess(int code, String info) {

                ly_progress.setVisibility(View.GONE);
                SearchResponse searchResponse = JsonUtils.fromJson(info, SearchResponse.class);
                // A null parse or an empty result list changes nothing: progress is already hidden
                // and retry stays hidden.
                if(searchResponse != null ){
                    List<SearchResponse.SearchMovieDetailBean2> list = searchResponse.data.mtt_list;
                    if(list != null && list.size() > 0) {
                        dataList.addAll(searchResponse.data.mtt_list);
                        setDataNotify();
                    }
                }
            }
        });
    }

    /**
     * setDatas replaces the adapter's list contents with dataList's elements. The full refresh is
     * needed because setDatas does not notify on its own.
     */
    private void setDataNotify(){
        searchAdapter.setDatas(dataList);
        searchAdapter.notifyDataSetChanged();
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

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initView, which shows it as the title and passes it to the adapter.
        searchText = getIntent().getStringExtra("searchText");
        initView();
        loadData();
    }


    /**
     * The extra key must match the one onCreate reads, or searchText arrives null.
     */
    public static void startMyActivity(Context context, String searchText) {
        Intent intent = new Intent(context, SearchResultActivity.class);
        intent.putExtra("searchText", searchText);
        context.startActivity(intent);
    }
}
