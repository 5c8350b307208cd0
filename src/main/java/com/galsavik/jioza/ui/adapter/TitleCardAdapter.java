package com.galsavik.jioza.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavik.jioza.R;
import com.galsavik.jioza.data.bean.SearchMovieData;
import com.galsavik.jioza.ui.adapter.base.AbsHolder;
import com.galsavik.jioza.ui.adapter.base.AbsRVAdapter;
import com.galsavik.jioza.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Titles as cards (cover and name) for the search page's rows and the list pages; a tap on a card
 * goes to onItemClick.
 */
abstract class TitleCardAdapter extends AbsRVAdapter<SearchMovieData.SearchMovieDetailBean2, AbsHolder> {

    TitleCardAdapter(Context context) {
        super(context, new ArrayList<>());
    }

    /** Replaces the titles; a null list leaves none. The caller notifies. */
    public void setDatas(List<SearchMovieData.SearchMovieDetailBean2> datas) {
        mData.clear();
        if (datas != null) {
            mData.addAll(datas);
        }
    }

    protected abstract void onItemClick(SearchMovieData.SearchMovieDetailBean2 bean);

    @Override
    protected AbsHolder getViewHolder(View view, int viewType) {
        return new AbsHolder(view);
    }

    @Override
    protected int setLayoutId(int viewType) {
        return R.layout.item_parts_card;
    }

    @Override
    protected void bindData(AbsHolder holder, int position, SearchMovieData.SearchMovieDetailBean2 bean) {
        holder.<TextView>getView(R.id.parts_card_title).setText(bean.title);
        ImageLoader.loadImage(mContext, holder.<ImageView>getView(R.id.parts_card_cover), bean.cover, R.drawable.l11click_super);
        holder.itemView.setOnClickListener(v -> onItemClick(bean));
    }
}
