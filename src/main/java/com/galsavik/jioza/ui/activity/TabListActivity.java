/*
 * Opens the full list for one search tab by placing a TabListFragment, built from the intent's
 * type, into the tab_list_container view.
 */
package com.galsavik.jioza.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.galsavik.jioza.R;
import com.galsavik.jioza.base.BaseActivity;
import com.galsavik.jioza.ui.fragment.TabListFragment;

/**
 * The whole list of a search tab (its "see all"): the tab's titles, which load again on a pull or
 * on Retry.
 */
public class TabListActivity extends BaseActivity {
    /**
     * Extra key shared by startMyActivity and onCreate for the tab's int type.
     */
    private static final String TYPE = "type";

    public static void startMyActivity(Context context, int type) {
        Intent intent = new Intent(context, TabListActivity.class);
        intent.putExtra(TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // Type defaults to 1 when absent. The fragment is added only on first creation,
            // because a recreated activity gets it back from the fragment manager.
            setFragment(TabListFragment.newInstance(getIntent().getIntExtra(TYPE, 1)), R.id.tab_list_container);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tab_list;
    }

    @Override
    protected String pageName() {
        return "TabListActivity";
    }

    @Override
    protected void setViewText() {
    }
}
