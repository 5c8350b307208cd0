/*
 * Binds the prompt's two buttons by id to the dialog's fields and sends their taps to
 * onViewClicked through ButterKnife's debouncing listener, so rapid repeated taps are collapsed.
 * The views are also kept in this object's own fields so that unbind can remove the click
 * listeners as well as clear the dialog's fields.
 */
package com.galsavik.jioza.ui.dialogs;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galsavik.jioza.R;

public class PremiumPromptDialog_ViewBinding implements Unbinder {
    private PremiumPromptDialog target;

    private View premView;
    private View cancelView;

    @UiThread
    public PremiumPromptDialog_ViewBinding(PremiumPromptDialog target) {
        // Searches under the dialog window's decor view, so the content layout must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PremiumPromptDialog_ViewBinding(PremiumPromptDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.dGUZ, "field 'tv_getprem' and method 'onViewClicked'");
        target.tv_getprem = Utils.castView(view, R.id.dGUZ, "field 'tv_getprem'", TextView.class);
        // Kept so that unbind can detach this button's listener.
        premView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Passes the tapped view, whose id onViewClicked switches on.
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.dFzA, "field 'tv_cancel' and method 'onViewClicked'");
        target.tv_cancel = Utils.castView(view, R.id.dFzA, "field 'tv_cancel'", TextView.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PremiumPromptDialog target = this.target;
        // A second unbind throws rather than repeating the cleanup.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_getprem = null;
        target.tv_cancel = null;

        // Removing the listeners breaks the link from each view back to the dialog.
        premView.setOnClickListener(null);
        premView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
