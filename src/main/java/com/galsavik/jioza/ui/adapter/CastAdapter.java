/*
 * Shows people as rows of a photo and a name, built from MovieHomeBean2 items. setDatas copies the
 * given items into the adapter's own list. RecyclerView then asks getItemCount, creates rows from
 * item_cast and binds each position from that copy.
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

import java.util.ArrayList;
import java.util.List;

/**
 * A title's cast: each person's photo and name.
 */
public class CastAdapter extends RecyclerView.Adapter<CastAdapter.CastHolder> {

    private final Context context;
    /**
     * The adapter's own list of items; setDatas refills it, so later adds or removes on the
     * caller's list do not reach the adapter.
     */
    private final List<MovieHomeResponse.MovieHomeBean2> datas = new ArrayList<>();

    public CastAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list leaves the adapter empty. Nothing is notified here, so the caller must call
     * notifyDataSetChanged afterwards for the rows to change.
     */
    public void setDatas(List<MovieHomeResponse.MovieHomeBean2> list) {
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
    public CastHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CastHolder(LayoutInflater.from(context).inflate(R.layout.item_cast, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CastHolder holder, int position) {
        MovieHomeResponse.MovieHomeBean2 person = datas.get(position);
        holder.name.setText(person.title);
        // Binding reads only title and cover from the item, and no click listener is set, so rows
        // do nothing when tapped.
        ImageLoader.loadImage(context, holder.photo, person.cover, R.drawable.l11click_super);
    }

    static class CastHolder extends RecyclerView.ViewHolder {
        final ImageView photo;
        final TextView name;

        CastHolder(View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.cast_photo);
            name = itemView.findViewById(R.id.cast_name);
        }
    }
}
