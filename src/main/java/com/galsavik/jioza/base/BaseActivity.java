package com.galsavik.jioza.base;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.galsavik.jioza.util.AnalyticsUtil;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * A screen with a layout of its own: sets it, binds its views and fills its texts.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private Unbinder unbinder;

    protected abstract int getLayoutId();

    /** The name the screen is reported under; null reports nothing. */
    protected abstract String pageName();

    protected abstract void setViewText();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        setViewText();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pageName() != null) {
            AnalyticsUtil.logPageView(pageName());
        }
    }

    /** Shows the fragment in the container with that id. */
    protected void setFragment(Fragment fragment, @IdRes int containerId) {
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
