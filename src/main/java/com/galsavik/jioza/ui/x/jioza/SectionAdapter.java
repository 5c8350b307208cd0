/*
 * Builds the home screen's vertical list from DetailRowItem rows and uses each row's type value
 * directly as the view type. Title rows show the section name and a see-all link that opens
 * VideoListActivity. Banner and row types get a horizontal RecyclerView that receives a new card
 * or row adapter on every bind. The ad type renders the native ad held by NativeAdManager if one
 * is loaded. The same activity, page type and category id are passed on to every child adapter and
 * to the see-all screen.
 */
package com.galsavik.jioza.ui.x.jioza;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.jioza.R;
import com.galsavik.jioza.core.ad.nativead.NativeAdManager;
import com.galsavik.jioza.data.bean.DetailRowItem;
import com.galsavik.jioza.ui.activity.VideoListActivity;
import com.galsavik.jioza.ui.adapter.ContentCardAdapter;
import com.galsavik.jioza.ui.adapter.VerticalAdapter;
import com.mopub.nativeads.AdapterHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The home's rows by their type: 4 a banner of cards, 3 and -3 a section title with its "see all"
 * (opening the section's whole list),
 * 0 a row of the section's titles, 2 the ad row.
 */
public class SectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These values must match DetailRowItem.type as it arrives, because getItemViewType passes the
     * type through unchanged.
     */
    static final int TYPE_ROW = 0;
    static final int TYPE_AD = 2;
    static final int TYPE_TITLE = 3;
    static final int TYPE_FIRST_TITLE = -3;
    static final int TYPE_BANNER = 4;

    private final Activity activity;
    private final int pageType;
    private final String categoryId;
    private final List<DetailRowItem> datas = new ArrayList<>();

    public SectionAdapter(Activity activity, int pageType, String categoryId) {
        this.activity = activity;
        this.pageType = pageType;
        this.categoryId = categoryId;
    }

    /**
     * Replaces the rows by copying them, so the caller's list can change afterwards. It does not
     * notify, so callers must call a notify method after it.
     */
    public void setDatas(List<DetailRowItem> list) {
        datas.clear();
        if (list != null) {
            datas.addAll(list);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        return datas.get(position).type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        switch (viewType) {
            case TYPE_TITLE:
            case TYPE_FIRST_TITLE:
                return new Holder(inflater.inflate(R.layout.item_section_title, parent, false));
            case TYPE_AD:
                return new Holder(inflater.inflate(R.layout.item_section_ad, parent, false));
            // Banner, row and any unlisted type all get a horizontal list. An unlisted type is
            // left without an adapter in onBindViewHolder.
            default:
                RecyclerView list = (RecyclerView) inflater.inflate(R.layout.item_section_list, parent, false);
                list.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
                return new Holder(list);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DetailRowItem item = datas.get(position);
        View view = holder.itemView;
        switch (item.type) {
            case TYPE_BANNER:
                ((RecyclerView) view).setAdapter(new ContentCardAdapter(activity, item.bannerData, categoryId,
                        String.valueOf(pageType), item.secname, item.display_type, item.secname));
                break;
            case TYPE_ROW:
                // A fresh adapter is made for each bind, so a recycled row never keeps the
                // previous section's titles.
                VerticalAdapter rowAdapter = new VerticalAdapter(activity);
                rowAdapter.setDatas(item.featureData, false, item.secdisplayname, item.mlist_id, item.videoType,
                        item.data_type, true, item.secname, item.moreTitle);
                ((RecyclerView) view).setAdapter(rowAdapter);
                break;
            case TYPE_TITLE:
            case TYPE_FIRST_TITLE:
                ((TextView) view.findViewById(R.id.section_title)).setText(item.secdisplayname);
                TextView more = view.findViewById(R.id.section_more);
                more.setText(item.moreTitle);
                // The see-all link is hidden when moreTitle is null or empty.
                more.setVisibility(TextUtils.isEmpty(item.moreTitle) ? View.GONE : View.VISIBLE);
                // videoType is parsed to an int only when the link is tapped, not while the row is
                // being bound.
                more.setOnClickListener(v -> VideoListActivity.startMyActivity(activity, item.mlist_id,
                        item.secdisplayname, Integer.parseInt(item.videoType), categoryId,
                        String.valueOf(pageType), item.secname));
                break;
            case TYPE_AD:
                LinearLayout adLayout = (LinearLayout) view;
                // The ad is read from the shared NativeAdManager at bind time, so a row bound
                // before the ad loads stays empty until it is bound again.
                if (NativeAdManager.getInstance().nativeAd != null) {
                    NativeAdManager.getInstance().renderNativeAd(adLayout, NativeAdManager.getInstance().nativeAd,
                            new AdapterHelper(activity, 0, 3));
                } else {
                    // With no ad loaded the layout is emptied, so a recycled holder does not keep
                    // an earlier ad.
                    adLayout.removeAllViews();
                }
                break;
            default:
                break;
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
