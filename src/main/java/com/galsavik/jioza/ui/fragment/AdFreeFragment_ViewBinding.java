/*
 * Binds AdFreeFragment's view fields from a layout root and wires click handling, then undoes both
 * on unbind. The constructor looks up each id under source, checks its type and stores it on the
 * target. Eight of the views also get a debounced click listener that calls target.onViewClicked
 * with the clicked view, and are kept in this object's own fields. unbind may be called only once;
 * afterwards the target holds no views and those eight views hold no listeners.
 */
package com.galsavik.jioza.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galsavik.jioza.R;
import com.galsavik.jioza.ui.widget.ProgressLineView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds AdFreeFragment's annotated fields to the views of its layout and sends clicks on the eight
 * rows and buttons to target.onViewClicked. unbind() undoes both.
 */
public class AdFreeFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, which is how a second unbind is detected.
   */
  private AdFreeFragment target;

  /**
   * Each of the eight click views is kept here so unbind can detach its listener after the
   * target's fields have been cleared.
   */
  private View viewdCun;

  private View viewdGiz;

  private View viewdefQ;

  private View viewdIaq;

  private View viewdHVd;

  private View viewdDpS;

  private View viewdigM;

  private View viewdERd;

  /**
   * Must run on the main thread, with source being a root that contains every id below. A missing
   * id, or a view of another type, throws IllegalStateException naming the field from the
   * description string.
   */
  @UiThread
  public AdFreeFragment_ViewBinding(final AdFreeFragment target, View source) {
    this.target = target;

    // Reused for each clickable view, which needs both a field and a listener, so the view is
    // found once and then cast.
    View view;
    target.progressLine = Utils.findRequiredViewAsType(source, R.id.dAIY, "field 'progressLine'", ProgressLineView.class);
    target.tvInvite = Utils.findRequiredViewAsType(source, R.id.dItq, "field 'tvInvite'", TextView.class);
    target.tvAllFull = Utils.findRequiredViewAsType(source, R.id.didG, "field 'tvAllFull'", TextView.class);
    target.banner_container = Utils.findRequiredViewAsType(source, R.id.dAKf, "field 'banner_container'", LinearLayout.class);
    target.tvITitle = Utils.findRequiredViewAsType(source, R.id.dEPv, "field 'tvITitle'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.dGAt, "field 'tv_title'", TextView.class);
    // The description names both the field and the method, so a failure reports both bindings.
    view = Utils.findRequiredView(source, R.id.dIaq, "field 'rl_invite' and method 'onViewClicked'");
    // castView with View.class keeps rl_invite as a plain View.
    target.rl_invite = Utils.castView(view, R.id.dIaq, "field 'rl_invite'", View.class);
    viewdIaq = view;
    // All eight listeners call the same onViewClicked, so the fragment tells them apart by the
    // view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      // DebouncingOnClickListener shares one enabled flag across its instances. A second tap
      // before the main thread runs its next posted message is dropped, even on another row.
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Same pattern as rl_invite, but cast to LinearLayout.
    view = Utils.findRequiredView(source, R.id.dCun, "field 'ly_year' and method 'onViewClicked'");
    target.ly_year = Utils.castView(view, R.id.dCun, "field 'ly_year'", LinearLayout.class);
    viewdCun = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound like ly_year, as a LinearLayout with a click.
    view = Utils.findRequiredView(source, R.id.dGiz, "field 'ly_month' and method 'onViewClicked'");
    target.ly_month = Utils.castView(view, R.id.dGiz, "field 'ly_month'", LinearLayout.class);
    viewdGiz = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound the same way as ly_month.
    view = Utils.findRequiredView(source, R.id.dDpS, "field 'ly_month2' and method 'onViewClicked'");
    target.ly_month2 = Utils.castView(view, R.id.dDpS, "field 'ly_month2'", LinearLayout.class);
    viewdDpS = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound the same way, as a LinearLayout with a click.
    view = Utils.findRequiredView(source, R.id.dERd, "field 'ly_introductory' and method 'onViewClicked'");
    target.ly_introductory = Utils.castView(view, R.id.dERd, "field 'ly_introductory'", LinearLayout.class);
    viewdERd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Text views that get no listener, found and type-checked in one step.
    target.tv_year_m = Utils.findRequiredViewAsType(source, R.id.dCcH, "field 'tv_year_m'", TextView.class);
    target.tv_month_m = Utils.findRequiredViewAsType(source, R.id.deGe, "field 'tv_month_m'", TextView.class);
    target.tv_month_m2 = Utils.findRequiredViewAsType(source, R.id.dGnN, "field 'tv_month_m2'", TextView.class);
    target.tv_introductory_m = Utils.findRequiredViewAsType(source, R.id.dbuW, "field 'tv_introductory_m'", TextView.class);
    target.tv_invite_text = Utils.findRequiredViewAsType(source, R.id.ddXy, "field 'tv_invite_text'", TextView.class);
    target.tv_year_s = Utils.findRequiredViewAsType(source, R.id.dElL, "field 'tv_year_s'", TextView.class);
    target.tv_month_s = Utils.findRequiredViewAsType(source, R.id.deha, "field 'tv_month_s'", TextView.class);
    target.tv_month_s2 = Utils.findRequiredViewAsType(source, R.id.dIMs, "field 'tv_month_s2'", TextView.class);
    target.tv_restore_text = Utils.findRequiredViewAsType(source, R.id.daeE, "field 'tv_restore_text'", TextView.class);
    target.tv_title_5 = Utils.findRequiredViewAsType(source, R.id.ddvC, "field 'tv_title_5'", TextView.class);
    target.tv_title2 = Utils.findRequiredViewAsType(source, R.id.dixG, "field 'tv_title2'", TextView.class);
    target.tv_title3 = Utils.findRequiredViewAsType(source, R.id.dFnE, "field 'tv_title3'", TextView.class);
    target.tv_title6 = Utils.findRequiredViewAsType(source, R.id.diyY, "field 'tv_title6'", TextView.class);
    target.tv_title_7 = Utils.findRequiredViewAsType(source, R.id.diYx, "field 'tv_title_7'", TextView.class);
    target.tv_s_title = Utils.findRequiredViewAsType(source, R.id.dDKU, "field 'tv_s_title'", TextView.class);
    target.tv_plan_num = Utils.findRequiredViewAsType(source, R.id.dDcQ, "field 'tv_plan_num'", TextView.class);
    target.tv_intr_price = Utils.findRequiredViewAsType(source, R.id.dAUj, "field 'tv_intr_price'", TextView.class);
    target.tv_intr_price1 = Utils.findRequiredViewAsType(source, R.id.dCEa, "field 'tv_intr_price1'", TextView.class);
    target.tv_month_price = Utils.findRequiredViewAsType(source, R.id.dgqu, "field 'tv_month_price'", TextView.class);
    target.tv_month_price2 = Utils.findRequiredViewAsType(source, R.id.dAgB, "field 'tv_month_price2'", TextView.class);
    target.tv_month_price3 = Utils.findRequiredViewAsType(source, R.id.dAgq, "field 'tv_month_price3'", TextView.class);
    target.tv_year_price2 = Utils.findRequiredViewAsType(source, R.id.dDuo, "field 'tv_year_price2'", TextView.class);
    target.tv_year_price3 = Utils.findRequiredViewAsType(source, R.id.dDve, "field 'tv_year_price3'", TextView.class);
    // Bound like any other view; no refresh listener is set here.
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.daPF, "field 'swipeRefresh'", SmartRefreshLayout.class);
    // A TextView, not a row, yet its clicks reach the same onViewClicked.
    view = Utils.findRequiredView(source, R.id.dHVd, "field 'tvWatchVideo' and method 'onViewClicked'");
    target.tvWatchVideo = Utils.castView(view, R.id.dHVd, "field 'tvWatchVideo'", TextView.class);
    viewdHVd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_item_remove_ad_dev = Utils.findRequiredViewAsType(source, R.id.dafm, "field 'tv_item_remove_ad_dev'", TextView.class);
    target.tv_family_plan_txt = Utils.findRequiredViewAsType(source, R.id.diBo, "field 'tv_family_plan_txt'", TextView.class);
    target.ly_remove_m = Utils.findRequiredViewAsType(source, R.id.dbdv, "field 'ly_remove_m'", LinearLayout.class);
    target.ly_w_d = Utils.findRequiredViewAsType(source, R.id.dCpC, "field 'ly_w_d'", LinearLayout.class);
    target.ly_w_s = Utils.findRequiredViewAsType(source, R.id.dClP, "field 'ly_w_s'", LinearLayout.class);
    // Bound with a click, like the rows above.
    view = Utils.findRequiredView(source, R.id.defQ, "field 'ly_restore' and method 'onViewClicked'");
    target.ly_restore = Utils.castView(view, R.id.defQ, "field 'ly_restore'", LinearLayout.class);
    viewdefQ = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Must be a LinearLayout in the layout, or castView throws.
    view = Utils.findRequiredView(source, R.id.digM, "field 'rl_go_to_family' and method 'onViewClicked'");
    target.rl_go_to_family = Utils.castView(view, R.id.digM, "field 'rl_go_to_family'", LinearLayout.class);
    viewdigM = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The last two fields; neither gets a listener.
    target.ly_cast = Utils.findRequiredViewAsType(source, R.id.dAtb, "field 'ly_cast'", LinearLayout.class);
    target.ly_go_d = Utils.findRequiredViewAsType(source, R.id.dEJQ, "field 'ly_go_d'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdFreeFragment target = this.target;
    // A second call throws instead of running on a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this object no longer holds the fragment.
    this.target = null;

    // Each of the 45 fields set in the constructor is nulled here, so the fragment keeps no views
    // once its layout is gone.
    target.progressLine = null;
    target.tvInvite = null;
    target.tvAllFull = null;
    target.banner_container = null;
    target.tvITitle = null;
    target.tv_title = null;
    target.rl_invite = null;
    target.ly_year = null;
    target.ly_month = null;
    target.ly_month2 = null;
    target.ly_introductory = null;
    target.tv_year_m = null;
    target.tv_month_m = null;
    target.tv_month_m2 = null;
    target.tv_introductory_m = null;
    target.tv_invite_text = null;
    target.tv_year_s = null;
    target.tv_month_s = null;
    target.tv_month_s2 = null;
    target.tv_restore_text = null;
    target.tv_title_5 = null;
    target.tv_title2 = null;
    target.tv_title3 = null;
    target.tv_title6 = null;
    target.tv_title_7 = null;
    target.tv_s_title = null;
    target.tv_plan_num = null;
    target.tv_intr_price = null;
    target.tv_intr_price1 = null;
    target.tv_month_price = null;
    target.tv_month_price2 = null;
    target.tv_month_price3 = null;
    target.tv_year_price2 = null;
    target.tv_year_price3 = null;
    target.swipeRefresh = null;
    target.tvWatchVideo = null;
    target.tv_item_remove_ad_dev = null;
    target.tv_family_plan_txt = null;
    target.ly_remove_m = null;
    target.ly_w_d = null;
    target.ly_w_s = null;
    target.ly_restore = null;
    target.rl_go_to_family = null;
    target.ly_cast = null;
    target.ly_go_d = null;

    // Listeners are removed because each one holds the target; without this, the views would keep
    // the fragment reachable.
    viewdCun.setOnClickListener(null);
    viewdCun = null;
    viewdGiz.setOnClickListener(null);
    viewdGiz = null;
    viewdefQ.setOnClickListener(null);
    viewdefQ = null;
    viewdIaq.setOnClickListener(null);
    viewdIaq = null;
    viewdHVd.setOnClickListener(null);
    viewdHVd = null;
    viewdDpS.setOnClickListener(null);
    viewdDpS = null;
    viewdigM.setOnClickListener(null);
    viewdigM = null;
    viewdERd.setOnClickListener(null);
    // After this the object holds no references and cannot unbind again.
    viewdERd = null;
  }
}
