/*
 * Binds ScreenSetView's eight view fields to views in its inflated layout by id, and clears them
 * again on unbind. ButterKnife.bind(this) in the view finds this class by its name and runs the
 * constructor with the view as both target and source.
 */
package com.milenor.custombox.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ontv.mtreamdev.R;

public class ScreenSetView_ViewBinding implements Unbinder {
  private ScreenSetView target;

  @UiThread
  public ScreenSetView_ViewBinding(ScreenSetView target, View source) {
    this.target = target;

    // Each lookup throws with the field name when the id is missing or the view has another type,
    // so a layout mismatch shows up at bind time.
    target.mSmall = Utils.findRequiredViewAsType(source, R.id.small_box, "field 'mSmall'", ImageButton.class);
    target.mNormal = Utils.findRequiredViewAsType(source, R.id.normal_box, "field 'mNormal'", ImageButton.class);
    target.mLarge = Utils.findRequiredViewAsType(source, R.id.larg_box, "field 'mLarge'", ImageButton.class);
    target.mExtraLarge = Utils.findRequiredViewAsType(source, R.id.extra_large_box, "field 'mExtraLarge'", ImageButton.class);
    target.one = Utils.findRequiredViewAsType(source, R.id.one, "field 'one'", RelativeLayout.class);
    target.two = Utils.findRequiredViewAsType(source, R.id.two, "field 'two'", RelativeLayout.class);
    target.three = Utils.findRequiredViewAsType(source, R.id.three, "field 'three'", RelativeLayout.class);
    target.four = Utils.findRequiredViewAsType(source, R.id.four, "field 'four'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScreenSetView target = this.target;
    // A second unbind is an error rather than a quiet no-op; after the first, target is null and
    // every field holds null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSmall = null;
    target.mNormal = null;
    target.mLarge = null;
    target.mExtraLarge = null;
    target.one = null;
    target.two = null;
    target.three = null;
    target.four = null;
  }
}
