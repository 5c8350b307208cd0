/*
 * Provides a search box and a search button that both act on the typed text. The layout comes from
 * getLayoutId, and initView attaches the handlers once onActivityCreated runs. If AdConfigManager
 * treats the text as a search code and the fragment is attached, a Refresh_UI broadcast with
 * showtype 2 is sent to the host activity; otherwise SearchResultActivity opens with the text.
 * setViewText fills the hint and the button label from string resources.
 */
package com.galsavik.jioza.ui.x.jioza;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.galsavik.jioza.R;
import com.galsavik.jioza.base.BaseFragment;
import com.galsavik.jioza.core.ad.config.AdConfigManager;
import com.galsavik.jioza.ui.activity.MainActivity;
import com.galsavik.jioza.util.ResourceUtils;

public class SearchFragment extends BaseFragment {


    @BindView(R.id.dFTx)
    EditText ed_text;

    @BindView(R.id.dhiW)
    TextView tv_search;

    private void initView() {
        // Returns true for every editor action, so non-search actions are consumed and do nothing.
        ed_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {


                    if (AdConfigManager.getInstance().isSearchCode(textView.getText().toString())&& getActivity()!=null) {
                        Intent intent = new Intent();
                        intent.setAction(MainActivity.Refresh_UI);
                        intent.putExtra("showtype", 2);
                        getActivity().sendBroadcast(intent);

                    } else {
                        SearchResultActivity.startMyActivity(mActivity, textView.getText().toString());
                    }
                }

                return true;
            }
        });

        // Repeats the keyboard branch so that a tap on the search label behaves like the search
        // key.
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AdConfigManager.getInstance().isSearchCode(ed_text.getText().toString())&& getActivity()!=null) {
                    Intent intent = new Intent();
                    intent.setAction(MainActivity.Refresh_UI);
                    intent.putExtra("showtype", 2);
                    getActivity().sendBroadcast(intent);

                } else {
                    SearchResultActivity.startMyActivity(mActivity, ed_text.getText().toString());
                }
            }
        });
    }

    /**
     * Creates the fragment with no arguments; all its state comes from its views.
     */
    public static SearchFragment newInstance() {

        return new SearchFragment();
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.b8first_uses;
    }

    @Override
    protected void setViewText() {
        ed_text.setHint(ResourceUtils.getString(R.string.MSearch_code_here_for_more));
        tv_search.setText(ResourceUtils.getString(R.string.MSearch));
    }

    @Override
    protected void lazyLoad() {

    }
}
