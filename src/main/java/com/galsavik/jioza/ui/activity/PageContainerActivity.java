/*
 * Resolves a PageType from the launching intent and hosts that page's fragment in a container
 * under a back button and a title. page is decoded before super.onCreate. pageName and setViewText
 * both read it, to name the screen and to choose the title string.
 */
package com.galsavik.jioza.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galsavik.jioza.R;
import com.galsavik.jioza.base.BaseActivity;
import com.galsavik.jioza.ui.fragment.AboutFragment;
import com.galsavik.jioza.ui.fragment.FeedbackFragment;
import com.galsavik.jioza.ui.fragment.HistoryFragment;
import com.galsavik.jioza.ui.fragment.ProfileFragment;

/**
 * Shows one page under a title bar: the page is the PageType whose getValue() comes in the extra
 * "BUNDLE_KEY_PAGE".
 */
public class PageContainerActivity extends BaseActivity {

    private PageType page;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // A missing extra gives 0, which no PageType has, so page is null and no fragment is
        // added.
        page = PageType.fromValue(getIntent().getIntExtra("BUNDLE_KEY_PAGE", 0));
        super.onCreate(savedInstanceState);
        findViewById(R.id.page_back).setOnClickListener(v -> finish());
        Fragment fragment = page == null ? null : createFragment(page);
        // On recreation the fragment manager restores the earlier fragment, so adding another
        // would stack a second copy.
        if (fragment != null && savedInstanceState == null) {
            setFragment(fragment, R.id.page_content);
        }
    }

    /** The page's fragment, or null when the page has none yet. */
    private static Fragment createFragment(PageType page) {
        switch (page) {
            case ABOUT:
                return new AboutFragment();
            case FEEDBACK:
                return new FeedbackFragment();
            case PROFILE:
                return new ProfileFragment();
            case HISTORY:
                return new HistoryFragment();
            default:
                return null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_page_container;
    }

    @Override
    protected String pageName() {
        // The name is the enum constant, so HISTORY gives "Page_HISTORY"; it is null when the page
        // is unknown.
        return page == null ? null : "Page_" + page.name();
    }

    @Override
    protected void setViewText() {
        TextView title = findViewById(R.id.page_title);
        // A null page matches no branch and leaves the layout's own title text.
        if (page == PageType.ABOUT) {
            title.setText(R.string.setting_page_about);
        } else if (page == PageType.FEEDBACK) {
            title.setText(R.string.setting_page_feedback);
        } else if (page == PageType.PROFILE) {
            title.setText(R.string.setting_page_profile);
        } else if (page == PageType.HISTORY) {
            title.setText(R.string.setting_page_history);
        }
    }
}
