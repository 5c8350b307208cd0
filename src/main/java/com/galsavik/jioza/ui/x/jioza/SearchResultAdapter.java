/*
 * Turns search results into three-column movie cards. setDatas copies the list, onCreateViewHolder
 * inflates a card whose size SearchViewHolder fixes from the screen width, and bindSearchHolder
 * fills the text, cover and badges. bindSearchHolder also sets a click that opens the matching
 * detail screen. The constructor prepares native ads through AdManager or NativeAdManager and
 * keeps the NativeAd present at that moment for showAd.
 */
package com.galsavik.jioza.ui.x.jioza;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.jioza.R;
import com.galsavik.jioza.core.ad.manager.AdManager;
import com.galsavik.jioza.core.ad.nativead.NativeAdManager;
import com.galsavik.jioza.data.bean.SearchResponse;
import com.galsavik.jioza.util.ImageLoader;
import com.galsavik.jioza.util.NavigationUtil;
import com.galsavik.jioza.util.ResourceUtils;
import com.galsavik.jioza.util.ScreenUtils;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<SearchResponse.SearchMovieDetailBean2> datas = new ArrayList<>();
    private Activity context;
    /**
     * Read once at construction; every card size is computed from it.
     */
    private final int screenWidth;
    private LayoutInflater inflater;
    /**
     * Taken from NativeAdManager once, right after initAd; later changes there are not picked up
     * here.
     */
    NativeAd mNativeAd;
    private String word;

    public SearchResultAdapter(Activity context) {
        this.context = context;
        screenWidth = ScreenUtils.getScreenWidth(context);
        initAd();
        mNativeAd = NativeAdManager.getInstance().nativeAd;
    }

    /**
     * A null argument leaves the current items in place; otherwise the contents are replaced with
     * the given elements. The caller must notify the adapter afterwards.
     */
    public void setDatas(List<SearchResponse.SearchMovieDetailBean2> datas) {
        if (datas != null) {
            this.datas.clear();
            this.datas.addAll(datas);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SearchViewHolder) {
            bindSearchHolder((SearchViewHolder) holder, position);
        }
        if (holder instanceof AdViewHolder) {
            bindAdHolder((AdViewHolder) holder, position);
        }
    }

    private void bindAdHolder(AdViewHolder holder, int position) {
        showAd(holder.adLayout);
    }

    private void bindSearchHolder(SearchViewHolder holder, int position) {
        SearchResponse.SearchMovieDetailBean2 bean = datas.get(position);

        holder.rateText.setText(bean.rate);
        holder.titleText.setText(bean.title);

        // The cover loads with a placeholder drawable. Both badges below set visibility in both
        // branches because holders are reused, and a badge shown for one item would otherwise
        // remain on the next.
        ImageLoader.loadImage(ResourceUtils.getAppContext(), holder.coverImage, bean.cover, R.drawable.l11click_super);
        //quality
        if (TextUtils.equals(bean.quality, "CAM")) {
            // Only an exact "CAM" match shows the quality badge; null or any other value hides it.
            holder.qualityBadge.setVisibility(View.VISIBLE);
        } else {
            holder.qualityBadge.setVisibility(View.GONE);
        }
        //类型 tv
        if (bean.data_type == 1) {
            // data_type 1 shows the type badge, and on click it takes the openDetail route instead
            // of openDetailWithType.
            holder.typeBadge.setVisibility(View.VISIBLE);
        } else {
            holder.typeBadge.setVisibility(View.GONE);
        }

        // A new listener is set on each bind, so a click uses the item bound at that moment,
        // captured as bean.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bean.data_type == 1) {
                    NavigationUtil.openDetail(context, bean.id, bean.title, 1, 4, "", "", false);
                } else {
                    // For other items, m_type_2 equal to "tt_mflx" picks the first call. The two
                    // calls differ only in two integer arguments, 2 and 3 versus 1 and 2.
                    if (TextUtils.equals(bean.m_type_2, "tt_mflx")) {
                        NavigationUtil.openDetailWithType(context, bean.id, "", "",
                                4, 2, bean.title, 3, "", "", false);
                    } else {
                        NavigationUtil.openDetailWithType(context, bean.id, "", "",
                                4, 1, bean.title, 2, "", "", false);
                    }
                }


            }
        });

    }




    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater is created on first use and reused for every later card.
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        // Every position gets the same card layout and a SearchViewHolder, since getItemViewType
        // returns the default type.
        View view = inflater.inflate(R.layout.x25comment_mannered, parent, false);
        return new SearchViewHolder(view);

    }

    /**
     * When AdManager is enabled, it loads its own ad. Otherwise a MoPubNative is created for this
     * activity and handed to NativeAdManager.
     */
    private void initAd() {
        if (AdManager.getInstance().isEnabled()) {
            AdManager.getInstance().loadAd();
        } else {
            MoPubNative moPubNative = NativeAdManager.getInstance().createMoPubNative(context, "YOUR_MOPUB_AD_UNIT_ID");
            NativeAdManager.getInstance().setMoPubNative(moPubNative);
        }
    }

    /**
     * Renders into adLayout through AdManager when it is enabled. Otherwise it renders mNativeAd,
     * and leaves the layout untouched when mNativeAd is null.
     */
    private void showAd(LinearLayout adLayout) {
        if (AdManager.getInstance().isEnabled()) {
            AdManager.getInstance().showAd(adLayout);
        } else {
            AdapterHelper adapterHelper = new AdapterHelper(context, 0, 3);
            if (mNativeAd != null) {
                NativeAdManager.getInstance().renderNativeAd(adLayout, mNativeAd, adapterHelper);
            }
        }
    }

    private class SearchViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout cardRoot;
        ImageView coverImage;
        TextView rateText;
        TextView titleText;
        TextView qualityBadge;
        LinearLayout typeBadge;

        LinearLayout cardLayout;

        public SearchViewHolder(View itemView) {
            super(itemView);
            cardRoot = itemView.findViewById(R.id.dbVQ);
            coverImage = itemView.findViewById(R.id.dIhj);
            rateText = itemView.findViewById(R.id.dFNP);
            titleText = itemView.findViewById(R.id.dGAt);
            qualityBadge = itemView.findViewById(R.id.dEMx);
            cardLayout = itemView.findViewById(R.id.dFdG);

            typeBadge = itemView.findViewById(R.id.dcZO);
            // three columns, cover ratio 182:268
            int width = (screenWidth - 64) / 3;
            int height = width * 268 / 182;

            ViewGroup.LayoutParams cardRootLp = cardRoot.getLayoutParams();
            cardRootLp.width = width;
            cardRootLp.height = height;
            cardRoot.setLayoutParams(cardRootLp);

            ViewGroup.LayoutParams cardLayoutLp = cardLayout.getLayoutParams();
            // The inner layout matches the card width but takes whatever height its content needs.
            cardLayoutLp.width = width;
            cardLayoutLp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            cardLayout.setLayoutParams(cardLayoutLp);
        }
    }

    private class AdViewHolder extends RecyclerView.ViewHolder {
        LinearLayout adLayout;

        public AdViewHolder(View itemView) {
            super(itemView);
            adLayout = itemView.findViewById(R.id.dFHv);
        }
    }

    public void setWord(String word) {
        this.word = word;
    }
}
