/*
 * Shows one movie's details for an id passed in the launching intent. onCreate reads the id,
 * initview sizes the cover and wires the two horizontal lists and the buttons, and loadData then
 * requests the details. On success, loadData parses the JSON into movieHomeBean, and setData fills
 * the text views and splits the server's section list into cast and feature rows, handing the
 * first of each to its adapter. movieHomeBean stays null until a successful response arrives. The
 * play handler's catch and the wallpaper null check make taps before then do nothing.
 */
package com.galsavik.jioza.ui.x.jioza;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.galsavik.jioza.R;
import com.galsavik.jioza.base.BaseActivity;
import com.galsavik.jioza.remote.ApiCallback;
import com.galsavik.jioza.remote.RemoteApi;
import com.galsavik.jioza.common.utils.JsonUtils;
import com.galsavik.jioza.data.bean.DetailRowItem;
import com.galsavik.jioza.data.bean.MovieHomeBean;
import com.galsavik.jioza.data.bean.CastPlaylistItem;
import com.galsavik.jioza.ui.activity.MainActivity;
import com.galsavik.jioza.ui.adapter.CastAdapter;
import com.galsavik.jioza.ui.adapter.VerticalAdapter;
import com.galsavik.jioza.ui.popwindow.PopupBuilder;
import com.galsavik.jioza.util.ImageLoader;
import com.galsavik.jioza.util.ResourceUtils;
import com.galsavik.jioza.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class MovieDetailActivity extends BaseActivity {

    @BindView(R.id.dCDH)
    ImageView iv_back;
    @BindView(R.id.dANa)
    RecyclerView rcyv1;
    @BindView(R.id.dexO)
    RecyclerView rcyv2;
    @BindView(R.id.deYh)
    ImageView image_cover;
    @BindView(R.id.dIWt)
    LinearLayout ly_button_all;
    @BindView(R.id.ddWq)
    LinearLayout ly_play;
    @BindView(R.id.dGgR)
    LinearLayout ly_Wallpaper;


    @BindView(R.id.daaa)
    TextView tv_context1;
    @BindView(R.id.daEL)
    TextView tv_context2;

    @BindView(R.id.dGAt)
    TextView tv_title;
    @BindView(R.id.demY)
    LinearLayout ly_progress;
    @BindView(R.id.dDJt)
    Button btnRetry;


    /**
     * Holds the activity itself; it is passed where the adapters and layout managers need a
     * Context.
     */
    private Context context = MovieDetailActivity.this;


    /**
     * Window width read in initview; the cover and button sizes are derived from it.
     */
    private int windowWidth;

    //cast row data;
    private CastAdapter detailtemCastAdapter;
    private VerticalAdapter mVerAdapter;
    private MovieHomeBean movieHomeBean;


    /**
     * Must run before loadData, because it creates the adapters that setData later fills. It also
     * fixes the cover size so the layout does not wait on the response.
     */
    private void initview() {
        windowWidth = ResourceUtils.getWindowWidth(this);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });


        ly_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The stored video template must be non-empty, and each "%@" in it is replaced
                    // by the movie title before playback. If movieHomeBean or its data is still
                    // null because loading has not succeeded, the resulting exception is caught
                    // and the tap is ignored.
                    if(!TextUtils.isEmpty(MainActivity.type_video)) {
                        ScreenUtils.playVideo(MovieDetailActivity.this, MainActivity.type_video.replace("%@", movieHomeBean.data.title));
                    }
                }catch (Exception e){
                }
            }
        });
        ly_Wallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopBigImage();
            }
        });


        //width 2/5    height  375:250
        ViewGroup.LayoutParams imageCoverLp = image_cover.getLayoutParams();
        // For a 1080-wide window the width is 2 * 1080 / 5 = 432 and the height is 432 * 375 / 250
        // = 648. Multiplying before dividing keeps the integer rounding to a single step.
        imageCoverLp.width = 2 * windowWidth / 5;
        imageCoverLp.height = imageCoverLp.width * 375 / 250;
        image_cover.setLayoutParams(imageCoverLp);

        //按钮
        ViewGroup.LayoutParams buttonAllLp = ly_button_all.getLayoutParams();
        // The button column takes the cover's height so both sit level, 648 in the example above.
        buttonAllLp.height = imageCoverLp.height;
        ly_button_all.setLayoutParams(buttonAllLp);


        // The cast list scrolls horizontally and only ever shows the first cast section that
        // setData finds.
        detailtemCastAdapter = new CastAdapter(context);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(context);
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcyv1.setLayoutManager(linearLayoutManager1);
        rcyv1.setAdapter(detailtemCastAdapter);

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(context);
        linearLayoutManager2.setOrientation(RecyclerView.HORIZONTAL);
        rcyv2.setLayoutManager(linearLayoutManager2);
        rcyv2.setNestedScrollingEnabled(false);
        mVerAdapter = new VerticalAdapter(this);
        rcyv2.setAdapter(mVerAdapter);

    }


    /**
     * Shows the progress view and hides retry, then requests details for mId. Either callback
     * hides the progress view, and only a failure shows retry.
     */
    private void loadData() {
        ly_progress.setVisibility(View.VISIBLE);
        btnRetry.setVisibility(View.GONE);
        RemoteApi.fetchMovieReviews(mId, new ApiCallback() {
            @Override
            public void onFailure(int errCode, String errMsg) {
                ly_progress.setVisibility(View.GONE);
                btnRetry.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(int code,String info) {
                ly_progress.setVisibility(View.GONE);
                movieHomeBean = JsonUtils.fromJson(info, MovieHomeBean.class);
                // A response missing the bean, its data or its data_2 list leaves the screen
                // empty, because progress is already hidden and retry stays hidden.
                if (movieHomeBean == null ||
                        movieHomeBean.data == null || movieHomeBean.data_2 == null) return;
                // setData reads movieHomeBean, so it must follow the assignment and null check
                // above. The cover image then loads with a placeholder drawable.
                setData();
                ImageLoader.loadImage(ResourceUtils.getAppContext(),image_cover,movieHomeBean.data.cover,R.drawable.l11click_super);


            }


        });

    }

    /**
     * Fills the text views from data, then walks data_2 once to build cast rows and feature rows.
     * It requires movieHomeBean, its data and data_2 to be non-null, which loadData checks before
     * calling it.
     */
    private void setData() {
        tv_title.setText(movieHomeBean.data.title);
        // Publication date, country and tags are joined with two spaces between each.
        tv_context1.setText(movieHomeBean.data.pub_date + "  " + movieHomeBean.data.country + "  " + movieHomeBean.data.tags);
        tv_context2.setText(movieHomeBean.data.description);


        List<DetailRowItem> cast_list = new ArrayList<>();
        List<DetailRowItem> feature_list = new ArrayList<>();

        //data_2
        List<CastPlaylistItem> data2 = movieHomeBean.data_2;
        if(data2 != null && data2.size() > 0) {
            for (CastPlaylistItem item : data2) {
                // Sections with no data are dropped entirely, so they add neither a cast row nor a
                // title/row pair.
                if(item.getData() == null){
                    continue;
                }
                // A section whose module key is exactly "cast_info" becomes a type-5 cast row.
                // Every other section adds a type-3 title entry followed by a type-0 content row,
                // in that order.
                if (TextUtils.equals(item.getModule_key(), "cast_info")) {
                    DetailRowItem rowItem = new DetailRowItem();
                    rowItem.type = 5;
                    rowItem.data_type = (item.getData_type());
                    rowItem.secname = item.getSecname();
                    rowItem.featureData = item.getData();
                    cast_list.add(rowItem);
                } else {
                    //add title
                    DetailRowItem titleItem = new DetailRowItem();
                    titleItem.type = 3;
                    titleItem.mlist_id = (item.getPlaylist_key());
                    titleItem.videoType = (item.getInfo_type());
                    titleItem.data_type = (item.getData_type());
                    titleItem.secdisplayname = (item.getName());
                    titleItem.secname = (item.getSecname());
                    // The see-all label is copied only when seeall is the string "1"; otherwise
                    // moreTitle keeps its default.
                    if (TextUtils.equals("1", item.getSeeall())) {
                        titleItem.moreTitle = (item.getSeeall_value());
                    }
                    feature_list.add(titleItem);

                    //add rowItem
                    DetailRowItem rowItem = new DetailRowItem();
                    rowItem.type = 0;
                    rowItem.mlist_id = item.getPlaylist_key();
                    rowItem.secdisplayname = item.getName();
                    rowItem.secname = item.getSecname();
                    rowItem.videoType = item.getInfo_type();
                    if (TextUtils.equals("1", item.getSeeall())) {
                        rowItem.moreTitle = item.getSeeall_value();
                    }


                    rowItem.display_type = item.getDisplay_type();
                    rowItem.data_type = (item.getData_type());
                    rowItem.featureData = item.getData();
                    rowItem.moreflag = item.getModule_key();
                    feature_list.add(rowItem);
                }
            }
        }

        // Only the first cast section reaches the adapter; any later ones are built but not shown.
        if(cast_list.size() > 0){
            DetailRowItem rowItem = cast_list.get(0);
            detailtemCastAdapter.setDatas(rowItem.featureData);

            detailtemCastAdapter.notifyDataSetChanged();
        }

        // Each non-cast section adds exactly two entries, so a non-empty list holds at least two
        // and get(1) is in range. Later pairs are built, but only this first content row reaches
        // the adapter.
        if(feature_list.size() > 0){
            // entries come in title/row pairs; index 1 is the first content row
            DetailRowItem rowItem = feature_list.get(1);
            mVerAdapter.setDatas(rowItem.featureData,(false),rowItem.secdisplayname,
                    rowItem.mlist_id,rowItem.videoType,rowItem.data_type,true,rowItem.secname,rowItem.moreTitle);
            mVerAdapter.notifyDataSetChanged();

        }

    }

    /**
     * Opens the cover at large size in a popup, or returns without doing anything when there is no
     * bean or the cover URL is empty. A tap anywhere on the popup content dismisses it.
     */
    private void showPopBigImage() {
        if(movieHomeBean ==null||movieHomeBean.data==null||TextUtils.isEmpty(movieHomeBean.data.cover)){
            return;
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.f21resume_bounces,
                null);
        final PopupWindow popupWindow = new PopupBuilder(contentView, null).build();
        ImageView detail = contentView.findViewById(R.id.dFgt);

        ImageLoader.loadImage(ResourceUtils.getAppContext(),detail,movieHomeBean.data.cover,R.drawable.l11click_super);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

    }




    /**
     * Starts this activity with the id under the "id" extra, the same key onCreate reads. Changing
     * one side alone leaves mId null.
     */
    public static void startMyActivity(Context context, String id) {
        Intent intent = new Intent(context, MovieDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);

    }

    @Override
    protected void setViewText() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id must be read before loadData sends it with the request. initview runs first so
        // the adapters exist when the response arrives.
        mId = getIntent().getStringExtra("id");
        initview();
        loadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.o25indefinite_preferred;
    }

    @Override
    protected String pageName() {
        return null;
    }


    private String mId;
}
