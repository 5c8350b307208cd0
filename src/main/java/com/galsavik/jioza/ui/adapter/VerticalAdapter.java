/*
 * Shows MovieHomeBean2 titles as cards of cover and name, inflated from item_title_card. setDatas
 * copies the items and records a list id and a section name. A tap on a card later passes these to
 * NavigationUtil.openDetail, along with the title's id, title, data type and the value 2.
 */
package com.galsavik.jioza.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.jioza.R;
import com.galsavik.jioza.data.bean.MovieHomeResponse;
import com.galsavik.jioza.util.ImageLoader;
import com.galsavik.jioza.util.NavigationUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of titles, each a cover with its name; a tap opens the title's details.
 */
public class VerticalAdapter extends RecyclerView.Adapter<VerticalAdapter.TitleHolder> {

    private final Context context;
    private final List<MovieHomeResponse.MovieHomeBean2> datas = new ArrayList<>();
    /**
     * Set by setDatas and read when a card is tapped; null before the first setDatas.
     */
    private String listId;
    private String secname;

    public VerticalAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list empties the adapter. It does not notify, so the caller must call
     * notifyDataSetChanged for the new items to appear.
     */
    public void setDatas(List<MovieHomeResponse.MovieHomeBean2> list, boolean isMore, String title, String listId,
                         String videoType, String dataType, boolean isRow, String secname, String moreTitle) {
        this.listId = listId;
        this.secname = secname;
        datas.clear();
        if (list != null) {
            datas.addAll(list);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @NonNull
    @Override
    public TitleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TitleHolder(LayoutInflater.from(context).inflate(R.layout.item_title_card, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TitleHolder holder, int position) {
        MovieHomeResponse.MovieHomeBean2 bean = datas.get(position);
        holder.name.setText(bean.title);
        ImageLoader.loadImage(context, holder.cover, bean.cover, R.drawable.l11click_super);
        // The listener captures this position's bean. listId and secname, however, are read from
        // the fields at tap time, so a later setDatas changes them for cards already on screen.
        holder.itemView.setOnClickListener(v ->
                NavigationUtil.openDetail(context, bean.id, bean.title, bean.data_type, 2, listId, secname, false));
    }

    static class TitleHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView name;

        TitleHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.title_cover);
            name = itemView.findViewById(R.id.title_name);
        }
    }
}
