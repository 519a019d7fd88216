/*
 * Binds RenewWebUrlActivity's web view field to the bdwebview view in the given root, throwing
 * during construction if that view is absent or of another type. unbind clears the field and
 * throws if it is called a second time.
 */
package com.milenor.custombox;

import android.support.annotation.CallSuper;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.itheima.view.BridgeWebView;
import com.ontv.mtreamdev.R;

public class RenewWebUrlActivity_ViewBinding implements Unbinder {
  private RenewWebUrlActivity target;

  public RenewWebUrlActivity_ViewBinding(RenewWebUrlActivity target, View source) {
    this.target = target;

    target.mBdwebview = Utils.findRequiredViewAsType(source, R.id.bdwebview, "field 'mBdwebview'", BridgeWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RenewWebUrlActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBdwebview = null;
  }
}
