package com.galsavik.jioza.ui.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.galsavik.jioza.base.BaseFragment;

import rx.Subscription;

/**
 * A page that also listens to the app's event bus while it exists.
 */
public abstract class BaseFragment2 extends BaseFragment {

    private Subscription subscription;

    /** Subscribes the page to the events it wants; the subscription ends with the page. */
    protected abstract Subscription subscribeEvents();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subscription = subscribeEvents();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
