/*
 * Looks up the search field and the search label as required views of the inflated layout and
 * assigns them to SearchFragment's fields. unbind nulls both fields and may run only once; a
 * second call throws IllegalStateException.
 */
package com.galsavik.jioza.ui.x.jioza;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galsavik.jioza.R;

public class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  @UiThread
  public SearchFragment_ViewBinding(SearchFragment target, View source) {
    this.target = target;

    target.ed_text = Utils.findRequiredViewAsType(source, R.id.dFTx, "field 'ed_text'", EditText.class);
    target.tv_search = Utils.findRequiredViewAsType(source, R.id.dhiW, "field 'tv_search'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ed_text = null;
    target.tv_search = null;
  }
}
