/*
 * Connects CacheUpActivity's cacheUpMenuView to the view with id cache_up_view inside source,
 * failing if it is missing or of another type; unbind clears that field and the stored target.
 */
package com.milenor.custombox;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milenor.custombox.widget.CacheUpMenuView;
import com.ontv.mtreamdev.R;

public class CacheUpActivity_ViewBinding implements Unbinder {
  private CacheUpActivity target;

  @UiThread
  public CacheUpActivity_ViewBinding(CacheUpActivity target, View source) {
    this.target = target;

    target.cacheUpMenuView = Utils.findRequiredViewAsType(source, R.id.cache_up_view, "field 'cacheUpMenuView'", CacheUpMenuView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CacheUpActivity target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cacheUpMenuView = null;
  }
}
