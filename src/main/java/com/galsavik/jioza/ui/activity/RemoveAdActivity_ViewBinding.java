/*
 * Looks up the four required views of RemoveAdActivity by id and assigns them to its fields;
 * unbind clears them once and fails if called again.
 */
package com.galsavik.jioza.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galsavik.jioza.R;

public class RemoveAdActivity_ViewBinding implements Unbinder {
  private RemoveAdActivity target;

  @UiThread
  public RemoveAdActivity_ViewBinding(RemoveAdActivity target) {
    // Looks the ids up from the window's decor view, so the content layout must already be set
    // before this binding is built.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RemoveAdActivity_ViewBinding(RemoveAdActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.davL, "field 'ivBack'", ImageView.class);
    target.iv_close = Utils.findRequiredViewAsType(source, R.id.dGsA, "field 'iv_close'", ImageView.class);
    target.iv_close_fl = Utils.findRequiredViewAsType(source, R.id.dcTp, "field 'iv_close_fl'", FrameLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.dGAt, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RemoveAdActivity target = this.target;
    // target is cleared before the fields, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.iv_close = null;
    target.iv_close_fl = null;
    target.tvTitle = null;
  }
}
