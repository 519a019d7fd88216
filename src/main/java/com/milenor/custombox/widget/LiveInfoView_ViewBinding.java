/*
 * Connects LiveInfoView's seven annotated fields to the child views of a given root, and
 * disconnects them again. The constructor looks up each view by id and requires it to exist with
 * the stated type. unbind nulls those fields, and it may run only once per instance.
 */
package com.milenor.custombox.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ontv.mtreamdev.R;

public class LiveInfoView_ViewBinding implements Unbinder {
  private LiveInfoView target;

  public LiveInfoView_ViewBinding(LiveInfoView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, so a layout
    // change that drops or retypes one of these views fails at bind time rather than later.
    target.tvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'tvCurrentTime'", TextView.class);
    target.tvCurrentName = Utils.findRequiredViewAsType(source, R.id.tv_current_name, "field 'tvCurrentName'", TextView.class);
    target.tvCurrentInfo = Utils.findRequiredViewAsType(source, R.id.tv_current_info, "field 'tvCurrentInfo'", ScrollTextView.class);
    target.tvNextTime = Utils.findRequiredViewAsType(source, R.id.tv_next_time, "field 'tvNextTime'", TextView.class);
    target.tvNextName = Utils.findRequiredViewAsType(source, R.id.tv_next_name, "field 'tvNextName'", TextView.class);
    target.tvNextInfo = Utils.findRequiredViewAsType(source, R.id.tv_next_info, "field 'tvNextInfo'", ScrollTextView.class);
    target.tvLogo = Utils.findRequiredViewAsType(source, R.id.channel_logo, "field 'tvLogo'", ImageView.class);
  }

  @Override
  public void unbind() {
    LiveInfoView target = this.target;
    // The target reference is cleared before the fields, so a second unbind call hits this check
    // and throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCurrentTime = null;
    target.tvCurrentName = null;
    target.tvCurrentInfo = null;
    target.tvNextTime = null;
    target.tvNextName = null;
    target.tvNextInfo = null;
    target.tvLogo = null;
  }
}
