package com.galsavik.jioza.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.jioza.R;
import com.galsavik.jioza.base.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * A list page: the progress shows while its data loads, the list when it came and Retry when it
 * failed. Pulling the list down or tapping Retry loads it again. Subclasses load in loadData and
 * end with showList or showRetry.
 */
public abstract class RetryProgressFragment extends BaseFragment {
    RecyclerView rcyv;
    Button btnRetry;
    SmartRefreshLayout smartRefreshLayout;
    TextView tvProgress;
    LinearLayout ly_progress;

    protected abstract void loadData();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_retry_progress;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> loadData());
    }

    @Override
    protected void setViewText() {
        tvProgress.setText(R.string.parts_loading);
        btnRetry.setText(R.string.parts_retry);
    }

    @Override
    protected void lazyLoad() {
        retryClick();
    }

    void retryClick() {
        ly_progress.setVisibility(View.VISIBLE);
        btnRetry.setVisibility(View.GONE);
        loadData();
    }

    protected void showList() {
        ly_progress.setVisibility(View.GONE);
        btnRetry.setVisibility(View.GONE);
        smartRefreshLayout.finishRefresh();
    }

    protected void showRetry() {
        ly_progress.setVisibility(View.GONE);
        btnRetry.setVisibility(View.VISIBLE);
        smartRefreshLayout.finishRefresh();
    }
}
