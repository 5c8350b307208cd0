/*
 * Connects MovieDetailActivity's annotated view fields to the views in its layout and later
 * releases them. The one-argument constructor searches under the window's decor view. The
 * two-argument constructor looks up each id under source and assigns the typed view to the
 * matching field. unbind clears the link and every field, and may be called only once.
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

public class MovieDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It becomes null after unbind, which is how a second unbind is
   * detected.
   */
  private MovieDetailActivity target;

  @UiThread
  public MovieDetailActivity_ViewBinding(MovieDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MovieDetailActivity_ViewBinding(MovieDetailActivity target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing or the view is of another type. The quoted
    // field name is used only in that failure message.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.dCDH, "field 'iv_back'", ImageView.class);
    target.rcyv1 = Utils.findRequiredViewAsType(source, R.id.dANa, "field 'rcyv1'", RecyclerView.class);
    target.rcyv2 = Utils.findRequiredViewAsType(source, R.id.dexO, "field 'rcyv2'", RecyclerView.class);
    target.image_cover = Utils.findRequiredViewAsType(source, R.id.deYh, "field 'image_cover'", ImageView.class);
    target.ly_button_all = Utils.findRequiredViewAsType(source, R.id.dIWt, "field 'ly_button_all'", LinearLayout.class);
    target.ly_play = Utils.findRequiredViewAsType(source, R.id.ddWq, "field 'ly_play'", LinearLayout.class);
    target.ly_Wallpaper = Utils.findRequiredViewAsType(source, R.id.dGgR, "field 'ly_Wallpaper'", LinearLayout.class);
    target.tv_context1 = Utils.findRequiredViewAsType(source, R.id.daaa, "field 'tv_context1'", TextView.class);
    target.tv_context2 = Utils.findRequiredViewAsType(source, R.id.daEL, "field 'tv_context2'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.dGAt, "field 'tv_title'", TextView.class);
    target.ly_progress = Utils.findRequiredViewAsType(source, R.id.demY, "field 'ly_progress'", LinearLayout.class);
    target.btnRetry = Utils.findRequiredViewAsType(source, R.id.dDJt, "field 'btnRetry'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MovieDetailActivity target = this.target;
    // A second call throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to the views, so the view hierarchy is
    // no longer held through them after unbinding.
    target.iv_back = null;
    target.rcyv1 = null;
    target.rcyv2 = null;
    target.image_cover = null;
    target.ly_button_all = null;
    target.ly_play = null;
    target.ly_Wallpaper = null;
    target.tv_context1 = null;
    target.tv_context2 = null;
    target.tv_title = null;
    target.ly_progress = null;
    target.btnRetry = null;
  }
}
