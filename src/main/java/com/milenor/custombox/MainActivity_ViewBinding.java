/*
 * Fills MainActivity's six view fields from the source view when constructed and sets them back to
 * null in unbind, so the activity keeps no view references afterwards; unbinding a second time
 * throws.
 */
package com.milenor.custombox;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milenor.custombox.widget.HomeView;
import com.ontv.mtreamdev.R;

/**
 * Binds the six views of MainActivity's home screen by id.
 */
public class MainActivity_ViewBinding implements Unbinder {

  private MainActivity target;

  /**
   * Each lookup throws if its id is absent from source or holds a view of another class, naming
   * the field in the message, so the layout must contain all six ids with matching types.
   */
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.currentDate = Utils.findRequiredViewAsType(source, R.id.current_date, "field 'currentDate'", TextView.class);
    target.currentWifi = Utils.findRequiredViewAsType(source, R.id.wifi, "field 'currentWifi'", ImageView.class);
    target.renewTV = Utils.findRequiredViewAsType(source, R.id.renew, "field 'renewTV'", TextView.class);
    target.cacheUpTv = Utils.findRequiredViewAsType(source, R.id.cache_up, "field 'cacheUpTv'", TextView.class);
    target.expirationTV = Utils.findRequiredViewAsType(source, R.id.expiration, "field 'expirationTV'", TextView.class);
    target.mHomeView = Utils.findRequiredViewAsType(source, R.id.home_view, "field 'mHomeView'", HomeView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A null target marks a binding that has already been unbound.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The reference is dropped before the fields are cleared, so any later unbind fails at the
    // check above.
    this.target = null;

    target.currentDate = null;
    target.currentWifi = null;
    target.renewTV = null;
    target.cacheUpTv = null;
    target.expirationTV = null;
    target.mHomeView = null;
  }
}
