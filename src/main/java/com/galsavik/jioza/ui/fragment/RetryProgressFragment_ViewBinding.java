/*
 * Binds a RetryProgressFragment's view fields to views looked up by id under a given root view,
 * and sends clicks on the retry button to the fragment's retryClick. The constructor assigns every
 * field and installs the listener. unbind later clears those fields and the listener, and it may
 * run only once per binding.
 */
package com.galsavik.jioza.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galsavik.jioza.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RetryProgressFragment_ViewBinding implements Unbinder {
    private RetryProgressFragment target;
    /**
     * Kept so unbind can detach the listener from the same view the constructor found.
     */
    private View retryView;

    @UiThread
    public RetryProgressFragment_ViewBinding(final RetryProgressFragment target, View source) {
        this.target = target;

        target.rcyv = Utils.findRequiredViewAsType(
                source, R.id.dAYm, "field 'rcyv'",
                RecyclerView.class);
        // One lookup serves both the button field and the click listener, so the description names
        // both and appears in the error if the view is missing.
        View retryView = Utils.findRequiredView(source, R.id.dDJt, "field 'btnRetry' and method 'retryClick'");
        target.btnRetry = Utils.castView(
                retryView, R.id.dDJt, "field 'btnRetry'",
                Button.class);
        this.retryView = retryView;
        // The debouncing listener ignores a repeat click that arrives in quick succession.
        retryView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.retryClick();
            }
        });
        target.smartRefreshLayout = Utils.findRequiredViewAsType(
                source, R.id.dBjj, "field 'smartRefreshLayout'",
                SmartRefreshLayout.class);
        target.tvProgress = Utils.findRequiredViewAsType(
                source, R.id.dFBz, "field 'tvProgress'",
                TextView.class);
        target.ly_progress = Utils.findRequiredViewAsType(
                source, R.id.demY, "field 'ly_progress'",
                LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RetryProgressFragment target = this.target;
        // Because the next line nulls target, a second unbind call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rcyv = null;
        target.btnRetry = null;
        target.smartRefreshLayout = null;
        target.tvProgress = null;
        target.ly_progress = null;
        
        // Removing the listener drops the anonymous class's reference to the fragment, so the view
        // no longer keeps it reachable.
        retryView.setOnClickListener(null);
        retryView = null;
    }
}
