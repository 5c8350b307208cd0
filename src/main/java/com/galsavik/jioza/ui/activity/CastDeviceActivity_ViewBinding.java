/*
 * Binds the cast screen's views and click handlers to a CastDeviceActivity in the ButterKnife
 * style. The constructor looks up each required view by id and assigns it to the matching field.
 * It routes taps on five views to target.onClick. unbind clears those fields and detaches the
 * listeners, and it can run only once per binding.
 */
package com.galsavik.jioza.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galsavik.jioza.R;

public class CastDeviceActivity_ViewBinding implements Unbinder {
  private CastDeviceActivity target;

  /**
   * These views are kept so unbind can remove their click listeners after the target's fields have
   * been cleared.
   */
  private View backClickView;
  private View refreshClickView;
  private View castLogoClickView;
  private View clarity1080ClickView;
  private View clarity720ClickView;

  @UiThread
  public CastDeviceActivity_ViewBinding(CastDeviceActivity target) {
    // Uses the window's decor view as the root, so every id is looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CastDeviceActivity_ViewBinding(final CastDeviceActivity target, View source) {
    this.target = target;

    View view;
    // Looks up a required view, failing with the quoted field and method names in the error
    // message if the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.dCDH, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.dCDH, "field 'ivBack'", ImageView.class);
    backClickView = view;
    // The debouncing listener drops a repeat tap that arrives before the previous click is
    // processed, so a double tap does not reach onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dBoU, "field 'ivRefresh' and method 'onClick'");
    target.ivRefresh = Utils.castView(view, R.id.dBoU, "field 'ivRefresh'", ImageView.class);
    refreshClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dBgY, "field 'ivCastLogo' and method 'onClick'");
    target.ivCastLogo = Utils.castView(view, R.id.dBgY, "field 'ivCastLogo'", ImageView.class);
    castLogoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These views have no click handler, so lookup and cast happen in one call and no view
    // reference is kept.
    target.tvCastTitle = Utils.findRequiredViewAsType(source, R.id.deLK, "field 'tvCastTitle'", TextView.class);
    target.tvWifiAddress = Utils.findRequiredViewAsType(source, R.id.dfMK, "field 'tvWifiAddress'", TextView.class);
    target.mDeviceList = Utils.findRequiredViewAsType(source, R.id.ddtO, "field 'mDeviceList'", ListView.class);
    target.tv_no_device = Utils.findRequiredViewAsType(source, R.id.dDvO, "field 'tv_no_device'", TextView.class);
    target.ll_choose_clarity = Utils.findRequiredViewAsType(source, R.id.dEct, "field 'll_choose_clarity'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.dgmu, "field 'fl_1080' and method 'onClick'");
    target.fl_1080 = Utils.castView(view, R.id.dgmu, "field 'fl_1080'", FrameLayout.class);
    clarity1080ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dgcX, "field 'fl_720' and method 'onClick'");
    // The 720 option is cast to TextView to match the field's declared type, while the 1080 option
    // is a FrameLayout.
    target.fl_720 = Utils.castView(view, R.id.dgcX, "field 'fl_720'", TextView.class);
    clarity720ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CastDeviceActivity target = this.target;
    // target is cleared before the fields, so a second unbind fails here instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.ivRefresh = null;
    target.ivCastLogo = null;
    target.tvCastTitle = null;
    target.tvWifiAddress = null;
    target.mDeviceList = null;
    target.tv_no_device = null;
    target.ll_choose_clarity = null;
    target.fl_1080 = null;
    target.fl_720 = null;

    // Removing the listeners stops the views from holding callbacks that point at the unbound
    // activity.
    backClickView.setOnClickListener(null);
    backClickView = null;
    refreshClickView.setOnClickListener(null);
    refreshClickView = null;
    castLogoClickView.setOnClickListener(null);
    castLogoClickView = null;
    clarity1080ClickView.setOnClickListener(null);
    clarity1080ClickView = null;
    clarity720ClickView.setOnClickListener(null);
    clarity720ClickView = null;
  }
}
