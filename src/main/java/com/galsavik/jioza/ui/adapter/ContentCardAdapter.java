/*
 * Binds each cast-movie list item to a card with a picture, a name and an optional second name. A
 * tap on the picture is first passed through ClickGuard, then reported to AnalyticsUtil, and then
 * routed on the item's new_conf_type. Depending on that type it opens the movie detail screen, a
 * movie or episode through NavigationUtil, one of three VideoListActivity lists,
 * DeviceIdUtil.open, or an outside app for a URI. Types not matched are only reported. The strings
 * given to the constructor are passed unchanged to the analytics call and to the list screens, and
 * displayType picks the request type for episodes.
 */
package com.galsavik.jioza.ui.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavik.jioza.R;
import com.galsavik.jioza.data.bean.CastMovieListResponse;
import com.galsavik.jioza.data.bean.MovieHomeResponse;
import com.galsavik.jioza.ui.activity.VideoListActivity;
import com.galsavik.jioza.ui.x.jioza.MovieDetailActivity;
import com.galsavik.jioza.ui.widget.sivin.SimpleListAdapter;
import com.galsavik.jioza.util.AnalyticsUtil;
import com.galsavik.jioza.util.ClickGuard;
import com.galsavik.jioza.util.DeviceIdUtil;
import com.galsavik.jioza.util.ImageLoader;
import com.galsavik.jioza.util.NavigationUtil;
import com.galsavik.jioza.util.ScreenUtils;

import java.util.List;

public class ContentCardAdapter extends SimpleListAdapter<CastMovieListResponse.DataBeanX.DataBean> {
    private final Activity activity;
    private MovieClickListener clickListener;
    /**
     * Computed once in the constructor from the activity, so it does not follow later size
     * changes.
     */
    private int screenWidth;
    private String categoryId;
    private String fromPage;
    private String sourceTag;
    private String pageName;
    private int displayType;

    public ContentCardAdapter(Activity activity, List<CastMovieListResponse.DataBeanX.DataBean> lists, String categoryId, String fromPage, String pageName, int displayType, String sourceTag) {
        super(lists);
        this.activity = activity;
        this.categoryId = categoryId;
        this.fromPage = fromPage;
        this.sourceTag = sourceTag;
        this.pageName = pageName;
        screenWidth = ScreenUtils.getScreenWidth(activity);
        this.displayType = displayType;
    }

    @Override
    protected void bindTextView(TextView textView, CastMovieListResponse.DataBeanX.DataBean dataBean) {
    }

    @Override
    public void bindView(View view, CastMovieListResponse.DataBeanX.DataBean dataBean) {
        ImageView up_show_iv = view.findViewById(R.id.deAp);
        ImageView up_show_tag = view.findViewById(R.id.davz);
        TextView nameText = view.findViewById(R.id.diaI);
        TextView secondNameText = view.findViewById(R.id.dIcO);
        nameText.setText(dataBean.getNew_conf_name());
        ImageLoader.loadImage(activity, up_show_iv, dataBean.getImg(), false);

        // The type is read when the card is bound and captured by the click lambda, but the value
        // and names are read from the bean when the tap happens.
        int new_conf_type = dataBean.getNew_conf_type();

        // Hidden on every bind, so a recycled card never keeps a tag from an earlier item.
        up_show_tag.setVisibility(View.GONE);

        secondNameText.setText(dataBean.getNew_conf_name_2());
        // A null or empty second name collapses its view. The VISIBLE branch is needed because a
        // recycled card may have been collapsed by an earlier item.
        if (TextUtils.isEmpty(dataBean.getNew_conf_name_2())) {
            secondNameText.setVisibility(View.GONE);
        } else {
            secondNameText.setVisibility(View.VISIBLE);
        }

        up_show_iv.setOnClickListener(v -> {
            // Repeated taps that ClickGuard rejects leave before any analytics or navigation runs.
            if (ClickGuard.isFastClick()) {
                return;
            }
            // display type 0 opens episodes with request type 3, all others with 4
            int requestType = 4;
            if (displayType == 0) {
                requestType = 3;
            }
            // Runs for every tap that passes the guard, before routing, so unmatched types and
            // failed URI launches are still reported.
            AnalyticsUtil.reportClick(sourceTag, "4", dataBean.getNew_conf_value(), dataBean.getNew_conf_name(), "", fromPage, dataBean.getNew_conf_value(), pageName);
            if (new_conf_type == 3) {
                MovieDetailActivity.startMyActivity(activity, dataBean.getNew_conf_value());
            } else if (new_conf_type == 4) {
                DeviceIdUtil.open(activity);
            } else if (new_conf_type == 5) {
                NavigationUtil.openMovie(activity, dataBean.getNew_conf_value(), dataBean.getNew_conf_name(), 1, 9, "", "", false);
            } else if (new_conf_type == 6) {
                // Types 6 and 7 differ only in the sixth argument, 1 versus 2. Both pass the
                // requestType chosen above, so a card with displayType 0 sends 3.
                NavigationUtil.openEpisode(activity, dataBean.getNew_conf_value(), dataBean.getT_sid(), dataBean.getT_eid(), 9, 1, dataBean.getNew_conf_name(), requestType, "", "", false);
            } else if (new_conf_type == 7) {
                NavigationUtil.openEpisode(activity, dataBean.getNew_conf_value(), dataBean.getT_sid(), dataBean.getT_eid(), 9, 2, dataBean.getNew_conf_name(), requestType, "", "", false);
            } else if (new_conf_type == 8) {
                // Types 8, 9 and 12 differ only in the list kind constant. Each passes categoryId
                // and sourceTag from the constructor and the fixed string "3".
                VideoListActivity.startMyActivity(activity, dataBean.getNew_conf_value(), dataBean.getNew_conf_name(), VideoListActivity.VIDEO_MOVIE, categoryId, "3", sourceTag);
            } else if (new_conf_type == 9) {
                VideoListActivity.startMyActivity(activity, dataBean.getNew_conf_value(), dataBean.getNew_conf_name(), VideoListActivity.VIDEO_TV, categoryId, "3", sourceTag);
            } else if (new_conf_type == 12) {
                VideoListActivity.startMyActivity(activity, dataBean.getNew_conf_value(), dataBean.getNew_conf_name(), VideoListActivity.Z_MOVIE, categoryId, "3", sourceTag);
            } else if (new_conf_type == 10) {
                // Type 10 treats new_conf_value as a URI for any app handling ACTION_VIEW. If no
                // app matches, the tap does nothing.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(dataBean.getNew_conf_value()));
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException ignored) {
                }
            }
        });

    }

    public void setOnMovieClickListener(MovieClickListener listener) {
        // Replaces any listener set earlier.
        this.clickListener = listener;
    }

    public interface MovieClickListener {
        void onMovieClick(MovieHomeResponse.MovieHomeBean2 movie);
    }
}
