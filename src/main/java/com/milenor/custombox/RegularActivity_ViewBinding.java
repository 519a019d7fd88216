/*
 * Connects RegularActivity's two view fields to their views and routes the title and back-icon
 * clicks to onTitleClick and onBackClick through debounced listeners. Each view is looked up by id
 * in the given root and is required, so a missing view or a view of the wrong type throws during
 * construction. unbind undoes all of this and may run only once; a second call throws because
 * target is cleared first.
 */
package com.milenor.custombox;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.milenor.custombox.widget.PackageCacheUpView;
import com.ontv.mtreamdev.R;

public class RegularActivity_ViewBinding implements Unbinder {
  private RegularActivity target;

  private View titleLayoutView;

  private View backIconView;

  public RegularActivity_ViewBinding(final RegularActivity target, View source) {
    this.target = target;

    View view;
    target.regularView = Utils.findRequiredViewAsType(source, R.id.regular_view, "field 'regularView'", PackageCacheUpView.class);
    view = Utils.findRequiredView(source, R.id.title_layout, "field 'titleLayout' and method 'onTitleClick'");
    target.titleLayout = Utils.castView(view, R.id.title_layout, "field 'titleLayout'", TextView.class);
    // The title view is kept here so that unbind can detach its listener after the target's field
    // has been nulled.
    titleLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onTitleClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_icon, "method 'onBackClick'");
    backIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegularActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.regularView = null;
    target.titleLayout = null;

    titleLayoutView.setOnClickListener(null);
    titleLayoutView = null;
    backIconView.setOnClickListener(null);
    backIconView = null;
  }
}
