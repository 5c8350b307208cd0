/*
 * Connects FamilyPlanActivity to its layout through ButterKnife. The constructor looks up each
 * view by id, stores it in the activity's fields and wires five views to the activity's
 * onViewClicked; unbind undoes both. Between the two calls the activity's view fields are
 * non-null, and after unbind they are null.
 */
package com.galsavik.jioza.ui.activity;

import android.view.View;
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

public class FamilyPlanActivity_ViewBinding implements Unbinder {
  /**
   * Doubles as the bound flag: unbind clears it first, so a second unbind throws instead of
   * running twice.
   */
  private FamilyPlanActivity target;

  /**
   * These references exist so unbind can remove the click listeners; the back view has no field on
   * the activity, so backView is the one reference to it.
   */
  private View wfpView;

  private View buyPlanView;

  private View familyActionView;

  private View upFView;

  private View backView;

  /**
   * Searches from the window's decor view, so the activity's content view must already hold these
   * ids when this runs.
   */
  @UiThread
  public FamilyPlanActivity_ViewBinding(FamilyPlanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FamilyPlanActivity_ViewBinding(final FamilyPlanActivity target, View source) {
    this.target = target;

    View view;
    // Throws, with the given description in the message, if the id is not in the layout, so a
    // missing view shows up at bind time rather than as a later null.
    view = Utils.findRequiredView(source, R.id.ddew, "field 'tv_w_f_p' and method 'onViewClicked'");
    target.tv_w_f_p = Utils.castView(view, R.id.ddew, "field 'tv_w_f_p'", TextView.class);
    wfpView = view;
    // The debouncing listener drops a repeated click that arrives before the previous one is
    // handled, then forwards to onViewClicked, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dFkj, "field 'tv_buy_plan' and method 'onViewClicked'");
    target.tv_buy_plan = Utils.castView(view, R.id.dFkj, "field 'tv_buy_plan'", TextView.class);
    buyPlanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dFws, "field 'tv_family_action' and method 'onViewClicked'");
    target.tv_family_action = Utils.castView(view, R.id.dFws, "field 'tv_family_action'", TextView.class);
    familyActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dbtx, "field 'tv_up_f' and method 'onViewClicked'");
    target.tv_up_f = Utils.castView(view, R.id.dbtx, "field 'tv_up_f'", TextView.class);
    upFView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that are read but never clicked are looked up and cast in one step and get no
    // listener.
    target.ll_family_list = Utils.findRequiredViewAsType(source, R.id.dfHQ, "field 'll_family_list'", LinearLayout.class);
    target.ll_no_buy_plan = Utils.findRequiredViewAsType(source, R.id.ddXd, "field 'll_no_buy_plan'", LinearLayout.class);
    target.rv_family = Utils.findRequiredViewAsType(source, R.id.deob, "field 'rv_family'", RecyclerView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.dGAt, "field 'tv_title'", TextView.class);
    target.tv_1 = Utils.findRequiredViewAsType(source, R.id.dbyP, "field 'tv_1'", TextView.class);
    target.tv_2 = Utils.findRequiredViewAsType(source, R.id.dGMA, "field 'tv_2'", TextView.class);
    target.swipe_refresh = Utils.findRequiredViewAsType(source, R.id.daPF, "field 'swipe_refresh'", SmartRefreshLayout.class);
    target.ly_progress = Utils.findRequiredViewAsType(source, R.id.demY, "field 'ly_progress'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.davL, "method 'onViewClicked'");
    backView = view;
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
    FamilyPlanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields is what makes the null checks in FamilyPlanActivity's late callbacks
    // return early.
    target.tv_w_f_p = null;
    target.tv_buy_plan = null;
    target.tv_family_action = null;
    target.tv_up_f = null;
    target.ll_family_list = null;
    target.ll_no_buy_plan = null;
    target.rv_family = null;
    target.tv_title = null;
    target.tv_1 = null;
    target.tv_2 = null;
    target.swipe_refresh = null;
    target.ly_progress = null;

    // Each anonymous listener captures target, so detaching it breaks the link from the view back
    // to the activity before the reference is dropped.
    wfpView.setOnClickListener(null);
    wfpView = null;
    buyPlanView.setOnClickListener(null);
    buyPlanView = null;
    familyActionView.setOnClickListener(null);
    familyActionView = null;
    upFView.setOnClickListener(null);
    upFView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
