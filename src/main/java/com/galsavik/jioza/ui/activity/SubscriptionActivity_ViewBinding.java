/*
 * Connects SubscriptionActivity to its layout through ButterKnife. The constructor looks up 34
 * views by id into the activity's fields. Seven views, five of them also stored as fields, get
 * click listeners that all forward to the activity's single onViewClicked. unbind reverses this in
 * the same order, fields first and then listeners, and can run only once because target is cleared
 * at its start.
 */
package com.galsavik.jioza.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galsavik.jioza.R;

public class SubscriptionActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind reads it once, nulls it and works on the local
   * copy, so a second call finds null and throws.
   */
  private SubscriptionActivity target;

  /**
   * The seven view fields exist so unbind can detach click listeners; the constructor sets all of
   * them, and unbind dereferences each one without a null check.
   */
  private View monthView;

  private View month2View;

  private View yearView;

  private View restoreView;

  private View introView;

  private View backView;

  private View familyPlanView;

  /**
   * Searches from the window's decor view, so it only works once the activity's content view holds
   * these ids.
   */
  @UiThread
  public SubscriptionActivity_ViewBinding(SubscriptionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubscriptionActivity_ViewBinding(final SubscriptionActivity target, View source) {
    this.target = target;

    // Display-only views go through findRequiredViewAsType, which looks up and casts in one step
    // and throws if the id is missing or the view has another type.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.dGAt, "field 'tv_title'", TextView.class);
    View view;
    // Clickable views take two steps, findRequiredView then castView, so the same View is both
    // stored on the activity and kept here for its listener; a missing id or wrong type fails with
    // the quoted description.
    view = Utils.findRequiredView(source, R.id.dGiz, "field 'ly_month' and method 'onViewClicked'");
    target.ly_month = Utils.castView(view, R.id.dGiz, "field 'ly_month'", LinearLayout.class);
    monthView = view;
    // Each listener is a fresh DebouncingOnClickListener that holds target and passes on the
    // clicked view, so onViewClicked must branch on the view id to tell the seven apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dDpS, "field 'ly_month2' and method 'onViewClicked'");
    target.ly_month2 = Utils.castView(view, R.id.dDpS, "field 'ly_month2'", LinearLayout.class);
    month2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dCun, "field 'ly_year' and method 'onViewClicked'");
    target.ly_year = Utils.castView(view, R.id.dCun, "field 'ly_year'", LinearLayout.class);
    yearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.defQ, "field 'ly_restore' and method 'onViewClicked'");
    target.ly_restore = Utils.castView(view, R.id.defQ, "field 'ly_restore'", LinearLayout.class);
    restoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here to ll_tips the views get a field but no listener, apart from ly_introductory,
    // which uses the two-step clickable pattern.
    target.banner_container = Utils.findRequiredViewAsType(source, R.id.dAKf, "field 'banner_container'", LinearLayout.class);
    target.tv_month_m = Utils.findRequiredViewAsType(source, R.id.deGe, "field 'tv_month_m'", TextView.class);
    target.tv_month_m2 = Utils.findRequiredViewAsType(source, R.id.dGnN, "field 'tv_month_m2'", TextView.class);
    target.tv_year_m = Utils.findRequiredViewAsType(source, R.id.dCcH, "field 'tv_year_m'", TextView.class);
    target.tv_month_s2 = Utils.findRequiredViewAsType(source, R.id.dIMs, "field 'tv_month_s2'", TextView.class);
    target.tv_month_s = Utils.findRequiredViewAsType(source, R.id.deha, "field 'tv_month_s'", TextView.class);
    target.tv_year_s = Utils.findRequiredViewAsType(source, R.id.dElL, "field 'tv_year_s'", TextView.class);
    target.tv_month_price = Utils.findRequiredViewAsType(source, R.id.dgqu, "field 'tv_month_price'", TextView.class);
    target.tv_month_price2 = Utils.findRequiredViewAsType(source, R.id.dAgB, "field 'tv_month_price2'", TextView.class);
    target.tv_month_price3 = Utils.findRequiredViewAsType(source, R.id.dAgq, "field 'tv_month_price3'", TextView.class);
    target.tv_year_price2 = Utils.findRequiredViewAsType(source, R.id.dDuo, "field 'tv_year_price2'", TextView.class);
    target.tv_year_price3 = Utils.findRequiredViewAsType(source, R.id.dDve, "field 'tv_year_price3'", TextView.class);
    target.tv_restore_text = Utils.findRequiredViewAsType(source, R.id.daeE, "field 'tv_restore_text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dERd, "field 'ly_introductory' and method 'onViewClicked'");
    target.ly_introductory = Utils.castView(view, R.id.dERd, "field 'ly_introductory'", LinearLayout.class);
    introView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_introductory_m = Utils.findRequiredViewAsType(source, R.id.dbuW, "field 'tv_introductory_m'", TextView.class);
    target.tv_intr_price = Utils.findRequiredViewAsType(source, R.id.dAUj, "field 'tv_intr_price'", TextView.class);
    target.tv_intr_price1 = Utils.findRequiredViewAsType(source, R.id.dCEa, "field 'tv_intr_price1'", TextView.class);
    target.tv_tip_f = Utils.findRequiredViewAsType(source, R.id.dIfY, "field 'tv_tip_f'", TextView.class);
    target.tv_tip_f_w = Utils.findRequiredViewAsType(source, R.id.dCgK, "field 'tv_tip_f_w'", TextView.class);
    target.tv_tip_f_m = Utils.findRequiredViewAsType(source, R.id.dCiS, "field 'tv_tip_f_m'", TextView.class);
    target.tv_tip_f_y = Utils.findRequiredViewAsType(source, R.id.dCYj, "field 'tv_tip_f_y'", TextView.class);
    target.tv_tip_nor = Utils.findRequiredViewAsType(source, R.id.diuB, "field 'tv_tip_nor'", TextView.class);
    target.tv_family_plan_txt = Utils.findRequiredViewAsType(source, R.id.diBo, "field 'tv_family_plan_txt'", TextView.class);
    target.tv_family_plan_txt_s = Utils.findRequiredViewAsType(source, R.id.dhsM, "field 'tv_family_plan_txt_s'", TextView.class);
    target.tv_context1 = Utils.findRequiredViewAsType(source, R.id.daaa, "field 'tv_context1'", TextView.class);
    target.tv_context2 = Utils.findRequiredViewAsType(source, R.id.daEL, "field 'tv_context2'", TextView.class);
    target.tv_context3 = Utils.findRequiredViewAsType(source, R.id.dabc, "field 'tv_context3'", TextView.class);
    target.tv_context4 = Utils.findRequiredViewAsType(source, R.id.dacd, "field 'tv_context4'", TextView.class);
    target.ll_tips = Utils.findRequiredViewAsType(source, R.id.dBSV, "field 'll_tips'", LinearLayout.class);
    // These two views get click handlers only and have no field on the target, so backView and
    // familyPlanView are the only references kept to them.
    view = Utils.findRequiredView(source, R.id.davL, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dDsP, "method 'onViewClicked'");
    familyPlanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SubscriptionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All 34 fields set in the constructor are nulled, so code in SubscriptionActivity that runs
    // after unbind sees null views.
    target.tv_title = null;
    target.ly_month = null;
    target.ly_month2 = null;
    target.ly_year = null;
    target.ly_restore = null;
    target.banner_container = null;
    target.tv_month_m = null;
    target.tv_month_m2 = null;
    target.tv_year_m = null;
    target.tv_month_s2 = null;
    target.tv_month_s = null;
    target.tv_year_s = null;
    target.tv_month_price = null;
    target.tv_month_price2 = null;
    target.tv_month_price3 = null;
    target.tv_year_price2 = null;
    target.tv_year_price3 = null;
    target.tv_restore_text = null;
    target.ly_introductory = null;
    target.tv_introductory_m = null;
    target.tv_intr_price = null;
    target.tv_intr_price1 = null;
    target.tv_tip_f = null;
    target.tv_tip_f_w = null;
    target.tv_tip_f_m = null;
    target.tv_tip_f_y = null;
    target.tv_tip_nor = null;
    target.tv_family_plan_txt = null;
    target.tv_family_plan_txt_s = null;
    target.tv_context1 = null;
    target.tv_context2 = null;
    target.tv_context3 = null;
    target.tv_context4 = null;
    target.ll_tips = null;

    // Each listener captures target, so detaching it breaks the link from the view back to the
    // activity before the stored reference is cleared.
    monthView.setOnClickListener(null);
    monthView = null;
    month2View.setOnClickListener(null);
    month2View = null;
    yearView.setOnClickListener(null);
    yearView = null;
    restoreView.setOnClickListener(null);
    restoreView = null;
    introView.setOnClickListener(null);
    introView = null;
    backView.setOnClickListener(null);
    backView = null;
    familyPlanView.setOnClickListener(null);
    familyPlanView = null;
  }
}
