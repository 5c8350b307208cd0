/*
 * Binds ContentListFragment's view fields from the inflated layout and wires the retry button's
 * click to retryClick. The constructor must run on the UI thread with a view tree that contains
 * every listed id, because each lookup is a required one. unbind reverses this once: it nulls the
 * fields and removes the click listener.
 */
package com.galsavik.jioza.ui.x.jioza;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galsavik.jioza.R;
import com.galsavik.jioza.ui.widget.BetterRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ContentListFragment_ViewBinding implements Unbinder {
  private ContentListFragment target;

  private View btnRetryView;

  @UiThread
  public ContentListFragment_ViewBinding(final ContentListFragment target, View source) {
    this.target = target;

    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.dBjj, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.rcyv = Utils.findRequiredViewAsType(source, R.id.dCtA, "field 'rcyv'", BetterRecyclerView.class);
    target.ly_progress = Utils.findRequiredView(source, R.id.demY, "field 'ly_progress'");
    // The retry button is looked up once and then used both as the btnRetry field and as the click
    // source, so the view is kept to detach its listener in unbind.
    View view = Utils.findRequiredView(source, R.id.dDJt, "field 'btnRetry' and method 'retryClick'");
    target.btnRetry = Utils.castView(view, R.id.dDJt, "field 'btnRetry'", Button.class);
    btnRetryView = view;
    // DebouncingOnClickListener ignores extra clicks that arrive in quick succession, so a rapid
    // double tap starts one reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retryClick();
      }
    });
    target.iv_remove_ad = Utils.findRequiredViewAsType(source, R.id.deRp, "field 'iv_remove_ad'", ImageView.class);
    target.edit_search = Utils.findRequiredViewAsType(source, R.id.diuR, "field 'edit_search'", EditText.class);
    target.iv_setting = Utils.findRequiredViewAsType(source, R.id.dAMq, "field 'iv_setting'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContentListFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartRefreshLayout = null;
    target.rcyv = null;
    target.ly_progress = null;
    target.btnRetry = null;
    target.iv_remove_ad = null;
    target.edit_search = null;
    target.iv_setting = null;

    btnRetryView.setOnClickListener(null);
    btnRetryView = null;
  }
}
