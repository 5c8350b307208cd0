/*
 * Connects SettingFragment's fields and click handler to views in an inflated layout, and later
 * disconnects them. The constructor looks each id up in source and casts it to the field's type.
 * For clickable ids it installs a DebouncingOnClickListener that forwards to onAction, and it
 * keeps those views in private fields. unbind reverses this: it nulls the fragment's view fields
 * and detaches each listener. It may run only once per binding, since a second call finds target
 * cleared and throws.
 */
package com.galsavik.jioza.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galsavik.jioza.R;
import com.galsavik.jioza.ui.widget.SwitchButton;
import com.galsavik.jioza.view.CircleImageView;

public class SettingFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; non-null between construction and unbind, and its null state is what marks
   * the binding as cleared.
   */
  private SettingFragment target;

  /**
   * Each of these fields holds a view carrying an onAction listener, so unbind can remove that
   * listener; views bound only as fragment fields need no entry here.
   */
  private View view2131362333;

  private View view2131362213;

  private View view2131362910;

  private View view2131362153;

  private View view2131362880;

  private View view2131362561;

  private View view2131362051;

  private View view2131362319;

  private View view2131362665;

  private View view2131362676;

  private View view2131362303;

  @UiThread
  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ddFW, "field 'mSwitchActivate' and method 'onAction'");
    // Views that are both fields and click targets are looked up once and then cast, so one lookup
    // serves the field, the stored reference and the listener.
    target.mSwitchActivate = Utils.castView(view, R.id.ddFW, "field 'mSwitchActivate'", SwitchCompat.class);
    view2131362333 = view;
    // The debouncing listener drops further clicks, on this or any other debounced view, until the
    // main thread has processed the current one, so a quick double tap runs onAction once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAction(p0);
      }
    });
    target.switchQuick = Utils.findRequiredViewAsType(source, R.id.dfgV, "field 'switchQuick'", SwitchButton.class);
    target.view_down_dot = Utils.findRequiredView(source, R.id.dddF, "field 'view_down_dot'");
    target.ly_ads_isshow = Utils.findRequiredView(source, R.id.dChW, "field 'ly_ads_isshow'");
    view = Utils.findRequiredView(source, R.id.dAbL, "field 'rl_pro_info' and method 'onAction'");
    target.rl_pro_info = Utils.castView(view, R.id.dAbL, "field 'rl_pro_info'", RelativeLayout.class);
    view2131362213 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAction(p0);
      }
    });
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.deXM, "field 'tv_user_name'", TextView.class);
    target.tv_power_bg = Utils.findRequiredViewAsType(source, R.id.dHWG, "field 'tv_power_bg'", TextView.class);
    target.tv_pro = Utils.findRequiredViewAsType(source, R.id.dCEQ, "field 'tv_pro'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dFnQ, "field 'tv_login' and method 'onAction'");
    target.tv_login = Utils.castView(view, R.id.dFnQ, "field 'tv_login'", TextView.class);
    view2131362910 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAction(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dhPf, "field 'tv_sign_out' and method 'onAction'");
    target.tv_sign_out = Utils.castView(view, R.id.dhPf, "field 'tv_sign_out'", TextView.class);
    view2131362153 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAction(p0);
      }
    });
    target.ll_login = Utils.findRequiredViewAsType(source, R.id.dIvE, "field 'll_login'", LinearLayout.class);
    target.tv_search = Utils.findRequiredViewAsType(source, R.id.dhiW, "field 'tv_search'", TextView.class);
    target.civ_user_head = Utils.findRequiredViewAsType(source, R.id.ddGG, "field 'civ_user_head'", CircleImageView.class);
    target.rl_quick = Utils.findRequiredViewAsType(source, R.id.dDag, "field 'rl_quick'", RelativeLayout.class);
    // Ids bound only for the click have no fragment field; the view is kept just so unbind can
    // detach its listener.
    view = Utils.findRequiredView(source, R.id.dbDo, "method 'onAction'");
    view2131362880 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAction(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dFFl, "method 'onAction'");
    view2131362561 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAction(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dFbz, "method 'onAction'");
    view2131362319 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAction(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dgkv, "method 'onAction'");
    view2131362665 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAction(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dCTf, "method 'onAction'");
    view2131362676 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAction(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ddOX, "method 'onAction'");
    view2131362303 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAction(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dDer, "method 'onAction'");
    view2131362051 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAction(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingFragment target = this.target;
    // A cleared target means unbind already ran, so a repeated call fails here instead of touching
    // fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields drops its references to the old view tree;
    // setLoginStateUI checks ll_login and tv_sign_out for null to cope with this state.
    target.mSwitchActivate = null;
    target.switchQuick = null;
    target.view_down_dot = null;
    target.ly_ads_isshow = null;
    target.rl_pro_info = null;
    target.tv_user_name = null;
    target.tv_power_bg = null;
    target.tv_pro = null;
    target.tv_login = null;
    target.tv_sign_out = null;
    target.ll_login = null;
    target.tv_search = null;
    target.civ_user_head = null;
    target.rl_quick = null;

    // Each listener is removed before its reference is dropped, so these views can no longer call
    // back into the fragment.
    view2131362333.setOnClickListener(null);
    view2131362333 = null;
    view2131362213.setOnClickListener(null);
    view2131362213 = null;
    view2131362910.setOnClickListener(null);
    view2131362910 = null;
    view2131362153.setOnClickListener(null);
    view2131362153 = null;
    view2131362880.setOnClickListener(null);
    view2131362880 = null;
    view2131362561.setOnClickListener(null);
    view2131362561 = null;
    view2131362319.setOnClickListener(null);
    view2131362319 = null;
    view2131362665.setOnClickListener(null);
    view2131362665 = null;
    view2131362676.setOnClickListener(null);
    view2131362676 = null;
    view2131362303.setOnClickListener(null);
    view2131362303 = null;
    view2131362051.setOnClickListener(null);
    view2131362051 = null;
  }
}
