/*
 * Turns each tag into a TextView chip for a FlowLayout and passes taps to a TagClickListener as
 * plain text. The layout used for a chip depends on its position.
 */
package com.galsavik.jioza.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galsavik.jioza.R;
import com.galsavik.jioza.data.bean.TagsResponse;
import com.galsavik.jioza.view.flowlayout.FlowLayout;
import com.galsavik.jioza.view.flowlayout.TagAdapter;

import java.util.List;

public class TagFlowAdapter extends TagAdapter<TagsResponse.DataBean> {
    private final List<TagsResponse.DataBean> tags;
    private final Context context;
    private TagClickListener tagClickListener;

    public TagFlowAdapter(List<TagsResponse.DataBean> datas, Context context) {
        super(datas);
        this.context = context;
        // Holds the same list object given to the superclass.
        this.tags = datas;
    }

    @Override
    public View getView(FlowLayout parent, int position, TagsResponse.DataBean tag) {

        TextView textView = null;
        try {
            // Positions 0, 1 and 2, the first three chips, use the first layout. Position 3 and
            // later use the second.
            if (position <= 2) {
                textView = (TextView) View.inflate(context, R.layout.o25checked_infinite, null);
            } else {
                textView = (TextView) View.inflate(context, R.layout.u4strewed_initial, null);
            }


            textView.setText(tag.word);

            // A click reports the chip's current text, not tag.word, so a later setText on the view
            // changes what is reported.
            final TextView finalTextView = textView;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read when the tap happens, so setting it after the
                    // chips are built still takes effect.
                    TagFlowAdapter.this.tagClickListener.onTagClick(finalTextView.getText().toString());
                }
            });
        } catch (Exception e) {

        }
        return textView;
    }

    public void setOnTagClickListener(TagClickListener listener) {
        this.tagClickListener = listener;
    }


    public interface TagClickListener {
        void onTagClick(String tag);
    }
}
