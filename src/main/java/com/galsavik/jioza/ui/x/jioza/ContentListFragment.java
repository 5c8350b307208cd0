/*
 * Shows a refreshable list of content sections, with a search box, a remove-ad button and a
 * settings button above it. onActivityCreated first calls initview, which wires the views and
 * creates dataList and sectionAdapter, and then calls loadData. Pull-to-refresh and the retry
 * button reset page to 1, and load-more increments it. Each successful response is parsed into
 * CastMovieListResponse, and dealWithData turns it into DetailRowItem rows (banner, title, row,
 * ad), appends them to the shared dataList and hands that list to SectionAdapter. The request
 * carries no page number, so page only decides whether the list is cleared and whether an ad row
 * is inserted.
 */
package com.galsavik.jioza.ui.x.jioza;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.galsavik.jioza.R;
import com.galsavik.jioza.core.ad.config.AdConfigManager;
import com.galsavik.jioza.common.utils.JsonUtils;
import com.galsavik.jioza.remote.ApiCallback;
import com.galsavik.jioza.remote.RemoteApi;
import com.galsavik.jioza.data.bean.DetailRowItem;
import com.galsavik.jioza.data.bean.CastMovieListResponse;
import com.galsavik.jioza.mvc.fragment.BaseInitialFragment;
import com.galsavik.jioza.ui.activity.RemoveAdActivity;
import com.galsavik.jioza.ui.activity.MainActivity;
import com.galsavik.jioza.ui.widget.BetterRecyclerView;
import com.galsavik.jioza.util.ChannelUtils;
import com.galsavik.jioza.util.NavigationUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ContentListFragment extends BaseInitialFragment implements OnRefreshListener, OnLoadMoreListener {

    /**
     * Set from ButterKnife.bind in onCreateView; calling unbind on it nulls the bound view fields
     * again.
     */
    Unbinder unBind;

    @BindView(R.id.dBjj)
    SmartRefreshLayout smartRefreshLayout;

    @BindView(R.id.dCtA)
    BetterRecyclerView rcyv;

    @BindView(R.id.demY)
    View ly_progress;

    @BindView(R.id.dDJt)
    Button btnRetry;

    @BindView(R.id.deRp)
    ImageView iv_remove_ad;

    @BindView(R.id.diuR)
    EditText edit_search;

    @BindView(R.id.dAMq)
    ImageView iv_setting;

    private SectionAdapter sectionAdapter;
    /**
     * The same list object is passed to the adapter on every update, so rows from later pages are
     * appended to earlier ones until a page-1 success clears it.
     */
    private List<DetailRowItem> dataList;

    /**
     * Starts at 1; onRefresh and retryClick reset it to 1, and onLoadMore increments it.
     */
    private int page = 1, pagesize = 30;
    private boolean load = false, viewCreated = false;

    /**
     * Set again each time page 1 replaces the list, so the list's first title row gets type -3 and
     * every later one gets 3.
     */
    private boolean firstTitle=true;




    /**
     * Must run after the views are bound, because every field used here comes from the
     * ViewBinding.
     */
    private void initview() {

        iv_remove_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RemoveAdActivity.startActivity(getActivity(), 3, "");
            }
        });

        iv_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtil.openSettings(mActivity);
            }
        });



        // Only the keyboard's search action is consumed and runs goSearch; any other action
        // returns false so the default editor handling still applies.
        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    goSearch();
                    return true;
                }
                return false;

            }
        });


        dataList = new ArrayList<>();
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
        // Load-more starts disabled, so onLoadMore fires only if something enables it later.
        smartRefreshLayout.setEnableLoadMore(false);
        // Making the list non-focusable stops it from taking focus when it is laid out or
        // scrolled.
        rcyv.setFocusableInTouchMode(false);
        rcyv.setFocusable(false);
        rcyv.setHasFixedSize(true);
        rcyv.setNestedScrollingEnabled(false);
        // Keeps up to 300 off-screen row views bound, so scrolling back does not rebind them; a
        // private pool means recycled views are not shared with other lists.
        rcyv.setItemViewCacheSize(300);
        rcyv.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        rcyv.setLayoutManager(new LinearLayoutManager(mActivity));
        sectionAdapter = new SectionAdapter(mActivity, 0, "");
        rcyv.setAdapter(sectionAdapter);


    }

    /**
     * When AdConfigManager recognises the typed text as a search code and the fragment is
     * attached, the text is not searched; a Refresh_UI broadcast with showtype 2 is sent instead.
     * In every other case, including empty text or a detached fragment, SearchResultActivity opens
     * with the raw text.
     */
    private void goSearch() {
        String str=edit_search.getText().toString();
        if (AdConfigManager.getInstance().isSearchCode(str) && getActivity() != null) {
            Intent intent = new Intent();
            intent.setAction(MainActivity.Refresh_UI);
            intent.putExtra("showtype", 2);
            getActivity().sendBroadcast(intent);
        } else {
            SearchResultActivity.startMyActivity(mActivity, str);
        }
    }


    /**
     * Shows the progress view and hides retry until one of the two callbacks ends the spinners of
     * both the refresh and the load-more.
     */
    private void loadData() {
        load = true;
        ly_progress.setVisibility(View.VISIBLE);
        btnRetry.setVisibility(View.GONE);

        RemoteApi.fetchReviewMainPage(new ApiCallback() {
            @Override
            public void onFailure(int code, String message) {
                Log.d("xxxutils", message);
                ly_progress.setVisibility(View.GONE);
                finishRefresh();
                finishLoadMore(true);
                // On failure the existing rows stay in place, because the list is cleared only in
                // onSuccess.
                if (btnRetry != null) {
                    btnRetry.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onSuccess(int code, String response) {
                ly_progress.setVisibility(View.GONE);
                finishRefresh();
                finishLoadMore(true);
                // Clearing happens only after a successful page-1 reply, so a failed refresh keeps
                // the old rows on screen.
                if (page == 1) {
                    dataList.clear();
                    firstTitle = true;
                }
                CastMovieListResponse menuResponse = JsonUtils.fromJson(response, CastMovieListResponse.class);
                // A missing, unparseable or empty section list marks load-more as having no more
                // data, and no rows are added.
                if (menuResponse == null || menuResponse.getData() == null || menuResponse.getData().size() <= 0) {
                    finishLoadMore(false);

                } else {

                    dealWithData(menuResponse);

                }

            }
        });
    }

    /**
     * Walks the sections in response order and appends rows to dataList. For example, page 1 with
     * sections [banner, type "1", type "7"] gives: banner (i=0, inserted at index 0); then first
     * title, row and ad (i=1); then a row with no title (i=2).
     */
    private void dealWithData(CastMovieListResponse menuResponse) {

        for (int i = 0; i < menuResponse.getData().size(); i++) {
            CastMovieListResponse.DataBeanX dataBeanX = menuResponse.getData().get(i);
            // Banner sections never produce title, row or ad items; if the section at index 1 is a
            // banner, no ad row is added for that page.
            if (TextUtils.equals(dataBeanX.getSecname(), "banner")) {
                // banner sections are placed at the top of the list
                DetailRowItem t = new DetailRowItem();
                t.type = SectionAdapter.TYPE_BANNER;
                t.videoType = dataBeanX.getInfo_type();
                t.data_type = dataBeanX.getData_type();
                t.secname = dataBeanX.getSecname();
                t.secdisplayname = dataBeanX.getName();
                t.bannerData = dataBeanX.getData();
                // Inserting at index 0 puts each banner above everything already in the list, so
                // with several banners the last one ends up first.
                dataList.add(0,t);
            } else {
                // A section whose data_type is outside "1" to "10" adds no rows, but it can still
                // trigger the ad row below.
                if (TextUtils.equals("1", dataBeanX.getData_type()) ||
                        TextUtils.equals("2", dataBeanX.getData_type()) ||
                        TextUtils.equals("3", dataBeanX.getData_type()) ||
                        TextUtils.equals("4", dataBeanX.getData_type()) ||
                        TextUtils.equals("5", dataBeanX.getData_type()) ||
                        TextUtils.equals("6", dataBeanX.getData_type()) ||
                        TextUtils.equals("7", dataBeanX.getData_type()) ||
                        TextUtils.equals("8", dataBeanX.getData_type()) ||
                        TextUtils.equals("9", dataBeanX.getData_type()) ||
                        TextUtils.equals("10", dataBeanX.getData_type())
                ) {
                    // Types "7", "9" and "10" get a content row without a title row above it.
                    if (!TextUtils.equals("7", dataBeanX.getData_type()) &&
                            !TextUtils.equals("9", dataBeanX.getData_type()) &&
                            !TextUtils.equals("10", dataBeanX.getData_type()) ){
                        DetailRowItem titleItem = new DetailRowItem();
                        titleItem.mlist_id = dataBeanX.getPlaylist_key();
                        if (firstTitle){
                            firstTitle=false;
                            titleItem.type = SectionAdapter.TYPE_FIRST_TITLE;
                        }else {
                            titleItem.type = SectionAdapter.TYPE_TITLE;
                        }
                        titleItem.videoType = dataBeanX.getInfo_type();
                        titleItem.data_type = dataBeanX.getData_type();
                        titleItem.secdisplayname = dataBeanX.getName();
                        titleItem.secname = dataBeanX.getSecname();
                        titleItem.open_mode = dataBeanX.getOpen_mode();
                        // moreTitle is filled only when seeall is exactly "1"; otherwise it keeps
                        // its default.
                        if (TextUtils.equals("1", dataBeanX.getSeeall())) {
                            titleItem.moreTitle = dataBeanX.getSeeall_value();

                        }
                        dataList.add(titleItem);
                    }

                    DetailRowItem t = new DetailRowItem();
                    t.type = SectionAdapter.TYPE_ROW;
                    t.total = dataBeanX.getTotal();
                    t.cover = dataBeanX.getCover();
                    t.open_mode = dataBeanX.getOpen_mode();
                    t.mlist_id = dataBeanX.getPlaylist_key();
                    t.secdisplayname = dataBeanX.getName();
                    t.secname = dataBeanX.getSecname();
                    t.videoType = dataBeanX.getInfo_type();
                    if (TextUtils.equals("1", dataBeanX.getSeeall())) {
                        t.moreTitle = dataBeanX.getSeeall_value();

                    }
                    t.display_type = dataBeanX.getDisplay_type();
                    t.data_type = dataBeanX.getData_type();
                    // Feature items come from the first data entry only: its tvshow_info if
                    // non-empty, otherwise its movies_20. filter_no is set to that list's size.
                    // Chart data is used only when data is null or empty.
                    if (dataBeanX.getData() != null && dataBeanX.getData().size() > 0) {
                        if (dataBeanX.getData().get(0).getTvshow_info() != null && dataBeanX.getData().get(0).getTvshow_info().size() > 0) {
                            t.featureData = dataBeanX.getData().get(0).getTvshow_info();
                            t.filter_no = t.featureData.size();
                        } else if (dataBeanX.getData().get(0).getMovies_20() != null && dataBeanX.getData().get(0).getMovies_20().size() > 0) {
                            t.featureData = dataBeanX.getData().get(0).getMovies_20();
                            t.filter_no = t.featureData.size();
                        }
                    } else if (dataBeanX.getData_charts() != null && dataBeanX.getData_charts().size() > 0) {
                        t.featureChartsData = dataBeanX.getData_charts();
                    }


                    // Types "5" and "9" also keep the whole data list as bannerData, and filter_no
                    // is overwritten with its size. For example, 4 data entries whose first entry
                    // holds 20 movies end with filter_no 4.
                    if (TextUtils.equals(dataBeanX.getData_type(), "5")||TextUtils.equals(dataBeanX.getData_type(), "9")) {
                        t.bannerData = dataBeanX.getData();
                        if (t.bannerData!=null){
                            t.filter_no = t.bannerData.size();
                        }

                    }
                    t.moreflag = "0";
                    dataList.add(t);


                }


                // on the first page, add a type 2 row after the second section, or after the last one if there are fewer
                if (page == 1) {
                    // With two or more sections, the ad goes right after the items of index 1.
                    // With exactly one section, the next branch places it after that section
                    // instead.
                    if (menuResponse.getData().size() >= 2 && i == 1) {
                        DetailRowItem t = new DetailRowItem();
                        t.type = SectionAdapter.TYPE_AD;
                        dataList.add(t);
                    } else if (menuResponse.getData().size() < 2 && (menuResponse.getData().size() - 1) == i) {
                        DetailRowItem t = new DetailRowItem();
                        t.type = SectionAdapter.TYPE_AD;
                        dataList.add(t);
                    }

                }

            }
        }
        // Runs once per successful page-1 load that has at least one section.
        if (page == 1) {
            ChannelUtils.onFirstPageLoaded(getContext());
        }

        setDataNotify();

    }


    /**
     * Always stops the load-more animation; ret false also sets no-more-data on the layout. The
     * null check covers callbacks arriving after the views were cleared.
     */
    private void finishLoadMore(boolean ret) {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadMore();
            if (!ret) {
                smartRefreshLayout.setNoMoreData(true);
            }
        }

    }

    private void finishRefresh() {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
        }

    }


    /**
     * Gives the adapter the shared list, nudges the list by one pixel, and then redraws every row
     * with a full notify.
     */
    private void setDataNotify() {
        sectionAdapter.setDatas(dataList);
        rcyv.scrollBy(0, 1);
        sectionAdapter.notifyDataSetChanged();
    }


    /**
     * Arguments are set but empty; the fragment reads none of them.
     */
    public static ContentListFragment newInstance() {
        Bundle args = new Bundle();
        ContentListFragment fragment = new ContentListFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated without attaching it to the container, because the fragment framework adds the
        // returned view itself.
        View view = inflater.inflate(R.layout.g10token_hateful, container, false);

        unBind = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        viewCreated = true;
        initview();
        // Must follow initview, which creates dataList and sectionAdapter used by the load
        // callbacks.
        loadData();

    }


    @Override
    public void setViewText() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void lazyLoad() {


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }


    @Override
    public void onPause() {
        super.onPause();


    }


    @Override
    public void onDestroy() {
        super.onDestroy();


    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Forces the next successful reply to clear the list and reset firstTitle.
        page = 1;
        loadData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Because the request has no page parameter, a later page fetches the same sections and
        // appends them without an ad row.
        page++;
        loadData();
    }



    /**
     * Reached through the ViewBinding's debounced click listener on the retry button; it reloads
     * the list from page 1.
     */
    @OnClick(R.id.dDJt)
    public void retryClick() {
        page = 1;
        loadData();
    }


}
