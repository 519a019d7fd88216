/*
 * Binds ScrollTextView's text view and scroll view fields to their ids in the inflated layout and
 * clears both on unbind, which may run only once.
 */
package com.milenor.custombox.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ontv.mtreamdev.R;

public class ScrollTextView_ViewBinding implements Unbinder {
  private ScrollTextView target;

  @UiThread
  public ScrollTextView_ViewBinding(ScrollTextView target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view has another type, so initScroll can use
    // both fields right after binding.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScrollTextView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
    target.mScrollView = null;
  }
}
