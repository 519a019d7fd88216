/*
 * Connects RemoveDialogView's five annotated fields to views in the dialog's content. The
 * constructor finds each id in source and stores the view on the target, and unbind sets all five
 * back to null.
 */
package com.milenor.custombox.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mmin18.widget.FlexLayout;
import com.ontv.mtreamdev.R;

public class RemoveDialogView_ViewBinding implements Unbinder {
  private RemoveDialogView target;

  public RemoveDialogView_ViewBinding(RemoveDialogView target, View source) {
    this.target = target;

    // Each lookup fails if the view is absent or not of the expected type, with the field name in
    // the message.
    target.title = Utils.findRequiredViewAsType(source, R.id.delete_title, "field 'title'", TextView.class);
    target.heading = Utils.findRequiredViewAsType(source, R.id.tv_alter, "field 'heading'", TextView.class);
    target.cancle = Utils.findRequiredViewAsType(source, R.id.delete_cancle, "field 'cancle'", TextView.class);
    target.deleteConfime = Utils.findRequiredViewAsType(source, R.id.delete_true, "field 'deleteConfime'", TextView.class);
    target.deleteLayout = Utils.findRequiredViewAsType(source, R.id.delede_layout_out, "field 'deleteLayout'", FlexLayout.class);
  }

  @Override
  public void unbind() {
    RemoveDialogView target = this.target;
    // Unbinding twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.heading = null;
    target.cancle = null;
    target.deleteConfime = null;
    target.deleteLayout = null;
  }
}
