/*
 * Binds SearchResultActivity's five annotated view fields to views found by id under a root view,
 * which is the decor view by default. unbind clears those fields and throws if it is called a
 * second time.
 */
package com.galsavik.jioza.ui.x.jioza;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galsavik.jioza.R;

public class SearchResultActivity_ViewBinding implements Unbinder {
  private SearchResultActivity target;

  @UiThread
  public SearchResultActivity_ViewBinding(SearchResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchResultActivity_ViewBinding(SearchResultActivity target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing or the view has another type.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.dCDH, "field 'iv_back'", ImageView.class);
    target.rcyv = Utils.findRequiredViewAsType(source, R.id.dCtA, "field 'rcyv'", RecyclerView.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.defd, "field 'toolbar_title'", TextView.class);
    target.ly_progress = Utils.findRequiredViewAsType(source, R.id.demY, "field 'ly_progress'", LinearLayout.class);
    target.btnRetry = Utils.findRequiredViewAsType(source, R.id.dDJt, "field 'btnRetry'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the activity no longer references the views after unbinding.
    target.iv_back = null;
    target.rcyv = null;
    target.toolbar_title = null;
    target.ly_progress = null;
    target.btnRetry = null;
  }
}
