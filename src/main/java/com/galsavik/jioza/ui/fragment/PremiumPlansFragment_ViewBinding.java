/*
 * Connects PremiumPlansFragment's annotated fields to views in its layout and routes clicks on
 * four of them to onViewClicked, in the form Butterknife uses. The constructor looks up each view
 * by id and casts it to the field's type. For the clickable views, it also keeps the view so
 * unbind can detach its listener. unbind clears every field and listener and may run only once per
 * binding.
 */
package com.galsavik.jioza.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galsavik.jioza.R;

public class PremiumPlansFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a second unbind sees null and throws.
   */
  private PremiumPlansFragment target;

  /**
   * Kept only so unbind can remove the click listener; the same holds for the three view fields
   * below.
   */
  private View bgView;

  private View yearView;

  private View monthView;

  private View month2View;

  /**
   * Runs on the UI thread with the inflated layout; a missing id or a view of the wrong type makes
   * the lookup or cast throw, with the field named in the message.
   */
  @UiThread
  public PremiumPlansFragment_ViewBinding(final PremiumPlansFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.dEKR, "field 'iv_bg' and method 'onViewClicked'");
    target.iv_bg = Utils.castView(view, R.id.dEKR, "field 'iv_bg'", ImageView.class);
    bgView = view;
    // DebouncingOnClickListener ignores further clicks on debounced views until it re-enables
    // itself on the main thread, so rapid taps do not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dCun, "field 'ly_year' and method 'onViewClicked'");
    target.ly_year = Utils.castView(view, R.id.dCun, "field 'ly_year'", LinearLayout.class);
    yearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Text views have no click handler, so each is looked up and cast in one step.
    target.tv_year_m = Utils.findRequiredViewAsType(source, R.id.dCcH, "field 'tv_year_m'", TextView.class);
    target.tv_year_price2 = Utils.findRequiredViewAsType(source, R.id.dDuo, "field 'tv_year_price2'", TextView.class);
    target.tv_year_price3 = Utils.findRequiredViewAsType(source, R.id.dDve, "field 'tv_year_price3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dGiz, "field 'ly_month' and method 'onViewClicked'");
    target.ly_month = Utils.castView(view, R.id.dGiz, "field 'ly_month'", LinearLayout.class);
    monthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_month_m = Utils.findRequiredViewAsType(source, R.id.deGe, "field 'tv_month_m'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dDpS, "field 'ly_month2' and method 'onViewClicked'");
    target.ly_month2 = Utils.castView(view, R.id.dDpS, "field 'ly_month2'", LinearLayout.class);
    month2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_month_m2 = Utils.findRequiredViewAsType(source, R.id.dGnN, "field 'tv_month_m2'", TextView.class);
    target.tv_month_price = Utils.findRequiredViewAsType(source, R.id.dgqu, "field 'tv_month_price'", TextView.class);
    target.tv_month_price2 = Utils.findRequiredViewAsType(source, R.id.dAgB, "field 'tv_month_price2'", TextView.class);
    target.tv_month_price3 = Utils.findRequiredViewAsType(source, R.id.dAgq, "field 'tv_month_price3'", TextView.class);
    target.rl_bottom_prem_ll = Utils.findRequiredViewAsType(source, R.id.dHBX, "field 'rl_bottom_prem_ll'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PremiumPlansFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail at the check above.
    this.target = null;

    // Nulling the fields stops the fragment from holding views after unbinding.
    target.iv_bg = null;
    target.ly_year = null;
    target.tv_year_m = null;
    target.tv_year_price2 = null;
    target.tv_year_price3 = null;
    target.ly_month = null;
    target.tv_month_m = null;
    target.ly_month2 = null;
    target.tv_month_m2 = null;
    target.tv_month_price = null;
    target.tv_month_price2 = null;
    target.tv_month_price3 = null;
    target.rl_bottom_prem_ll = null;

    // Listeners are removed so the views no longer point back at the fragment.
    bgView.setOnClickListener(null);
    bgView = null;
    yearView.setOnClickListener(null);
    yearView = null;
    monthView.setOnClickListener(null);
    monthView = null;
    month2View.setOnClickListener(null);
    month2View = null;
  }
}
