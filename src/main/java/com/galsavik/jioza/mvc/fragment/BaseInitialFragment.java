package com.galsavik.jioza.mvc.fragment;

import com.galsavik.jioza.base.BaseFragment;

/**
 * A page that inflates and binds its own view in onCreateView, so it names no layout here.
 */
public abstract class BaseInitialFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return 0;
    }
}
