/*
 * Binds SearchXtreamView's edit field and FlexLayout container to their layout ids and sets both
 * back to null on unbind. Each lookup throws if the id is missing or the view has another type.
 * Calling unbind a second time throws, because target is already null.
 */
package com.milenor.custombox.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mmin18.widget.FlexLayout;
import com.ontv.mtreamdev.R;

public class SearchXtreamView_ViewBinding implements Unbinder {
  private SearchXtreamView target;

  @UiThread
  public SearchXtreamView_ViewBinding(SearchXtreamView target, View source) {
    this.target = target;

    target.editSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'editSearch'", EditText.class);
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.sear_layout, "field 'searchLayout'", FlexLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchXtreamView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editSearch = null;
    target.searchLayout = null;
  }
}
